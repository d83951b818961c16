/*
 * Collects what a payment request carries: order ids, the chosen method id, bank extra data, a
 * promotion code, free-delivery choices and optional gift details. order_ids starts empty,
 * shopping_cart starts true, and the gift strings start empty rather than null.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment;

import com.alrevia.mk.models.BankData;
import com.alrevia.mk.models.shoppingcart.checkout.GatewayData;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentModel implements Serializable {

    public ArrayList<String> order_ids = new ArrayList<>();
    public String method_id;
    public boolean shopping_cart = true;
    public BankData extra_data;
    public String promotion_code;

    public boolean has_free_delivery;
    public Integer free_delivery_address_id;

    public GatewayData gatewayData;
    public MethodData paymentMethod;

    public boolean is_gift = false;
    public ArrayList<Integer> item_ids;
    public String gift_from_name = "";
    public String gift_to_name = "";
    public String gift_to_email = "";
    public String gift_message = "";


    /**
     * Reads the id from paymentMethod, so paymentMethod must be set first; method_id is a separate
     * field and is not consulted here.
     */
    public String getId() {
        return paymentMethod.id;
    }
}
