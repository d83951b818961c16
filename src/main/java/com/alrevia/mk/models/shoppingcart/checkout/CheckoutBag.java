/*
 * Pairs an error flag with a list of string entries; implements Serializable.
 */
package com.alrevia.mk.models.shoppingcart.checkout;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckoutBag implements Serializable {

    public boolean error;
    public ArrayList<String> data;
}
