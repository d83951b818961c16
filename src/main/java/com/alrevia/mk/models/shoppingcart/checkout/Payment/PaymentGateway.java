/*
 * Links a payment method's description (MethodData) with its gateway data (GatewayData).
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment;

import com.alrevia.mk.models.shoppingcart.checkout.GatewayData;

import java.io.Serializable;

public class PaymentGateway implements Serializable {
    public MethodData method;
    public GatewayData gateway;
}
