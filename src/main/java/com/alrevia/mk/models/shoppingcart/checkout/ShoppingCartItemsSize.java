/*
 * Carries the cart's item count as an Integer that stays null unless set.
 */
package com.alrevia.mk.models.shoppingcart.checkout;

import java.io.Serializable;

public class ShoppingCartItemsSize implements Serializable {

    public Integer items_count;
}
