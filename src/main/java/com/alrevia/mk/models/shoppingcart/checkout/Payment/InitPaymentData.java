/*
 * Holds the data that starts a payment: its id, an integrity hash, bank extra data and the amount
 * as a float.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment;

import com.alrevia.mk.models.BankData;

import java.io.Serializable;

public class InitPaymentData implements Serializable {

    public String payment_id;
    public String integrity_hash;
    public BankData extra_data;
    public float amount;
}
