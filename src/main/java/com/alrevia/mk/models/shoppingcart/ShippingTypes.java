/*
 * Describes one shipping option: code, description, a price that may be null, a threshold string,
 * default and selected flags, and translations.
 */
package com.alrevia.mk.models.shoppingcart;

import com.alrevia.mk.models.tabs.Translations;

import java.io.Serializable;

public class ShippingTypes implements Serializable {
    public String code;
    public String description;
    public Integer price;
    public String threshold;
    public boolean is_default;
    public boolean selected;
    public Translations translations;
    /**
     * Skipped by serialization; freeShipping starts empty.
     */
    public transient boolean countPrice;
    public transient String freeShipping = "";
}
