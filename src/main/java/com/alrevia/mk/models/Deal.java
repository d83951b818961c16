/*
 * Serializable holder of a deal's public fields, using com.alrevia.mk.models.general.Date for its
 * dates, with two small comparison helpers.
 */
package com.alrevia.mk.models;

import com.alrevia.mk.models.general.Date;

import java.io.Serializable;

public class Deal implements Serializable{
    public int id;
    public int category_main_deal;
    public float discounted_price;
    public int deal_user_count;
    public String name;
    public Date end_date;
    public String original_price;
    public int deal_category_id;
    public int free_shipping;
    public int deal_price_type;
    public String short_name;
    public Date coupon_start_date;
    public String slug;
    public int section_id;
    public int is_side_deal;
    public int deal_view_count;
    public float discount_percentage;
    public int is_featured;
    public String main_image;
    public String category_name;
    public String deal_subcategories;
    public String tag_list;
    public Date coupon_expiry_date;
    public Date start_date;
    public String meta_description;
    public String meta_keywords;
    public String sub_deal_count;

    /**
     * Returns 200 when testId equals id and 100 otherwise, e.g. id 7 with testId 7 gives 200 and
     * testId 8 gives 100.
     */
    public int compareId(int testId){
        return testId == id ? 200 : 100;
    }

    /**
     * Returns "Correct" only when original_price is non-null and equal to expected; otherwise
     * returns original_price itself, which may be null.
     */
    public String originalPriceTest(String expected) {
        if (this.original_price != null && this.original_price.equals(expected)){
            return "Correct";
        }
        return this.original_price;

    }

}
