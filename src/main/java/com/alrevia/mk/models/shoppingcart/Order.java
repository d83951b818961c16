/*
 * Describes one order from a company: ids, creation date, payment and shipping states, totals,
 * deal items and shipping choices. Transient fields hold state that serialization skips. sortItems
 * reorders the items list in place.
 */
package com.alrevia.mk.models.shoppingcart;

import com.alrevia.mk.models.deals.Company;
import com.alrevia.mk.models.general.Date;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Order implements Serializable {
    public Company company;
    public String id;
    public Date created_at;
    public String unique_id;
    public String state;
    public String payment_state;
    public String payment_state_translated;
    public String shipping_state;
    public String shipping_state_translated;
    public float total;
    public int items_count;
    public int shipping_price;
    public String message_for_seller;
    public java.util.ArrayList<String> messages;
    public java.util.ArrayList<ShoppingCartDealItem> items;
    public java.util.ArrayList<ShippingTypes> shipping_types;

    /**
     * Not serialized; ShoppingCartData.selectAll sets isChecked and checkedItems together.
     */
    public transient boolean isChecked = false;
    public transient int stickyHeaderPosition = 0;
    public transient int checkedItems = 0;
    public Order order;

    /**
     * Sorts by quantity, largest first, by comparing second against first, so quantities 1, 5, 3
     * become 5, 3, 1. The sort is stable, so equal quantities keep their order. A null items list
     * throws NullPointerException.
     */
    public void sortItems() {
        Collections.sort(this.items, new Comparator<ShoppingCartDealItem>() {
            @Override
            public int compare(ShoppingCartDealItem first, ShoppingCartDealItem second) {
                return Integer.valueOf(second.quantity).compareTo(Integer.valueOf(first.quantity));
            }
        });
    }
}
