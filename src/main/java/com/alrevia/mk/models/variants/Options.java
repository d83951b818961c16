/*
 * Serializable filter option that nests child options and values. Its display name prefers a
 * translated name over the stored one, and its text form is the filter value. Transient fields
 * carry parsed prices and selection state, which Java serialization leaves out.
 */
package com.alrevia.mk.models.variants;

import com.alrevia.mk.models.tabs.Translations;
import com.alrevia.mk.util.DialogType;

import java.io.Serializable;
import java.util.ArrayList;

public class Options implements Serializable {

    public int id;
    public String code;
    public Translations translations;
    private String name;
    public String description;
    public boolean active;
    public boolean included_in_filter;
    public String product_filtered_count;
    public String filter_key;
    public String filter_value;
    public String min_price;
    public String max_price;
    public DialogType type;
    /**
     * Transient, so Java serialization skips these values and the selection flag.
     */
    public transient Integer minPriceValue;
    public transient Integer maxPriceValue;
    public transient boolean selected = false;

    public Options() {
    }

    /**
     * Shallow copy: the translations object and the children and values lists are shared with the
     * source, so changing a list through the copy also changes the original.
     */
    public Options(Options options) {
        this.id = options.id;
        this.name = options.name;
        this.code = options.code;
        this.translations = options.translations;
        this.description = options.description;
        this.active = options.active;
        this.included_in_filter = options.included_in_filter;
        this.product_filtered_count = options.product_filtered_count;
        this.filter_key = options.filter_key;
        this.filter_value = options.filter_value;
        this.min_price = options.min_price;
        this.max_price = options.max_price;
        this.type = options.type;
        this.minPriceValue = options.minPriceValue;
        this.maxPriceValue = options.maxPriceValue;
        this.selected = options.selected;

        this.children = options.children;
        this.values = options.values;
    }

    public ArrayList<Options> children;
    public ArrayList<Values> values;

    /**
     * Returns the translated name when translations exist and give a non-null name. Otherwise it
     * falls back to the stored name, which may be null.
     */
    public String getName() {
        if (translations != null && translations.getName() != null)
            return translations.getName();
        else
            return this.name;
    }

    /**
     * Gives the filter value, which may be null, wherever the option is shown as text.
     */
    @Override
    public String toString() {
        return this.filter_value;
    }
}
