/*
 * Holds one Monri payment-initialisation entry: custom parameters, a status and a client secret,
 * each read through its own getter.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment.Monri;

import java.io.Serializable;

public class InitPaymentDataMonri implements Serializable {

    public String custom_params;
    public String status;
    public String client_secret;

    public String getCustom_params() {
        return custom_params;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getStatus() {
        return status;
    }
}
