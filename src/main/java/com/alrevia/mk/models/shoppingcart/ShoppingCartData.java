/*
 * Holds cart data: orders in cartItems, a single cart order, messages, removed items and order
 * ids. selectAll sets check flags across cartItems. sumPrices and sumPricesKs total the checked
 * items of cart and store the result in summedPrice and summedPriceKs.
 */
package com.alrevia.mk.models.shoppingcart;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ShoppingCartData implements Serializable {
    public java.util.ArrayList<String> messages;
    public java.util.ArrayList<Order> cartItems;
    public java.util.ArrayList<String> removedItems;

    public Order cart;
    public float summedPriceKs = 0;
    public boolean allSelected = true;
    public ArrayList<Order> orders;
    public java.util.ArrayList<String> orderIds;
    public String order_id;
    public int summedPrice = 0;
    public int offset;

    /**
     * Sets allSelected, then each order's and item's isChecked, and sets checkedItems to the item
     * count or 0. The order-level assignments sit inside the item loop, so an order with no items
     * keeps its old flags.
     */
    public void selectAll(boolean value) {
        allSelected = value;

        for (Order order : cartItems) {
            for (ShoppingCartDealItem deal: order.items) {
                order.isChecked = value;
                deal.isChecked = value;
                if(value) {
                    order.checkedItems = order.items.size();
                } else {
                    order.checkedItems = 0;
                }
            }
        }
    }

    /**
     * Reads cart, not cartItems, so cart must be set. Each checked item's unit price comes from
     * subDeal first, then variant, then deal, times quantity. For example, 2 items at 150 plus 1
     * at 99 gives 399. The total is reset first, so repeated calls never accumulate.
     */
    public int sumPrices() {
        summedPrice = 0;
        for (ShoppingCartDealItem deal: this.cart.items) {
            if(deal.isChecked) {
                if(deal.subDeal != null) {
                    this.summedPrice += deal.quantity * deal.subDeal.discounted_price;
                } else if(deal.variant != null) {
                    this.summedPrice += deal.quantity * deal.variant.discounted_price;
                }
                else {
                    this.summedPrice += deal.quantity * deal.deal.discounted_price;
                }
            }
        }

        return this.summedPrice;
    }

    /**
     * Uses the same price choice as sumPrices but accumulates in a float.
     */
    public float sumPricesKs() {
        summedPriceKs = 0;
        for (ShoppingCartDealItem deal: this.cart.items) {
            if(deal.isChecked) {
                if(deal.subDeal != null) {
                    this.summedPriceKs += deal.quantity * deal.subDeal.discounted_price;
                } else if(deal.variant != null) {
                    this.summedPriceKs += deal.quantity * deal.variant.discounted_price;
                }
                else {
                    this.summedPriceKs += deal.quantity * deal.deal.discounted_price;
                }
            }
        }

        // Only the returned value is rounded to two decimals, so 12.345 returns 12.35. The field
        // itself keeps the unrounded sum.
        return round(this.summedPriceKs, 2);
    }

    /**
     * Goes through Float.toString, so BigDecimal starts from the short decimal form rather than
     * the exact binary value. Here 2.675f becomes 2.68, where new BigDecimal(2.675f) would round
     * to 2.67.
     */
    public static float round(float d, int scale){
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
