/*
 * Pairs an error flag with a ShoppingCartData payload.
 */
package com.alrevia.mk.models.shoppingcart;

import java.io.Serializable;

public class ShoppingCartModel implements Serializable {
    public ShoppingCartData data;
    public boolean error;
}
