/*
 * Lighter deal summary for lists: id, images, title, prices, sold count and display flags. Unlike
 * Deal, company_id is a String and deal_user_count is a plain int that defaults to 0.
 */
package com.alrevia.mk.models.deals;

import java.io.Serializable;

public class DealSimple implements Serializable
{
    public int id;
    
    public String company_id;
    
    public String image;
    
    public String main_image;
    
    public String title;
    
    public float original_price;
    
    public float discounted_price;
    
    public float discount_percentage;
    
    public int deal_user_count;
    
    public boolean is_subdeal_available;
    
    public int free_shipping;
    
    public String company_name;
    
    public String parent_name;
    
    public boolean has_variants;
    
    public int variants_count;
    
    public int price_type;
}
