/*
 * Wraps a CheckoutData payload with an error flag for the checkout response.
 */
package com.alrevia.mk.models.shoppingcart.checkout;

import java.io.Serializable;

public class CheckoutModel implements Serializable {
    public boolean error;
    public CheckoutData data;
}
