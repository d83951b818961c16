/*
 * Wraps a list of InitPaymentDataMonri entries with an error flag; getData returns the held list
 * itself, not a copy.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment.Monri;

import java.io.Serializable;
import java.util.ArrayList;

public class InitPaymentModelMonri implements Serializable {

    public boolean error;
    public ArrayList<InitPaymentDataMonri> data;

    public ArrayList<InitPaymentDataMonri> getData() {
        return data;
    }
}
