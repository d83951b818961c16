/*
 * Pairs a list of uuids, empty at start, with a free_shipping int that defaults to 0.
 */
package com.alrevia.mk.models.shoppingcart;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingCartFreeShippingModel implements Serializable {
    public java.util.ArrayList<String> uuids = new ArrayList<>();
    public int free_shipping = 0;
    public ShoppingCartFreeShippingModel() {

    }

}
