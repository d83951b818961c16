/*
 * Supplies a sticky-header list of shopping cart rows: one row per item of the cart Order and one
 * header per company. getView binds an item from shoppingCartData.cart and looks it up by uuid in
 * shoppingCartData.cartItems, the per-company Orders, for shipping and message details.
 * getHeaderView binds the company header and stores stickyHeaderPosition on matching Orders for
 * the header checkbox. Checkbox clicks update isChecked and checkedItems on those shared objects
 * and call the host ShoppingCartActivity to refresh, while quantity, removal and shipping go to
 * the host activities. Group ends and header titles come from comparing adjacent items' company
 * names.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.daimajia.swipe.SwipeLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.dialogs.InfoDialogFragment;
import com.alrevia.mk.listeners.OnCompanySentMessageClickListener;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShoppingCartData;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartFreeShippingModel;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Positions passed to every method here are indices into shoppingCart.items. getView and
 * getHeaderView read the same list through shoppingCartData.cart, which setCartData keeps pointing
 * at the same Order.
 */
public class StickyShoppingCartAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater mInflater;
    /**
     * Holds both the Order being shown (cart) and the per-company Orders (cartItems), whose items
     * are matched to rows by uuid or by stickyItemPosition.
     */
    private ShoppingCartData shoppingCartData;
    /**
     * Source for getCount and getItem; null makes the list empty.
     */
    private Order shoppingCart;
    /**
     * The host activity, used for resources and for starting activities, and cast to
     * ShoppingCartActivity or ShoppingCartCheckOrderActivity to reach the host's cart methods.
     */
    public Activity context;
    /**
     * When true, rows are read-only: checkboxes, quantity buttons and swipe removal are hidden,
     * and a quantity label is shown instead.
     */
    private boolean fromCheckOrder = false;
    /**
     * Receives the matched Order and the row position when a row's message area is tapped.
     */
    OnCompanySentMessageClickListener onCompanySentMessageClickListener;
    /**
     * When true, rows that end a company group show the message area. The decrease/remove toggle
     * and swipe removal are then left off.
     */
    private boolean showMessageLayout;

    ArrayList<Integer> positions = new ArrayList<>();

    /**
     * Row views for one cart item, filled by ButterKnife.bind in the constructor. Every id must
     * exist in the shopping_cart_item layout, or binding fails.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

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

        @BindView(R.id.change_shipping_btn)
        TextView changeShippingBtn;

        @BindView(R.id.show_option)
        RelativeLayout showOption;

        @BindView(R.id.option_name)
        TextView optionTitle;

        @BindView(R.id.last_divider)
        LinearLayout lastDivider;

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

        public ViewHolder( View view ) {
            super( view );
            ButterKnife.bind( this, view );
        }

    }


    /**
     * shoppingCartData must be non-null because its cart is read at once. The inflater is taken
     * from the activity, so inflated rows use its context.
     */
    public StickyShoppingCartAdapter(Activity context, ShoppingCartData shoppingCartData, boolean fromCheckOrder, boolean showMessageLayout, OnCompanySentMessageClickListener onCompanySentMessageClickListener) {
        super();
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.shoppingCartData = shoppingCartData;
        this.fromCheckOrder = fromCheckOrder;
        shoppingCart = shoppingCartData.cart;
        this.showMessageLayout = showMessageLayout;
        this.onCompanySentMessageClickListener = onCompanySentMessageClickListener;
    }

    /**
     * Sets the new Order on both shoppingCartData.cart and the shoppingCart field. getCount and
     * getItem read the field, while getView and getHeaderView read shoppingCartData.cart, so
     * updating only one would let the row count and the row data disagree.
     */
    public void setCartData(Order cart) {
        shoppingCartData.cart = cart;
        shoppingCart = cart;
        notifyDataSetChanged();
    }

    /**
     * Binds one cart item row. Rows are recycled through their tag, so any visibility or listener
     * set for one item stays on the view until a later bind sets it again.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new view is inflated, with its holder stored as the tag, only when no recycled view is
        // offered; otherwise the holder created earlier is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shopping_cart_item, parent, false);

            holder = new ViewHolder( convertView );

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read from shoppingCartData.cart, which setCartData keeps equal to shoppingCart, so this
        // matches getItem(position).
        final ShoppingCartDealItem cartItem = shoppingCartData.cart.items.get(position);
        final Deal deal = cartItem.deal;

        // Tapping the divider shown under the last row closes the host activity.
        holder.lastDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });

        // Cleared first so a recycled row does not keep the previous item's message listener. It
        // is set again below only when the item is found in one of the per-company Orders.
        holder.message_container.setOnClickListener(null);

        // A row ends a company group when it is the last row or the next row's deal has a
        // different company name. Only such rows show the shipping area, the dividers and, with
        // showMessageLayout, the message area. Example: companies A, A, B at positions 0 to 2 give
        // group ends at 1 and 2, so row 0 hides these parts.
        if (position != getCount() - 1) {
            ShoppingCartDealItem cartItemNext = (ShoppingCartDealItem) getItem(position + 1);
            final Deal dealNext = cartItemNext.deal;

            if (!deal.company_info.name.equals(dealNext.company_info.name)) {
                if (showMessageLayout) {
                    holder.message_container.setVisibility(View.VISIBLE);
                    holder.dividerMessage.setVisibility(View.VISIBLE);
                }
                holder.lastDivider.setVisibility(View.GONE);
                holder.shipping_container.setVisibility(View.VISIBLE);
                holder.dividerShipping.setVisibility(View.VISIBLE);
                holder.dividerTop.setVisibility(View.VISIBLE);
            } else {
                holder.message_container.setVisibility(View.GONE);
                holder.dividerMessage.setVisibility(View.GONE);
                holder.lastDivider.setVisibility(View.GONE);
                holder.shipping_container.setVisibility(View.GONE);
                holder.dividerShipping.setVisibility(View.GONE);
                holder.dividerTop.setVisibility(View.GONE);
            }
        } else {
            if (showMessageLayout) {
                holder.message_container.setVisibility(View.VISIBLE);
                holder.dividerMessage.setVisibility(View.VISIBLE);
            }
            holder.lastDivider.setVisibility(View.VISIBLE);
            holder.shipping_container.setVisibility(View.VISIBLE);
            holder.dividerShipping.setVisibility(View.VISIBLE);
            holder.dividerTop.setVisibility(View.VISIBLE);
        }

        // Finds the per-company Order that holds this row's item by comparing uuids. From that
        // Order it fills the message label, the message click handler and the selected shipping
        // type.
        for (int i = 0; i < shoppingCartData.cartItems.size(); i++) {
            Order cartItemss = shoppingCartData.cartItems.get(i);

            ShoppingCartDealItem shoppingCartItem = (ShoppingCartDealItem) getItem(position);

            for (int j = 0; j < cartItemss.items.size(); j++){
                ShoppingCartDealItem shoppingCartItem2 = cartItemss.items.get(j);
                if (shoppingCartItem2.uuid.equals(shoppingCartItem.uuid)) {
                    // A non-empty seller message switches the label to the change text in green.
                    if (shoppingCartItem.message_for_seller != null && !shoppingCartItem.message_for_seller.isEmpty()) {
                        holder.company_shipping_message.setText(context.getString(R.string.change));
                        holder.company_shipping_message.setTextColor(context.getResources().getColor(R.color.grouper_green));
                    }

                    // Captures the matched per-company Order, so the callback gets that company's
                    // Order and not the cart Order.
                    holder.message_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCompanySentMessageClickListener.onSentMessageClick(cartItemss, position);
                        }
                    });

                    if (cartItemss.company != null) {
                        // Only a company with at least one shipping type gets a shipping text and
                        // a click handler. With none, both the shipping and message areas are
                        // hidden, even on a group-ending row.
                        if (cartItemss.company.shipping_types != null && cartItemss.company.shipping_types.size() > 0) {

                            for (int k = 0; k < cartItemss.company.shipping_types.size(); k++) {
                                // Each selected type that has translations writes the text, so if
                                // more than one is selected the last one wins. A non-empty
                                // freeShipping text is shown as is. Otherwise the name and price
                                // are joined: name Courier and price 150 give "Courier (150
                                // <currency>)", where currency is the item_currency string.
                                if (cartItemss.company.shipping_types.get(k).selected) {
                                    if (cartItemss.company.shipping_types.get(k).translations != null) {
                                        if (cartItemss.company.shipping_types.get(k).freeShipping != null && !cartItemss.company.shipping_types.get(k).freeShipping.isEmpty()) {
                                            holder.companyShipping.setText(cartItemss.company.shipping_types.get(k).freeShipping);
                                        } else {
                                            holder.companyShipping.setText(cartItemss.company.shipping_types.get(k).translations.getName() + " (" + cartItemss.company.shipping_types.get(k).price + " " + context.getString(R.string.item_currency) + ")");
                                        }
                                    }
                                }
                            }

                            holder.shipping_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens ShippingTypesActivity with the matched Order as the
                                    // extra "order". The result is delivered to the host
                                    // activity's onActivityResult with request code 1111.
                                    Intent intent = new Intent(context, ShippingTypesActivity.class);
                                    intent.putExtra("order", cartItemss);
                                    context.startActivityForResult(intent, 1111);
                                }
                            });
                        } else {
                            holder.shipping_container.setVisibility(View.GONE);
                            holder.message_container.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // In a one-item cart the item checkbox is hidden and checked. Outside check-order mode,
        // the sync loop below may set its checked state again.
        if (shoppingCartData.cart.items.size() == 1) {
            holder.itemCheckbox.setVisibility(View.GONE);
            holder.itemCheckbox.setChecked(true);
        }

        // Prefers the variant's first image and falls back to the deal's main image; Picasso shows
        // the placeholder until loading ends.
        if (cartItem.variant != null && cartItem.variant.images.size() > 0) {
            Picasso.get().load(cartItem.variant.images.get(0))
                    .placeholder(R.drawable.placeholder).config(Bitmap.Config.ARGB_8888)
                    .into(holder.itemImage);
        } else {
            Picasso.get().load(cartItem.deal.main_image).placeholder(R.drawable.placeholder)
                    .config(Bitmap.Config.ARGB_8888).into(holder.itemImage);
        }

        holder.showOption.setVisibility(View.GONE);

        // The title is the variant name when there is one. Otherwise it is short_name for a deal
        // with no parent_name, and the full name for a deal with a parent.
        if (cartItem.variant == null || cartItem.variant.name == null) {
            if (deal.parent_name == null) {
                holder.itemTitle.setText(deal.short_name);
            } else {
                holder.itemTitle.setText(deal.name);
            }
        } else {
            holder.itemTitle.setText(cartItem.variant.name);
        }

        float originalPrice;
        float discountedPrice;

        // Price source order: the variant first, then the subDeal, then the deal itself.
        if (cartItem.variant != null) {
            originalPrice = cartItem.variant.original_price;
            discountedPrice = cartItem.variant.discounted_price;
        } else if (cartItem.subDeal != null){
            originalPrice = cartItem.subDeal.original_price;
            discountedPrice = cartItem.subDeal.discounted_price;
        } else {
            originalPrice = deal.original_price;
            discountedPrice = deal.discounted_price;
        }

        // Hidden first and shown only for a positive original price, so a recycled row that showed
        // an old price hides it when this item has none.
        holder.originalPrice.setVisibility(View.INVISIBLE);

        if (originalPrice > 0) {
            holder.originalPrice.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(originalPrice)));
            holder.originalPrice.setVisibility(View.VISIBLE);
        }

        holder.originalPrice.setText(context.getString(R.string.price_text,
                NumberFormat.getNumberInstance(Locale.US).format(originalPrice)));

        // The strike-through is OR-ed into the existing paint flags, so the other flags on the
        // text stay as they are.
        holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Formatted with Locale.US grouping and the default fraction digits, e.g. 1234.5f becomes
        // 1,234.5 before it is placed in the price_text string.
        holder.discountedPrice.setText(context.getString(R.string.price_text,
                NumberFormat.getNumberInstance(Locale.US).format(discountedPrice)));

        // The quantity buttons and the check below parse this text back with Integer.parseInt, so
        // it must hold a plain integer.
        holder.quantity.setText(cartItem.quantity + "");


        // The title and the image open DealDetailActivity. A deal with no parent_name is passed
        // whole as dealItem; a child deal is passed only by its parent_id, as the gcm_deal_id
        // string.
        holder.itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DealDetailActivity.class);
                if (deal.parent_name == null) {
                    intent.putExtra("dealItem", deal);
                } else {
                    intent.putExtra("gcm_deal_id", String.valueOf(deal.parent_id));
                }
                context.startActivity(intent);
            }
        });

        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DealDetailActivity.class);
                if (deal.parent_name == null) {
                    intent.putExtra("dealItem", deal);
                } else {
                    intent.putExtra("gcm_deal_id", String.valueOf(deal.parent_id));
                }
                context.startActivity(intent);
            }
        });

        // A final copy, so the anonymous listeners below can capture the holder, which is assigned
        // in two branches.
        final ViewHolder itemHolder = holder;

        holder.changeShippingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only validated items react. When the host is not a ShoppingCartActivity, it is
                // cast to ShoppingCartCheckOrderActivity, and showAddr is also called after the
                // dialog is shown.
                if (cartItem.isValidated) {
                    if (context instanceof ShoppingCartActivity) {
                        changeShipping((ShoppingCartActivity) context, position, itemHolder);
                    }else {
                        changeShipping((ShoppingCartCheckOrderActivity) context, position, itemHolder);
                        ((ShoppingCartCheckOrderActivity)context).showAddr();
                    }
                }
            }
        });

        // Read-only mode hides the editing controls and shows the quantity as a label.
        if (fromCheckOrder) {
            holder.itemCheckbox.setVisibility(View.GONE);
            holder.decreaseQuantity.setVisibility(View.GONE);
            holder.increaseQuantity.setVisibility(View.GONE);
            holder.itemCheckboxHidden.setVisibility(View.GONE);
            holder.quantityLabel.setVisibility(View.VISIBLE);
            holder.removeItemSwipe.setVisibility(View.GONE);
        } else {

            // Items that are not validated get a red title.
            if (cartItem.isValidated) {
                holder.itemTitle.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.itemTitle.setTextColor(context.getResources().getColor(R.color.red_past));
            }

            holder.removeItemSwipe.setVisibility(View.VISIBLE);
            // LayDown keeps the trash area under the row while the row slides off it.
            holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.quantityLabel.setVisibility(View.GONE);

            // Decreasing needs a validated and checked item. When the shown quantity is not 1, the
            // host is asked to set the quantity minus one (3 is sent as the string "2"). At 1
            // nothing is sent.
            holder.decreaseQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartItem.isValidated) {
                        if (cartItem.isChecked) {
                            if (Integer.parseInt(itemHolder.quantity.getText().toString()) != 1) {

                                if (context instanceof ShoppingCartActivity) {
                                    ((ShoppingCartActivity)context).changeShoppingCartItems(cartItem.uuid, "" + (cartItem.quantity - 1), position, "");
                                } else {
                                    ((ShoppingCartCheckOrderActivity)context).changeShoppingCartItems(cartItem.uuid, "" + (cartItem.quantity - 1), position, "");
                                }
                            }

                            // At a shown quantity of 1, the decrease button gives way to the
                            // remove icon. notifyDataSetChanged then rebinds the rows from the
                            // model.
                            if (!showMessageLayout) {
                                if (Integer.parseInt(itemHolder.quantity.getText().toString()) == 1 && !showMessageLayout) {
                                    itemHolder.decreaseQuantity.setVisibility(View.GONE);
                                    itemHolder.removeItem.setVisibility(View.VISIBLE);
                                }
                            }

                            notifyDataSetChanged();
                        }
                    }
                }
            });
            // Same guards as decrease. The host gets the quantity plus one; no upper limit is
            // checked here.
            holder.increaseQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartItem.isValidated) {
                        if (cartItem.isChecked) {

                            if (context instanceof ShoppingCartActivity) {
                                ((ShoppingCartActivity)context).changeShoppingCartItems(cartItem.uuid, "" + (cartItem.quantity + 1), position, "");
                            } else {
                                ((ShoppingCartCheckOrderActivity)context).changeShoppingCartItems(cartItem.uuid, "" + (cartItem.quantity + 1), position, "");
                            }

                            if (!showMessageLayout) {
                                // Uses the quantity text on screen, not the new value sent to the
                                // host.
                                if (Integer.parseInt(itemHolder.quantity.getText().toString()) > 1) {
                                    itemHolder.decreaseQuantity.setVisibility(View.VISIBLE);
                                    itemHolder.removeItem.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });

            // Sets the starting decrease/remove toggle from the bound quantity: 1 shows the remove
            // icon, and any other value shows the decrease button.
            if (!showMessageLayout) {
                if (Integer.parseInt(holder.quantity.getText().toString()) == 1) {
                    holder.decreaseQuantity.setVisibility(View.GONE);
                    holder.removeItem.setVisibility(View.VISIBLE);
                } else {
                    holder.decreaseQuantity.setVisibility(View.VISIBLE);
                    holder.removeItem.setVisibility(View.GONE);
                }
            }

            // Swipe is switched off first, so a recycled row that had it on does not keep it when
            // showMessageLayout is true.
            holder.swipe.setLeftSwipeEnabled(false);
            holder.swipe.setRightSwipeEnabled(false);

            if (!showMessageLayout) {
                holder.swipe.setLeftSwipeEnabled(true);
                holder.swipe.setRightSwipeEnabled(true);

                // The remove icon only opens the swipe to reveal the trash area; removal happens
                // when that area is tapped.
                holder.removeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemHolder.swipe.open();
                    }
                });
                // Hands removal of this item's uuid, position and deal to the host
                // ShoppingCartActivity, then redraws.
                holder.removeItemSwipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ShoppingCartActivity) context).removeShoppingCartItem(cartItem.uuid, position, "", deal);
                        notifyDataSetChanged();
                    }
                });
            }

            // Copies the checked state from the per-company item whose stickyItemPosition equals
            // this row into cartItem and the checkbox. If no item matches, the checkbox keeps its
            // previous state.
            for (Order order : shoppingCartData.cartItems) {
                for (ShoppingCartDealItem shoppingItem : order.items) {
                    if (shoppingItem.stickyItemPosition == position) {
                        if (shoppingItem.isChecked) {
                            cartItem.isChecked = true;
                            holder.itemCheckbox.setChecked(cartItem.isChecked);
                        } else {
                            holder.itemCheckbox.setChecked(false);
                            cartItem.isChecked = false;
                        }
                    }
                }
            }

            // Toggles the matching per-company item and keeps its Order's counters in step.
            // Unchecking clears order.isChecked and lowers checkedItems. Checking raises
            // checkedItems and marks the Order checked once every item is counted. Example: with 3
            // items and 2 checked, checking the third makes checkedItems 3, equal to the size, so
            // the Order becomes checked.
            holder.itemCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Order order : shoppingCartData.cartItems) {
                        for (ShoppingCartDealItem shoppingItem : order.items) {
                            if (shoppingItem.stickyItemPosition == position) {
                                if (shoppingItem.isChecked) {
                                    order.isChecked = false;
                                    order.checkedItems--;
                                    shoppingItem.isChecked = false;
                                    cartItem.isChecked = false;
                                } else {
                                    shoppingItem.isChecked = true;
                                    cartItem.isChecked = true;
                                    order.checkedItems++;
                                    if (order.items.size() == order.checkedItems) {
                                        order.isChecked = true;
                                    }
                                }
                                ((ShoppingCartActivity) context).notifyAdapterForChanges();
                                // Leaves only the inner loop, so the remaining Orders are still
                                // scanned. The host is asked to refresh again after the outer
                                // loop.
                                break;
                            }
                        }
                    }
                    ((ShoppingCartActivity) context).notifyAdapterForChanges();
                }
            });
        }

        return convertView;
    }

    /**
     * Shows a two-button dialog for this item's delivery choice. The positive button sets
     * is_free_delivery true, and the negative button sets it false, on the cart item at
     * itemPosition, which is looked up when the button is clicked. Each click also fills the local
     * freeShipping model with 1 or 0 and the item's uuid.
     */
    public void changeShipping(Activity activity, final int itemPosition, ViewHolder holder){
        final InfoDialogFragment fragment = InfoDialogFragment.newInstance();
        fragment.setTitleText(context.getString(R.string.pick));
        fragment.switchVertical(true);
        fragment.setPositiveButtonText(context.getString(R.string.free_delivery));
        fragment.setNegativeButtonText(context.getString(R.string.pick_the_order));

        final ShoppingCartFreeShippingModel freeShipping = new ShoppingCartFreeShippingModel();

        fragment.setOnOkListener(new InfoDialogFragment.OnOkListener() {
            @Override
            public void onOkClick() {
                shoppingCartData.cart.items.get(itemPosition).is_free_delivery = true;
                freeShipping.free_shipping = 1;
                freeShipping.uuids.add(shoppingCartData.cart.items.get(itemPosition).uuid);
            }
        });
        fragment.setOnNoListener(new InfoDialogFragment.OnNoListener() {
            @Override
            public void onNoClick() {
                shoppingCartData.cart.items.get(itemPosition).is_free_delivery = false;
                freeShipping.free_shipping = 0;
                freeShipping.uuids.add(shoppingCartData.cart.items.get(itemPosition).uuid);
            }
        });

        BaseFragmentUtil.showDialogFragment(fragment, InfoDialogFragment.TAG, context.getFragmentManager());
    }

    @Override
    public int getCount() {
        // A null cart gives an empty list instead of a NullPointerException.
        if (shoppingCart == null) {
            return 0;
        }

        return shoppingCart.items.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check: an index outside the items list throws
        // IndexOutOfBoundsException.
        return shoppingCart.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change whenever items before a row are added
        // or removed.
        return i;
    }

    /**
     * Binds the company header for the item at position, reusing a recycled header's holder from
     * its tag.
     */
    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderHolder headerHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shopping_cart_sticky_header, parent, false);

            headerHolder = new HeaderHolder( convertView );
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }

        ShoppingCartDealItem cartItem = shoppingCartData.cart.items.get(position);
        final Deal deal = cartItem.deal;

        // In check-order mode only the company checkbox is hidden; the title and the click handler
        // are still set below.
        if (fromCheckOrder){
            headerHolder.companyCheckBox.setVisibility(View.GONE);
        } else {

            // Records this position on every Order whose company name matches. The header checkbox
            // click uses it to find its Order.
            for (Order order : shoppingCartData.cartItems){
                if (order.company.name.equals(deal.company_info.name)){
                    order.stickyHeaderPosition = position;
                }
            }

            // The title is hidden when the previous item has the same company and shown otherwise.
            if (position != 0) {
                ShoppingCartDealItem cartItemNext = (ShoppingCartDealItem) getItem(position - 1);
                final Deal dealNext = cartItemNext.deal;

                if (cartItem.deal.company_info.name.equals(dealNext.company_info.name)) {
                    headerHolder.headerTitle.setVisibility(View.GONE);
                } else {
                    headerHolder.headerTitle.setVisibility(View.VISIBLE);
                }
            }

            for (Order order : shoppingCartData.cartItems) {
                if (order.company.name.equals(deal.company_info.name)){
                    // The header checkbox shows as checked when order.isChecked is set or
                    // checkedItems equals the item count, and isChecked is set to match. For
                    // example, 2 of 2 items checked marks the Order checked even if isChecked was
                    // false.
                    if (!order.isChecked && order.checkedItems != order.items.size()) {
                        order.isChecked = false;
                        headerHolder.companyCheckBox.setChecked(false);
                    } else {
                        order.isChecked = true;
                        headerHolder.companyCheckBox.setChecked(true);
                    }

                }
            }

            // Checks or unchecks all items of the Order at this header position. On check, only
            // validated items are marked checked and checkedItems counts those items.
            headerHolder.companyCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Order order : shoppingCartData.cartItems) {
                        // Matches the Order by the stickyHeaderPosition stored when the header was
                        // bound. Unchecking clears every item and resets checkedItems to 0.
                        if (order.stickyHeaderPosition == position) {
                            if (order.isChecked) {
                                order.isChecked = false;
                                order.checkedItems = 0;
                                for (ShoppingCartDealItem shoppingItem : order.items) {
                                    shoppingItem.isChecked = false;
                                }
                                headerHolder.companyCheckBox.setChecked(false);
                            } else {
                                order.isChecked = true;
                                order.checkedItems = 0;
                                for (ShoppingCartDealItem shoppingItem : order.items) {
                                    if (shoppingItem.isValidated) {
                                        shoppingItem.isChecked = true;
                                        order.checkedItems++;
                                    }
                                }
                                headerHolder.companyCheckBox.setChecked(true);
                            }
                        }
                    }
                    ((ShoppingCartActivity) context).notifyAdapterForChanges();
                }
            });
        }

        // Set on every bind, so a recycled header shows this company's name.
        headerHolder.headerTitle.setText(deal.company_info.name);

        // Tapping the header opens SearchActivity with a DynamicTabsData built from the company
        // name, the type string "company" and the company id as a string.
        headerHolder.item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = String.valueOf(deal.company_info.id);
                DynamicTabsData dataSelected = new DynamicTabsData(deal.company_info.name, "company", id, "", null);

                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("dataSelected", dataSelected);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Turns the company id string into the header id, so adjacent items of one company share a
     * header. The id's bytes are read as a signed big-endian number, and only its low 64 bits are
     * kept: the id "7" gives byte 0x37 and header id 55. Any exception, such as from a null id or
     * a null deal, returns -1.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            BigInteger bigInteger = new BigInteger(shoppingCartData.cart.items.get(position).deal.company_info.id.getBytes());
            long companyPositionAsLong = bigInteger.longValue();
            return companyPositionAsLong;

        } catch (Exception e){
            return -1;
        }
    }

    /**
     * Views of the company header row, bound by ButterKnife in the constructor.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.company_title)
        TextView headerTitle;

        @BindView(R.id.company_check)
        CheckBox companyCheckBox;

        @BindView(R.id.item_container)
        LinearLayout item_container;

        HeaderHolder( View view ) {
            super( view );
            ButterKnife.bind( this, view );
        }

    }

}
