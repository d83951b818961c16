/*
 * Serializable deal variant with prices and their euro forms, discount, images, limits, end date
 * and selection hash. Its expired flag defaults to false.
 */
package com.alrevia.mk.models.variants;

import com.alrevia.mk.models.general.Date;

import java.io.Serializable;
import java.util.ArrayList;

public class Variant implements Serializable {

    public int id;
    public String name;
    public String description;
    public float original_price;
    public float discounted_price;
    public float discount_percentage;
    public ArrayList<String> images;
    public Integer max_limit;
    public float original_price_euros;
    public float discounted_price_euros;
    public Date end_date;
    public String title;
    public String selection_hash;
    public float commission_percentage;
    public int max_limit_per_user;
    public int deal_user_count;
    /**
     * Not transient here, so Java serialization keeps it.
     */
    public boolean expired = false;

}
