/*
 * Holds a wallet payment's initialisation data: payment id, integrity hash and float amount.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment.Wallet;

import java.io.Serializable;

public class InitPaymentDataWallet implements Serializable {

    public String payment_id;
    public String integrity_hash;
    public float amount;
}
