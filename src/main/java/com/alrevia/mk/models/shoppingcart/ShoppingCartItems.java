/*
 * Pairs an error flag with a ShoppingCartItemsSize payload.
 */
package com.alrevia.mk.models.shoppingcart;

import com.alrevia.mk.models.shoppingcart.checkout.ShoppingCartItemsSize;

import java.io.Serializable;

public class ShoppingCartItems implements Serializable {
    public boolean error;
    public ShoppingCartItemsSize data;
}
