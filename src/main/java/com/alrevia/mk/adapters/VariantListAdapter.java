/*
 * Shows the variant selectors of a VariantsModel as a list, one row per selector with title,
 * discounted price, struck-through original price and a sold-out label. setItems swaps in a new
 * model and redraws every row, and tapping a row hands the selector and its position to the
 * listener. The showPrice flag, fixed at construction, hides every price and sold-out label in all
 * rows.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.listeners.GetVariantsListListener;
import com.alrevia.mk.models.variants.VariantsModel;
import com.alrevia.mk.models.variants.VariantsSelector;

public class VariantListAdapter extends RecyclerView.Adapter<VariantListAdapter.ViewHolder> {
    Context context;
    /**
     * Starts with an empty model so the field is non-null before setItems is first called.
     */
    VariantsModel model = new VariantsModel();
    GetVariantsListListener listener;
    boolean showPrice;

    public VariantListAdapter(Context c, GetVariantsListListener variantsListClickListener, boolean showPrice) {
        context = c;
        listener = variantsListClickListener;
        this.showPrice = showPrice;
    }

    public void setItems(VariantsModel variants) {
        model = variants;
        notifyDataSetChanged();
    }

    @Override
    public VariantListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VariantListAdapter.ViewHolder(inflater.inflate(R.layout.view_variants_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position indexes variant_selectors directly, so it must be below getItemCount, which
        // reads the same list.
        final VariantsSelector data = model.variant_selectors.get(position);

        // Holders are recycled, so each bind first resets the label and enabled state. Otherwise a
        // row that once showed an expired variant would stay disabled and marked sold out.
        holder.variantsLisExpired.setVisibility(View.INVISIBLE);
        holder.variantsLayout.setEnabled(true);
        holder.variantsLisExpired.setText(" - " + context.getString(R.string.item_button_sold_out_caps));
        holder.variantsName.setText(data.variant.title);
        // The number is joined to a string resource suffix: a discounted_price of 25 shows as "25"
        // followed by that resource's text.
        holder.variantsDiscountPrice.setText(data.variant.discounted_price + context.getString(R.string.calendar_day));

        holder.variantsListOriginalPrice.setVisibility(View.INVISIBLE);
        // The original price is shown only when it is above zero, though its text is set in every
        // case.
        if (data.variant.original_price > 0) {
            holder.variantsListOriginalPrice.setVisibility(View.VISIBLE);
        }
        holder.variantsListOriginalPrice.setText(data.variant.original_price + context.getString(R.string.calendar_day));

        if (data.variant.expired) {
            holder.variantsLisExpired.setVisibility(View.VISIBLE);
            // A disabled layout does not deliver taps to the click listener set below, so expired
            // variants cannot be chosen.
            holder.variantsLayout.setEnabled(false);
        }

        // OR-ing the flag keeps the other paint flags, and repeating it on a recycled holder
        // changes nothing.
        holder.variantsListOriginalPrice.setPaintFlags(holder.variantsListOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // This runs after the expired check, so GONE overrides the VISIBLE set there and removes
        // these views from the layout entirely.
        if (showPrice == false) {
            holder.variantsLisExpired.setVisibility(View.GONE);
            holder.variantsDiscountPrice.setVisibility(View.GONE);
            holder.variantsListOriginalPrice.setVisibility(View.GONE);

        }

        // The listener captures the selector and position from this bind, and listener must be
        // non-null or a tap throws.
        holder.variantsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.GetVariantsListClick(data, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return model.variant_selectors.size();
    }

    /**
     * Non-static inner class. ButterKnife.bind fills its annotated fields through the matching
     * _ViewBinding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.variantsListOriginalPrice)
        TextView variantsListOriginalPrice;
        @BindView(R.id.variantsListDiscountPrice)
        TextView variantsDiscountPrice;
        @BindView(R.id.variantsListArrowMore)
        ImageView variantsListArrowMore;
        @BindView(R.id.variantsListName)
        TextView variantsName;
        @BindView(R.id.variantsLisExpired)
        TextView variantsLisExpired;
        @BindView(R.id.variantsLayout)
        LinearLayout variantsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
