/*
 * Models one tab node in a tree: a name with optional translations, the active filter key and
 * value, product and deal counts, an optional header, a filter for child tabs, and the child tabs
 * themselves in children. getName prefers the translated mk name and falls back to the plain name.
 */
package com.alrevia.mk.models.tabs;

import com.alrevia.mk.models.header.HeaderModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicTabsData implements Serializable {

    public String name;
    public int index;
    public String type;
    public Translations translations;

    /**
     * Marked transient, so Java serialization skips it and it reads false after deserialization.
     */
    public transient boolean isRoot = false;

    public String tabName;
    public int active;
    public String date_from;
    public String date_to;
    public Boolean has_menu;

    public String product_filtered_count;
    public String deal_count;

    public String deal_filtered_count;
    public String query_string;

    //  current filter
    public boolean fake_filter_key_section = false;
    public String filter_key;
    public String filter_value;

    public HeaderModel header;

//    possible filter for the child tabs
    public String filter_tab_key;
    public String filter_tab_value;
    


    public ArrayList<DynamicTabsData> children;

    /**
     * Sets both product_filtered_count and deal_count from the same count argument; for example
     * count "12" gives both "12", while filter_deals_count goes only to deal_filtered_count.
     */
    public DynamicTabsData(String name, String filter_key, String filter_value, String count, String filter_deals_count) {
        this.name = name;
        if (translations != null && translations.getName() != null) {
            translations.setName(name);
        }
        this.filter_key = filter_key;
        this.product_filtered_count = count;
        this.deal_count = count;
        this.deal_filtered_count = filter_deals_count;
        this.filter_value = filter_value;
    }

    /**
     * Example: with translations.mk.name "Sale" it returns "Sale"; with translations null, no mk
     * entry or a null mk name it returns name.
     */
    public String getName() {
        return (translations != null && translations.getName() != null) ? translations.getName() : name;
    }

}
