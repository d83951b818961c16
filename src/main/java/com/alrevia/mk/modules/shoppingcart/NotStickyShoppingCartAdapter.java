/*
 * Supplies a RecyclerView with one row per entry of shoppingCartData.cart.items, inflating
 * shopping_cart_item for each row and letting the ViewHolder bind its views by id.
 * onBindViewHolder fills in the image, titles and prices, shows quantity steppers with checkboxes
 * hidden, and copies the checked state from any cart order item whose stickyItemPosition matches
 * the row. Only the last row shows the shipping and message blocks, and the shipping text and
 * click target always come from the first entry of shoppingCartData.cartItems. The quantity
 * buttons change the item object in place and report each change to the
 * ChangeQuantityShoppingCartListener. Taps on the title or image open DealDetailActivity, and a
 * tap on the shipping block starts ShippingTypesActivity for a result.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.listeners.ChangeQuantityShoppingCartListener;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShoppingCartData;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

public class NotStickyShoppingCartAdapter extends RecyclerView.Adapter<NotStickyShoppingCartAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Kept as an Activity rather than a plain Context because the shipping click calls
     * startActivityForResult, which routes the result back to this activity.
     */
    public Activity context;
    private ShoppingCartData shoppingCartData;
    /**
     * Passed unchanged to the listener with every quantity change.
     */
    float summedPrice;
    ChangeQuantityShoppingCartListener changeQuantityShoppingCartListener;


    public NotStickyShoppingCartAdapter(Activity context, ShoppingCartData shoppingCartData, ChangeQuantityShoppingCartListener changeQuantityShoppingCartListener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.shoppingCartData = shoppingCartData;
        this.changeQuantityShoppingCartListener = changeQuantityShoppingCartListener;
    }



    /**
     * Replaces the whole data set and rebinds every row; there is no per-item diffing, so all
     * visible rows are redrawn from the new data.
     */
    public void setOrdertData(ShoppingCartData shoppingCartData) {
        this.shoppingCartData = shoppingCartData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = mInflater.inflate(R.layout.shopping_cart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
       // The position indexes cart.items directly, so it must be below getItemCount.
       final ShoppingCartDealItem shoppingItem = shoppingCartData.cart.items.get(position);

        // Uses the variant's first image when the variant has a non-empty image list, otherwise
        // the deal's main image, with a placeholder until loading finishes.
        Picasso.get()
                .load((shoppingItem.variant != null && shoppingItem.variant.images != null && !shoppingItem.variant.images.isEmpty()) ? shoppingItem.variant.images.get(0) :shoppingItem.deal.main_image)
                .placeholder(R.drawable.placeholder)
                .config(Bitmap.Config.ARGB_8888)
                .into(holder.itemImage);
        // Rows are recycled, so visibilities are set on every bind rather than trusting what the
        // view had before.
        holder.divider.setVisibility(View.VISIBLE);
        holder.itemCompanyTitle.setVisibility(View.VISIBLE);
        // A deal without company info clears the text so a recycled row shows no earlier name.
        if (shoppingItem.deal.company_info != null) {
            holder.itemCompanyTitle.setText(shoppingItem.deal.company_info.name);
        } else {
            holder.itemCompanyTitle.setText("");
        }


        // Title precedence: variant name if present, else short_name for a deal without
        // parent_name, else the full name; for example, a deal with a parent_name and no variant
        // shows deal.name.
        if(shoppingItem.variant != null && shoppingItem.variant.name != null)
            holder.itemTitle.setText(shoppingItem.variant.name);
        else if(shoppingItem.deal.parent_name == null)
            holder.itemTitle.setText(shoppingItem.deal.short_name);
        else
            holder.itemTitle.setText(shoppingItem.deal.name);


        // With three items, only position 2 shows the shipping and message blocks; the else branch
        // hides them again on recycled rows that were once last.
        if (position == getItemCount() - 1) {
            holder.shipping_container.setVisibility(View.VISIBLE);
            holder.dividerShipping.setVisibility(View.VISIBLE);
            holder.dividerTop.setVisibility(View.VISIBLE);
            holder.message_container.setVisibility(View.VISIBLE);
            holder.company_shipping_message.setVisibility(View.VISIBLE);
            holder.dividerMessage.setVisibility(View.VISIBLE);

        } else {
            holder.shipping_container.setVisibility(View.GONE);
            holder.dividerShipping.setVisibility(View.GONE);
            holder.dividerTop.setVisibility(View.GONE);
            holder.message_container.setVisibility(View.GONE);
            holder.company_shipping_message.setVisibility(View.GONE);
            holder.dividerMessage.setVisibility(View.GONE);
        }

        holder.company_shipping_message.setText(context.getString(R.string.optional));

        // The shipping info comes from the first order regardless of which item this row shows, so
        // cartItems must be non-empty or get(0) throws.
        final Order order = shoppingCartData.cartItems.get(0);
        // Each selected type with translations writes "name (price currency )" into the text view,
        // so the last selected one wins; if none qualifies, the view keeps its earlier text.
        if (order.company != null && order.company.shipping_types != null && order.company.shipping_types.size() > 0) {
            for (int i = 0; i < order.company.shipping_types.size(); i++) {
                if (order.company.shipping_types.get(i).selected) {
                    if (order.company.shipping_types.get(i).translations != null)
                        holder.companyShipping.setText(order.company.shipping_types.get(i).translations.getName() + " (" + order.company.shipping_types.get(i).price + " " + context.getString(R.string.item_currency) + " )");
                }

            }

            // The listener is set only when the company has shipping types; request code 1111 is
            // what the hosting activity sees in its result callback.
            holder.shipping_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startShippingTypesActivity = new Intent(context, ShippingTypesActivity.class);
                    startShippingTypesActivity.putExtra("order", order);
                    context.startActivityForResult(startShippingTypesActivity, 1111);
                }
            });
        }



        float original_price;
        float discounted_price;

        // Price source precedence is variant, then subDeal, then the deal itself.
        if (shoppingItem.variant != null) {
            original_price = shoppingItem.variant.original_price;
            discounted_price = shoppingItem.variant.discounted_price;
        } else if (shoppingItem.subDeal != null) {
            original_price = shoppingItem.subDeal.original_price;
            discounted_price = shoppingItem.subDeal.discounted_price;
        } else {
            original_price = shoppingItem.deal.original_price;
            discounted_price = shoppingItem.deal.discounted_price;
        }

        // Prices use US number formatting, so 1234.5 becomes "1,234.5" before insertion into
        // price_text; the original price also gets the strike-through flag OR'd into its existing
        // paint flags.
        holder.originalPrice.setText(context.getString(R.string.price_text , NumberFormat.getNumberInstance(Locale.US).format(original_price)));
        holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discountedPrice.setText(context.getString(R.string.price_text , NumberFormat.getNumberInstance(Locale.US).format(discounted_price)));

        // Attach a click listener to the title and image views
        holder.itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealItem = shoppingItem.deal;
                Intent startDealDetailActivity = new Intent(context, DealDetailActivity.class);
                // A deal without parent_name is sent whole; otherwise only parent_id, as a string
                // under "gcm_deal_id", is sent, so the detail screen opens the parent deal.
                if(dealItem.parent_name == null) {
                    startDealDetailActivity.putExtra("dealItem", dealItem);
                } else {
                    startDealDetailActivity.putExtra("gcm_deal_id", String.valueOf(dealItem.parent_id));
                }
                context.startActivity(startDealDetailActivity);
            }
        });
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealItem = shoppingItem.deal;
                Intent startDealDetailActivity = new Intent(context, DealDetailActivity.class);
                // Same routing as the title tap, but the parent_name test looks the item up again
                // by the position captured when the row was bound.
                if(shoppingCartData.cart.items.get(position).deal.parent_name == null) {
                    startDealDetailActivity.putExtra("dealItem", dealItem);
                } else {
                    startDealDetailActivity.putExtra("gcm_deal_id", String.valueOf(dealItem.parent_id));
                }
                context.startActivity(startDealDetailActivity);
            }
        });

        // Concatenating with "" turns the numeric quantity into text.
        holder.quantity.setText(shoppingItem.quantity + "");

        holder.increaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared item object is changed directly and the label is updated without a
                // rebind; the listener then gets the item, its position and summedPrice.
                shoppingItem.quantity = shoppingItem.quantity + 1;
                holder.quantity.setText(shoppingItem.quantity + "");
                changeQuantityShoppingCartListener.ChangeQuantityClick(shoppingItem , position , summedPrice);
            }
        });
        holder.decreaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap at quantity 1 does nothing, so stepping down from 2 stops at 1.
                if(shoppingItem.quantity != 1){
                    shoppingItem.quantity = shoppingItem.quantity - 1;
                    holder.quantity.setText(shoppingItem.quantity + "");
                    changeQuantityShoppingCartListener.ChangeQuantityClick(shoppingItem , position , summedPrice);
                }

            }
        });

        // Rows in this list always show the quantity stepper and hide the checkboxes, shipping
        // details, quantity label and swipe trash view.
        holder.shippingDetailsLayout.setVisibility(View.GONE);
        holder.itemCheckbox.setVisibility(View.GONE);
        holder.decreaseQuantity.setVisibility(View.VISIBLE);
        holder.increaseQuantity.setVisibility(View.VISIBLE);
        holder.itemCheckboxHidden.setVisibility(View.GONE);
        holder.quantity.setVisibility(View.VISIBLE);
        holder.quantityLabel.setVisibility(View.GONE);
        holder.removeItemSwipe.setVisibility(View.GONE);

        // Every item of every order whose stickyItemPosition equals this row's position copies its
        // isChecked onto this row's item and the hidden checkbox, so the last match wins; if
        // nothing matches, the checkbox keeps its previous state.
        for(Order order1 : shoppingCartData.cartItems)
        {
            for (ShoppingCartDealItem item : order1.items)
            {
                if(item.stickyItemPosition == position)
                {
                    if (item.isChecked)
                    {
                        shoppingItem.isChecked = true;
                        holder.itemCheckbox.setChecked(true);

                    } else {
                        holder.itemCheckbox.setChecked(false);
                        shoppingItem.isChecked = false;
                    }
                }
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // No stable ids are supplied; the base implementation is used.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from cart.items, while shipping data is read from cartItems, so the two
        // lists are used independently.
        return shoppingCartData.cart.items.size();
    }

    /**
     * Fields are filled when ButterKnife.bind runs in the constructor; a layout missing any listed
     * id makes holder creation throw.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_company)
        TextView itemCompanyTitle;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_image)
        RoundedImageView itemImage;
        @BindView(R.id.item_original_price_text)
        TextView originalPrice;
        @BindView(R.id.item_discounted_price_text)
        TextView discountedPrice;
        @BindView(R.id.remove_item)
        ImageView removeItem;
        @BindView(R.id.decrease_quantity)
        TextView decreaseQuantity;
        @BindView(R.id.quantity)
        TextView quantity;
        @BindView(R.id.increase_quantity)
        TextView increaseQuantity;
        @BindView(R.id.itemCheck)
        CheckBox itemCheckbox;
        @BindView(R.id.swipe)
        SwipeLayout swipe;
        @BindView(R.id.trash)
        LinearLayout removeItemSwipe;
        @BindView(R.id.check_box_hidden)
        CheckBox itemCheckboxHidden;
        @BindView(R.id.quantity_label)
        TextView quantityLabel;
        @BindView(R.id.shipping_details)
        LinearLayout shippingDetailsLayout;
        @BindView(R.id.shipping_details_label)
        TextView shippingDetailsLabel;
        @BindView(R.id.change_shipping_btn)
        TextView changeShippingBtn;
        @BindView(R.id.show_option)
        RelativeLayout showOption;
        @BindView(R.id.option_name)
        TextView optionTitle;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.shipping_container)
        LinearLayout shipping_container;
        @BindView(R.id.company_shipping)
        TextView companyShipping;
        @BindView(R.id.dividerShipping)
        View dividerShipping;
        @BindView(R.id.dividerTop)
        View dividerTop;
        @BindView(R.id.message_container)
        LinearLayout message_container;
        @BindView(R.id.company_shipping_message)
        TextView company_shipping_message;
        @BindView(R.id.dividerMessage)
        View dividerMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
