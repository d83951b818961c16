/*
 * Pairs a shipping type code with a list of uuids that starts empty.
 */
package com.alrevia.mk.models.shoppingcart;

import java.io.Serializable;
import java.util.ArrayList;

public class ShippingTypesModel implements Serializable {
    public java.util.ArrayList<String> uuids = new ArrayList<>();
    public String shipping_type;
}
