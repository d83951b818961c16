/*
 * Wraps InitPaymentData with an error flag; setData replaces the held payload reference.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment;

import java.io.Serializable;

public class InitPaymentModel implements Serializable {

    public boolean error;
    public InitPaymentData data;

    public void morphData() {

    }
    public void setData(InitPaymentData data) {
        this.data = data;
    }

}
