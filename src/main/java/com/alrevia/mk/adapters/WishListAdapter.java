/*
 * Lists wish-list deals as rows showing company name, short name, original and discounted price,
 * buyer count and image. In editable mode each row shows a checkbox whose state lives in
 * Deal.selected, and every toggle sends the new total of selected deals to the hosting
 * WishListActivity. Tapping a row opens DealDetailActivity with that deal. setDeals appends and
 * clearDeals empties, and both redraw the list. The constructor's context must be a
 * WishListActivity for the checkbox callback's cast to succeed.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.ItemFavouriteView;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.wishlist.WishListActivity;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {

    private List<Deal> deals = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Assigning this field directly does not redraw rows. setEditable does both steps.
     */
    public boolean editable = false;

    public WishListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setEditable(boolean value) {
        editable = value;
        this.notifyDataSetChanged();
    }

    public void setDeals(List<Deal> _deals) {
        // Appends rather than replaces, so calling this twice with the same list shows each deal
        // twice. Call clearDeals first to replace the contents.
        deals.addAll(_deals);
        notifyDataSetChanged();
    }

    public void clearDeals() {
        // Swaps in a fresh list instead of clearing the old one, so a list passed to setDeals
        // earlier is not affected.
        deals = new ArrayList<>();
        notifyDataSetChanged();
    }

    public Deal getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside zero to getItemCount minus one.
        return deals.get(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.item_deal_main_mini, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Deal model = deals.get(position);

        // The favourite control is always hidden in this list.
        holder.itemFavouriteView.setVisibility(View.GONE);

        // The cast assumes itemBottomControls sits inside a RelativeLayout. Re-adding the same
        // rule on a recycled holder has no further effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemBottomControls.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.itemBottomControls.setLayoutParams(params);

        if (editable) {
            holder.checkBox.setVisibility(View.VISIBLE);

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The old listener is removed before setChecked. Otherwise checking a recycled box would
        // fire the listener of the deal it showed before, flipping that deal's flag and
        // miscounting.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (model.selected) {
            holder.checkBox.setChecked(true);

        } else {
            holder.checkBox.setChecked(false);
        }


        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Counted before this deal's flag changes
                int checkedNum = 0;
                for (Deal deal : deals) {
                    if (deal.selected) {
                        checkedNum++;
                    }
                }
                // Example: with two deals already selected, checking a third counts 2 and reports
                // 3. Unchecking one of three counts 3 and reports 2.
                if (isChecked) {
                    model.selected = true;
                    ((WishListActivity) (context)).changeBtnText(checkedNum + 1);

                } else {
                    model.selected = false;
                    ((WishListActivity) (context)).changeBtnText(checkedNum - 1);

                }
            }
        });

        // company_info must be non-null. A null name or short name shows as empty text.
        holder.itemTitle.setText(model.company_info.name != null ? model.company_info.name : "");
        holder.itemDescription.setText(model.short_name != null ? model.short_name : "");
        // Prices are grouped in US style before going into the price_text format: 1234.5 becomes
        // "1,234.5". The strike-through flag is then OR-ed on.
        holder.itemPriceView.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.original_price)));
        holder.itemPriceView.setPaintFlags(holder.itemPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Boolean.TRUE.equals treats a null is_subdeal_available as false. When it is true, the
        // "from" string and a space go before the formatted discounted price.
        holder.itemDiscountedPriceView.setText(Boolean.TRUE.equals(model.is_subdeal_available) ? context.getString(R.string.from) + " " + context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.discounted_price)) : context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.discounted_price)));

        holder.itemPriceView.setVisibility(View.VISIBLE);

        // Both views are made visible again on every bind, since a recycled holder may have hidden
        // them for a deal with no buyers.
        holder.itemBoughtView.setVisibility(View.VISIBLE);
        holder.itemBoughtImage.setVisibility(View.VISIBLE);
        // A count of zero or below hides both the number and its icon.
        if (model.deal_user_count > 0) {
            holder.itemBoughtView.setText(String.valueOf(model.deal_user_count));

        } else {
            holder.itemBoughtView.setVisibility(View.GONE);
            holder.itemBoughtImage.setVisibility(View.GONE);

        }

        holder.freeShippingView.setVisibility(View.GONE);

        // Loads the image with a placeholder while it downloads.
        if (model.main_image != null && !TextUtils.isEmpty(model.main_image)) {
            Picasso.get()
                    .load(model.main_image)
                    .placeholder(R.drawable.placeholder)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(holder.itemImage);

        } else {
            // With no image, any pending load for this recycled view is cancelled, so an earlier
            // deal's image cannot replace the placeholder later.
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder);
        }

        holder.itemShareButton.setVisibility(View.GONE);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dealIntent = new Intent(context, DealDetailActivity.class);
                // The whole deal is passed under the key "dealItem".
                dealIntent.putExtra("dealItem", model);
                context.startActivity(dealIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when deals before it are added or removed.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainLayout)
        public LinearLayout mainLayout;
        @BindView(R.id.itemImage)
        public RoundedImageView itemImage;
        @BindView(R.id.itemTitle)
        public TextView itemTitle;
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
        @BindView(R.id.pricesLayout)
        public LinearLayout pricesLayout;
        @BindView(R.id.itemOriginalPriceView)
        public TextView itemPriceView;
        @BindView(R.id.itemDiscountedPriceView)
        public TextView itemDiscountedPriceView;
        @BindView(R.id.itemShareButton)
        public ImageButton itemShareButton;
        @BindView(R.id.item_checkbox)
        public CheckBox checkBox;

        public RestApi api;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
