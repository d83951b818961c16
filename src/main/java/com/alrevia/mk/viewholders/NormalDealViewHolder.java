/*
 * Shows one deal as a list row, with company name, title, original and discounted prices, buyer
 * count, free-shipping label and image, all read from a DealSimple in populateViewHolder. The
 * price, buyer-count, free-shipping and image views are set on both branches, so a recycled row
 * does not keep state from its previous deal. The favourite and share controls are hidden during
 * population. Two private methods add the deal to the user's wishlist or remove it through
 * RestApi, using BackgroundWorker after an internet check. On success they update the deal's
 * is_wished flag and the favourite view. They use the api field that populateViewHolder creates,
 * so it must have run first.
 */
package com.alrevia.mk.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.ItemFavouriteView;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.header.HeaderModel;
import com.alrevia.mk.models.wishlist.WishListRemoveModel;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UtilValidation;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public class NormalDealViewHolder extends BaseDealViewHolder {

    @BindView(R.id.itemTitle)
    public TextView itemTitle;

    @BindView(R.id.mainLayout)
    public LinearLayout mainLayout;

    @BindView(R.id.imgBadgeLeft)
    public ImageView imgBadgeLeft;

    @BindView(R.id.itemImage)
    public RoundedImageView itemImage;

    @BindView(R.id.itemFavouriteView)
    public ItemFavouriteView itemFavouriteView;

    @BindView(R.id.itemFreeShippingView)
    public TextView freeShippingView;

    @BindView(R.id.itemBoughtImage)
    public ImageView itemBoughtImage;

    @BindView(R.id.itemBoughtView)
    public TextView itemBoughtView;

    @BindView(R.id.itemDescription)
    public TextView itemDescription;

    @BindView(R.id.itemBottomControls)
    public LinearLayout itemBottomControls;

    @BindView(R.id.itemOriginalPriceView)
    public TextView itemPriceView;

    @BindView(R.id.itemDiscountedPriceView)
    public TextView itemDiscountedPriceView;

    @BindView(R.id.itemShareButton)
    public ImageButton itemShareButton;

    private int type;

    /**
     * Client created on each bind in populateViewHolder and used by the wishlist calls.
     */
    public RestApi api;

    /**
     * Binds the annotated views from itemView and stores type.
     */
    public NormalDealViewHolder(View itemView, int type) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.type = type;
    }

    /**
     * Fills the row from deal; model is not read. A null deal logs an error and returns, leaving
     * the row's previous content in place.
     */
    @Override
    public void populateViewHolder(final Context context, final DealSimple deal, HeaderModel model) {
        if (deal == null) {
            Timber.e("No model has been set for the ViewHolder");
            return;
        }

        // A missing company name or title shows as empty text rather than leaving the old text.
        itemTitle.setText(deal.company_name != null ? deal.company_name : "");
        itemDescription.setText(deal.title != null ? deal.title : "");

        // Price type 2 hides the original price; the next check can still change that visibility.
        if (deal.price_type == 2) {
            itemPriceView.setVisibility(View.GONE);
        } else {
            itemPriceView.setVisibility(View.VISIBLE);
        }

        // Only a positive original price is shown, struck through, using US grouping, so 1234.5
        // becomes "1,234.5" inside the price_text string. Otherwise the view becomes INVISIBLE,
        // which keeps its space and replaces a GONE set just above.
        if (deal.original_price > 0) {
            itemPriceView.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(deal.original_price)));
            // ORs the strike flag into the existing paint flags, so other flags stay and repeated
            // binds leave it set.
            itemPriceView.setPaintFlags(itemPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            itemPriceView.setVisibility(View.INVISIBLE);
        }

        // A deal with sub-deals gets the "from" label before its discounted price.
        if (deal.is_subdeal_available) {
            itemDiscountedPriceView.setText(context.getString(R.string.from) + " " + context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price)));
        } else {
            itemDiscountedPriceView.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price)));
        }

        // Variants also force the "from" label, overwriting the text chosen above with the same
        // form.
        if (deal.variants_count > 0) {
            itemDiscountedPriceView.setText(context.getString(R.string.from) + " " + context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price)));
        }

        // Buyer count shows only when positive; zero or a negative count hides both the icon and
        // the number.
        if (deal.deal_user_count > 0) {
            itemBoughtImage.setVisibility(View.VISIBLE);
            itemBoughtView.setVisibility(View.VISIBLE);
            itemBoughtView.setText(String.valueOf(deal.deal_user_count));
        } else {
            itemBoughtImage.setVisibility(View.GONE);
            itemBoughtView.setVisibility(View.GONE);
        }

        if (deal.free_shipping != 0) { //If yes show
            freeShippingView.setVisibility(View.VISIBLE);
        } else { //If no hide
            freeShippingView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty also treats null as empty.
        if (deal.image != null && !TextUtils.isEmpty(deal.image)) {
            Picasso.get()
                    .load(deal.image)
                    .placeholder(R.drawable.placeholder)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(itemImage);
        } else {
            // Cancelling the pending load and clearing the drawable stops a recycled row from
            // showing the earlier deal's image when this deal has none.
            Picasso.get().cancelRequest(itemImage);
            itemImage.setImageDrawable(null);
        }

        // A new client on every bind; the wishlist methods read this field.
        api = new RestApi(context);

        // The favourite control is hidden and given a listener that does nothing.
        itemFavouriteView.setVisibility(View.GONE);
        itemFavouriteView.setOnFavouriteClickListener(new ItemFavouriteView.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(boolean isFavourite) {
            }
        });

        itemShareButton.setVisibility(View.GONE);

    }

    /**
     * Adds deal to the wishlist once checkInternet runs the callback. backgroundTask sends the
     * request by id with a blocking execute(), and onComplete casts its result back to that
     * Response. On a success code, a body whose "error" is true shows the first "data" entry as a
     * toast; any other body marks the deal wished and fills the favourite icon. A non-success code
     * does nothing, and JSON, IO or null-body failures are caught and printed.
     */
    private void addToWishList(final Deal deal, final Context context) {
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(context, "",

                        new BackgroundWorker.TaskHandler() {
                            @Override
                            public Object backgroundTask() throws Exception {

                                // The id is sent as a string, so id 42 becomes "42".
                                return api.addToWishlist(String.valueOf(deal.id)).execute();
                            }

                            @Override
                            public void onComplete(Object result) {
                                Response<ResponseBody> response = (Response<ResponseBody>) result;
                                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                                    try {
                                        // string() consumes the body; it cannot be read a second
                                        // time.
                                        String newResponse = response.body().string();
                                        JSONObject responseObject = new JSONObject(newResponse);
                                        if (responseObject.has("error") && responseObject.getBoolean("error")) {
                                            Toast.makeText(context, responseObject.getJSONArray("data").get(0).toString(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            deal.is_wished = true;
                                            itemFavouriteView.setFavourite(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception exc) {
                                exc.printStackTrace();
                            }
                        });
            }
        });
    }

    /**
     * Mirrors addToWishList. The request body is a WishListRemoveModel whose deal_ids holds just
     * this deal's id, and success clears is_wished and the favourite icon.
     */
    private void removeFromWishList(final Deal deal, final Context context) {
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(context, "",

                        new BackgroundWorker.TaskHandler() {
                            @Override
                            public Object backgroundTask() throws Exception {
                                WishListRemoveModel wishListRemoveModel = new WishListRemoveModel();
                                wishListRemoveModel.deal_ids.add(deal.id);
                                return api.removeFromWishlist(wishListRemoveModel).execute();
                            }

                            @Override
                            public void onComplete(Object result) {
                                Response<ResponseBody> response = (Response<ResponseBody>) result;
                                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                                    try {
                                        String newResponse = response.body().string();
                                        JSONObject responseObject = new JSONObject(newResponse);
                                        if (responseObject.has("error") && responseObject.getBoolean("error")) {
                                            Toast.makeText(context, responseObject.getJSONArray("data").get(0).toString(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            deal.is_wished = false;
                                            itemFavouriteView.setFavourite(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onError(Exception exc) {
                                // Failures from the background task are only printed.
                                exc.printStackTrace();
                            }
                        });
            }
        });
    }

}
