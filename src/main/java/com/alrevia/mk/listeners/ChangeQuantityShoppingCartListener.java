/*
 * Callback that reports a shopping cart deal item together with its list position and price.
 */
package com.alrevia.mk.listeners;

import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;

public interface ChangeQuantityShoppingCartListener {
    void ChangeQuantityClick(ShoppingCartDealItem item, int position, float price);
}
