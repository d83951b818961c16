/*
 * Describes a payment gateway: the checkout endpoint URL text and an extra-data object holding an
 * authenticity token, both exposed through plain getters.
 */
package com.alrevia.mk.models.shoppingcart.checkout;

import java.io.Serializable;

public class GatewayData implements Serializable {

    public ExtraData extra_data;
    public String checkout_endpoint;

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing GatewayData.
     */
    public class ExtraData implements Serializable {

        public String authenticity_token;

        public String getAuthenticity_token() {
            return authenticity_token;
        }
    }

    public ExtraData getExtra_data() {
        return extra_data;
    }
}
