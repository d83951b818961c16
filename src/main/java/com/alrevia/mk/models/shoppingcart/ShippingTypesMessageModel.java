/*
 * Pairs a seller message with a list of uuids that starts empty.
 */
package com.alrevia.mk.models.shoppingcart;

import java.io.Serializable;
import java.util.ArrayList;

public class ShippingTypesMessageModel implements Serializable {
    public String message_for_seller;
    public ArrayList<String> uuids = new ArrayList<>();
}
