/*
 * Groups the checkout data in one object: error messages, the order, lists of cities and
 * municipalities, the available payment gateways, and a flag for whether a free-delivery item is
 * present.
 */
package com.alrevia.mk.models.shoppingcart.checkout;

import com.alrevia.mk.models.CityModel;
import com.alrevia.mk.models.MunicipalityModel;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentGateway;

import java.util.ArrayList;

public class CheckoutData {

    public ArrayList<String> errorMessages;
    public Order order;
    public ArrayList<CityModel> cities;
    public ArrayList<MunicipalityModel> municipalities;
    public ArrayList<PaymentGateway> paymentGateways;
    public boolean hasFreeDeliveryItem;
}
