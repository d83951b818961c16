/*
 * Renders one deal as a compact phone thumbnail. ButterKnife binds the views in the constructor,
 * and populateViewHolder, reached through BaseDealViewHolder.setDealModel, fills them from a
 * DealSimple. It loads the image, decides whether the struck-through original price shows, builds
 * the discounted-price text and sets the free-shipping label on both branches, since the holder is
 * reused for other deals.
 */
package com.alrevia.mk.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.header.HeaderModel;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import timber.log.Timber;

public class ThumbDealViewHolder extends BaseDealViewHolder {
    @BindView(R.id.itemImage)
    public ImageView itemImage;

    @BindView(R.id.itemOriginalPriceView)
    public TextView itemPriceView;

    @BindView(R.id.itemDiscountedPriceView)
    public TextView itemDiscountedPriceView;

    @BindView(R.id.itemFreeShippingView)
    public TextView freeShippingView;

    @BindView(R.id.imgBadgeLeft)
    public ImageView imgBadgeLeft;

    public ThumbDealViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    @Override
    public void populateViewHolder(Context context, DealSimple model, HeaderModel headerModel) {
        if (model == null) {
            Timber.e("No model has been set for the ViewHolder");
            return;
        }

        // Without an image, any pending load is cancelled and the placeholder is shown.
        if (model.image != null && !TextUtils.isEmpty(model.image)) {

            // Picasso loads asynchronously and shows the placeholder meanwhile. It uses an
            // ARGB_8888 bitmap and rounds the corners with a 10-pixel radius and zero margin.
            Picasso.get()
                    .load(model.image)
                    .placeholder(R.drawable.placeholder)
                    .config(Bitmap.Config.ARGB_8888)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(itemImage);

        } else {
            // Cancelling matters on a reused holder, because an earlier deal's load still in
            // flight would otherwise finish later and replace the placeholder.
            Picasso.get().cancelRequest(itemImage);
            itemImage.setImageResource(R.drawable.placeholder);
        }

        if (model.original_price == model.discounted_price) {
            itemPriceView.setVisibility(View.GONE);
        } else {
            itemPriceView.setVisibility(View.VISIBLE);
        }

        // Net rule of these two blocks: price_type 2 always hides the original price. Otherwise it
        // shows only when the two prices differ, so 1200 against 900 shows it and 900 against 900
        // hides it.
        if (model.price_type == 2) {
            itemPriceView.setVisibility(View.GONE);
        } else {
            itemPriceView.setVisibility(model.original_price == model.discounted_price ? View.GONE : View.VISIBLE);
        }


        // A zero or negative original price overrides the above with INVISIBLE, which keeps the
        // view's layout space, unlike GONE. The strike flag is ORed in so that other paint flags
        // survive.
        if (model.original_price > 0) {
            itemPriceView.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.original_price)));
            itemPriceView.setPaintFlags(itemPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            itemPriceView.setVisibility(View.INVISIBLE);
        }


        // Prices use US grouping, so 1500 becomes "1,500" inside price_text. The final text gets
        // an "од " prefix when is_subdeal_available is true or variants_count is positive, and is
        // otherwise the bare price.
        itemDiscountedPriceView.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.discounted_price)));
        itemDiscountedPriceView.setText(model.is_subdeal_available ? "од " + context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.discounted_price)) : context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.discounted_price)));
        if (model.variants_count > 0) {
            itemDiscountedPriceView.setText("од " + context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.discounted_price)));
        }

        if (model.free_shipping != 0) {
            freeShippingView.setVisibility(View.VISIBLE);
        } else {
            freeShippingView.setVisibility(View.GONE);
        }

    }
}
