/*
 * Shows a paged list of orders in a sticky-header list. Each order uses position as its header id,
 * so every row gets its own header. getHeaderView fills that header with code, date, status, total
 * and a payment button, and getView fills the row body with one OrderListItemView per ordered
 * item. setItems appends later pages to the first model. Drawing the last header asks
 * loadMoreItemsInTheList for the next page using the model's offset. Both views inflate the same
 * layout, and each holder hides the part the other one shows.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.OrderListItemView;
import com.alrevia.mk.listeners.LoadMoreItemsInTheList;
import com.alrevia.mk.listeners.ShoppingCartDealListener;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.squareup.picasso.Picasso;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Count and item ids come from myOrderListModel, which stays null until the first setItems call.
 * Until then getCount returns 0, so neither view method runs.
 */
public class StickyOrderListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    public Activity context;
    ShoppingCartDealListener shoppingCartDealListener;
    RestApi api;

    ShoppingCartModel myOrderListModel;
    ShoppingCartDealItem shoppingCartDealItem;
    public LoadMoreItemsInTheList loadMoreItemsInTheList;


    public StickyOrderListAdapter(Activity context, ShoppingCartDealListener shoppingCartDealListener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.shoppingCartDealListener = shoppingCartDealListener;
    }

    /**
     * Registers the paging callback; without it getHeaderView never requests more orders.
     */
    public void loadMoreOrders(LoadMoreItemsInTheList loadMoreItemsInTheList) {
        this.loadMoreItemsInTheList = loadMoreItemsInTheList;
    }

    /**
     * The first model is kept as given. Later pages append their orders to it and replace its
     * offset, and that offset is what the next load-more request sends.
     */
    public void setItems(ShoppingCartModel myOrderListModel) {
        if(this.myOrderListModel == null) {
            this.myOrderListModel = myOrderListModel;
        } else {
            this.myOrderListModel.data.orders.addAll(myOrderListModel.data.orders);
            this.myOrderListModel.data.offset = myOrderListModel.data.offset;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows for the same order share its position with the header, because getHeaderId returns
        // that position.
        final Order order = myOrderListModel.data.orders.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_orders_layout, parent, false);
            holder = new ViewHolder(convertView, context, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still holds the item views of the order it showed before, so they are
        // cleared before the current order's items are added.
        holder.variantsContainer.removeAllViews();
        for (int i = 0; i < order.items.size(); i++) {
            shoppingCartDealItem = order.items.get(i);
            OrderListItemView orderListItemView = new OrderListItemView(context);

            // An image is loaded only when a non-empty URL exists. Otherwise the new item view
            // keeps its layout default.
            if (shoppingCartDealItem.deal != null && shoppingCartDealItem.deal.main_image != null && !shoppingCartDealItem.deal.main_image.isEmpty()) {
                Picasso.get().load(shoppingCartDealItem.deal.main_image).centerCrop().fit().into(orderListItemView.orderListItemImage);
            }

            if (shoppingCartDealItem.deal != null) {
                // The (int) cast truncates the price. For example, a discounted_price of 12.9 with
                // quantity 3 is shown as the bold price 12 plus the currency, followed by "X 3".
                String dealPrice = "<b>" + (int) shoppingCartDealItem.deal.discounted_price + " " + context.getString(R.string.item_currency) + " </b> ";
                orderListItemView.orderListItemSum.setText(Html.fromHtml(dealPrice + "X " + shoppingCartDealItem.quantity));
                // A short name is preferred when present, with the full name as the fallback.
                if(shoppingCartDealItem.deal.short_name != null) {
                    orderListItemView.orderListItemName.setText(shoppingCartDealItem.deal.short_name);
                } else {
                    orderListItemView.orderListItemName.setText(shoppingCartDealItem.deal.name);
                }
            }

            if(shoppingCartDealItem.variant!=null) {
                orderListItemView.orderListItemVariant.setText(shoppingCartDealItem.variant.name);
            }


            holder.variantsContainer.addView(orderListItemView);
        }

        return convertView;
    }

    /**
     * Row-body holder: its constructor hides the header fields, leaving only the items container
     * visible in the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.myOrderCode) TextView myOrderCode;
        @BindView(R.id.myOrderSum) TextView myOrderSum;
        @BindView(R.id.myOrderDate) TextView myOrderDate;
        @BindView(R.id.myOrderStatus) TextView myOrderStatus;
        @BindView(R.id.paymentButton) Button paymentButton;
        @BindView(R.id.variants_container) FlowLayout variantsContainer;

        public ViewHolder(View view, Context context, int position) {
            super(view);
            ButterKnife.bind(this, view);

            myOrderCode.setVisibility(View.GONE);
            myOrderDate.setVisibility(View.GONE);
            myOrderStatus.setVisibility(View.GONE);
            myOrderSum.setVisibility(View.GONE);
            paymentButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        if (myOrderListModel != null) {
            return myOrderListModel.data.orders.size();
        } else {
           return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, matching getHeaderId, so each order is paired with exactly one
        // header.
        return position;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_orders_layout, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        final Order order = myOrderListModel.data.orders.get(position);




        // Hidden first because recycled headers may still show the button from an earlier order.
        // It is shown again below only for orders in the new or failed state.
        holder.paymentButton.setVisibility(View.GONE);

        String code = "<b>" + context.getString(R.string.code) +  " </b> " + order.unique_id;
        holder.myOrderCode.setText(Html.fromHtml(code));

        // subString keeps the first 16 characters, and the replace then turns every '-' in the
        // whole string into '.', including any dash in the label. For example, a value of the form
        // YYYY-MM-DD hh:mm:ss becomes YYYY.MM.DD hh:mm.
        String date = "<b>" + context.getString(R.string.check_in_out_date) + " </b> " + subString(order.created_at.date);
        date = date.replace("-", ".");
        holder.myOrderDate.setText(Html.fromHtml(date));

        String status = "";
        // Only three literal translated labels get a colored font. Any other label leaves status
        // empty, so the status view shows nothing.
        if(order.payment_state_translated.equals("Комплектирана")) {
            status = "<b>" + context.getString(R.string.status) +": </b> <font color=\"#14a14a\">" + order.payment_state_translated;
        } else if(order.payment_state_translated.equals("Нова")) {
            status = "<b>" + context.getString(R.string.status) +": </b> <font color=\"#ffe400\">" + order.payment_state_translated;
        } else if(order.payment_state_translated.equals("Неуспешна")) {
            status = "<b>" + context.getString(R.string.status) +": </b> <font color=\"#e24747\">" + order.payment_state_translated;
        }
        holder.myOrderStatus.setText(Html.fromHtml(status));

        if(order.state.equals("failed") || order.state.equals("new")) {
            holder.paymentButton.setVisibility(View.VISIBLE);
        }

        String total = "<b>" + context.getString(R.string.payment_total) + "</b> " + order.total + " " + context.getString(R.string.item_currency);
        holder.myOrderSum.setText(Html.fromHtml(total));


        // A fresh listener is set on each bind, so a recycled button always reports the order and
        // position currently shown.
        holder.paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCartDealListener.getShoppingCardDealClick(order, position);
            }
        });



        // When the header at or past the last index is drawn, the next page is requested. For
        // example, with 20 orders, position 19 meets 20 - 1, and an offset of 20 sends "20". An
        // offset of 0 stops further requests.
        if(loadMoreItemsInTheList != null) {
            if(position >= myOrderListModel.data.orders.size() - 1) {
                if(myOrderListModel.data.offset != 0) {
                    loadMoreItemsInTheList.loadMore(myOrderListModel.data.offset + "");
                }
            }
        }

        return convertView;
    }

    /**
     * Empties the current model but keeps its offset, so later setItems calls append to this
     * emptied list.
     */
    public void clearList() {
        myOrderListModel.data.orders.clear();
        notifyDataSetChanged();
    }


    /**
     * Needs a string of at least 16 characters; a shorter one makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String subString(String s) {
        return s.substring(0,16);
    }


    @Override
    public long getHeaderId(int position) {
        return position;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.myOrderCode) TextView myOrderCode;
        @BindView(R.id.myOrderSum) TextView myOrderSum;
        @BindView(R.id.myOrderDate) TextView myOrderDate;
        @BindView(R.id.myOrderStatus) TextView myOrderStatus;
        @BindView(R.id.paymentButton) Button paymentButton;
        @BindView(R.id.variants_container) FlowLayout variantsContainer;

        public HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The header shows only the order summary; the item list appears in the row view.
            variantsContainer.setVisibility(View.GONE);
        }
    }

}
