/*
 * Pairs an error flag with the list of available PaymentGateway entries.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentData implements Serializable {
    public boolean error;
    public ArrayList<PaymentGateway> data;
}
