/*
 * Response envelope pairing a GData payload with an error flag.
 */
package com.alrevia.mk.models.shoppingcart.addresses;

import com.alrevia.mk.models.general.GData;

public class AddressesModel {

    public GData data;
    public boolean error;
}
