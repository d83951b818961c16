/*
 * Describes one payment method: id, name, a PaymentMethods code, config text, two enable flags
 * (general and in apps), and creation and update dates.
 */
package com.alrevia.mk.models.shoppingcart.checkout.Payment;

import com.alrevia.mk.models.general.Date;
import com.alrevia.mk.util.PaymentMethods;

import java.io.Serializable;
import java.util.ArrayList;

public class MethodData implements Serializable {


    public String id;
    public String name;
    public PaymentMethods code;
    public String config;
    /**
     * Package-private, so only code in this package can read it directly.
     */
    ArrayList<String> configurations;
    public boolean is_enabled;
    public boolean is_enabled_in_apps;
    public Date created_at;
    public Date updated_at;

}
