/*
 * Callback that reports a clicked order together with an integer identifier.
 */
package com.alrevia.mk.listeners;

import com.alrevia.mk.models.shoppingcart.Order;

public interface ShoppingCartDealListener {
    void getShoppingCardDealClick (Order order, int sendId);
}
