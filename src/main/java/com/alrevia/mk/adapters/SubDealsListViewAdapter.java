/*
 * Lists the sub-deals of a deal with name, prices and sold-out state, in one of two modes taken
 * from the hosting SubDealsActivity's buy flag. In buy mode a row shows a rotated arrow, hides the
 * original price and passes the clicked Deal to GetSubDealsListener. addToCard, set through
 * setAddToCard, chooses between the add-to-cart button and the status icon. The context must be a
 * SubDealsActivity, since getView casts it on every call.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alrevia.mk.R;
import com.alrevia.mk.listeners.GetSubDealsListener;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.deal.SubDealsActivity;
import com.alrevia.mk.viewholders.SubDealsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SubDealsListViewAdapter extends ArrayAdapter<Deal>{

    private List<Deal> array;
    private Context context;
    private  boolean addToCard = false;
    private GetSubDealsListener subDealsListener;

    private LayoutInflater inflater;

    public SubDealsListViewAdapter(Context context, int resource, List<Deal> objects, GetSubDealsListener subDealsListener) {
        super(context, resource, objects);
        // getView, getCount and getItem read this field, so setArray changes what is shown.
        array = objects;
        this.context = context;
        this.subDealsListener = subDealsListener;
        this.inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Deal row = array.get(position);

        SubDealsViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subdeal_list_view_item_layout, parent, false);
            holder = new SubDealsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubDealsViewHolder) convertView.getTag();
        }

        // Buy mode replaces the cart button's background with an arrow image turned a quarter to
        // the left.
        if(((SubDealsActivity)context).buy) {
            holder.subDealIcon.setVisibility(View.GONE);

            holder.itemAdddToCart.setBackgroundDrawable(null);
            holder.itemAdddToCart.setImageResource(R.drawable.down);
            holder.itemAdddToCart.setRotation(-90);
        }

        // A deal is sold out once sales reach the limit, for example max_limit 50 and
        // deal_user_count 50. A null limit means it is never sold out.
        if (row.max_limit != null && row.deal_user_count >= row.max_limit) {
            holder.subDealSoldOut.setVisibility(View.VISIBLE);
            holder.subDealIcon.setImageResource(R.drawable.clear_red);
        } else {
            holder.subDealSoldOut.setVisibility(View.GONE);
            holder.subDealIcon.setImageResource(R.drawable.right_green);
        }

        // This runs after the icon choices above, so it alone decides which of the two views is
        // visible.
        if(!addToCard) {
            holder.itemAdddToCart.setVisibility(View.VISIBLE);
            holder.subDealIcon.setVisibility(View.GONE);
        } else {
            holder.itemAdddToCart.setVisibility(View.GONE);
            holder.subDealIcon.setVisibility(View.VISIBLE);
        }

        holder.subDealTitle.setText(row.name);

        // A price_type of 2, or buy mode, hides the struck-through original price.
        if (row.price_type == 2 || ((SubDealsActivity)context).buy){
            holder.subOriginalPrice.setVisibility(View.GONE);
        } else {
            holder.subOriginalPrice.setVisibility(View.VISIBLE);
        }

        // Prices are cast to int before formatting, so 19.9 shows as 19. The original price is
        // also struck through.
        holder.subOriginalPrice.setText(context.getString(R.string.price_text, ""+(int)row.original_price));
        holder.subOriginalPrice.setPaintFlags(holder.subOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.subDiscountedPrice.setText(context.getString(R.string.price_text, ""+(int)row.discounted_price));

        if (((SubDealsActivity)context).buy){
            holder.subDealsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subDealsListener.getSubDealsClickListener(row);
                }
            });
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Deal getItem(int position) {
        return array.get(position);
    }

    public List<Deal> getArray() {
        return array;
    }

    public void setArray(ArrayList<Deal> array) {
        this.array = array;
        notifyDataSetChanged();
    }

    public void setAddToCard(boolean addToCard) {
        this.addToCard = addToCard;
        notifyDataSetChanged();
    }

}
