/*
 * Carries a sub deal with every value, prices, counts and flags included, kept as a String, so
 * callers must parse numbers themselves and handle null or non-numeric text.
 */
package com.alrevia.mk.models;

public class SubDealObject
{
    public String id;
    
    public String name;
    
    public String short_name;
    
    public String slug;
    
    public String featured_sub_deal;
    
    public String original_price;
    
    public String discounted_price;
    
    public String discount_percentage;
    
    public String meta_description;
    
    public String meta_keywords;
    
    public String deal_user_count;
    
    public String max_limit;
    
    public String is_hidden;
    
    public String end_date;
}
