/*
 * Serializable option value with its display type and display value; the expired, selected and
 * enabled flags are transient.
 */
package com.alrevia.mk.models.variants;

import java.io.Serializable;

public class Values implements Serializable {
    public int id;
    /**
     * Transient, so it is not written by Java serialization, unlike included_in_filter below.
     */
    public transient boolean expired = false;
    public boolean included_in_filter;

    public int option_id;
    public String code;
    public String name;
    public String value;
    public boolean active;
    public transient boolean selected = false;
    public transient boolean enabled = true;
    public DisplayType display_type;
    public String display_value;
}
