/*
 * Describes one filter entry: a display name, key and value, nested options and values, a count,
 * and a config that names a dialog type. The copy constructor and getNameMk decide which name a
 * copy shows.
 */
package com.alrevia.mk.models.filters;

import com.alrevia.mk.models.tabs.Translations;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Values;
import com.alrevia.mk.util.DialogType;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterData implements Serializable {
    public DialogType type;
    private String name;
    /**
     * Transient, so serialization skips it and it comes back false after deserialization.
     */
    public transient boolean selected = false;
    public String filter_key;
    public String filter_value;

    public java.util.ArrayList<Options> children;
    public java.util.ArrayList<Values> values;
    public Translations translations;
    public Config config;
    public int deal_filtered_count;

    public FilterData(){

    }

    /**
     * Copies only name, translations and children, sharing the same references. Every other field
     * keeps its default, so a copy has no key, value, type, values, config or count.
     */
    public FilterData(FilterData item){
        this.name = item.name;
        this.translations = item.translations;
        this.children = item.children;

    }
    /**
     * Returns the translated name when translations and its name are both non-null. Otherwise it
     * falls back to the raw name, which may itself be null.
     */
    public String getNameMk() {
        if(this.translations != null && this.translations.getName() != null){
            return this.translations.getName();
        } else {
            return this.name;
        }
    }

    public void setChildren(ArrayList<Options> children) {
        this.children = children;
    }

    public class Config implements Serializable {
        public DialogType refinement_type;
    }
}
