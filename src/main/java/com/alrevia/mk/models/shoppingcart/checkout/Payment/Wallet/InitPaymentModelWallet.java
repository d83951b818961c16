/*
 * Wraps an InitPaymentDataWallet payload with an error flag.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment.Wallet;

import java.io.Serializable;

public class InitPaymentModelWallet implements Serializable {

    public boolean error;
    public InitPaymentDataWallet data;
}
