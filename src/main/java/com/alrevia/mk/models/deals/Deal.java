/*
 * Carries the full data of one deal: pricing, the company and its locations, a set of dates,
 * status, product type, variant template and display flags. Most numeric flags are plain ints or
 * booleans that default to 0 or false, while max_limit, deal_user_count, parent_id and
 * timeless_deal are Integer, so they can be null and must be checked before unboxing. When a Deal
 * is serialized, order_id is transient and comes back null.
 */
package com.alrevia.mk.models.deals;

import com.alrevia.mk.models.general.Date;
import com.alrevia.mk.util.StatusName;

import java.io.Serializable;
import java.util.ArrayList;

public class Deal implements Serializable
{
    public boolean selected = false;
    
    /**
     * Starts as false but, being a Boolean, can later be set to null, so check for null before
     * unboxing.
     */
    public Boolean is_subdeal_available = false;
    
    public Company_Info company_info;
    
    public Date start_date;
    
    public Date coupon_start_date;
    
    public Date coupons_second_start_date;
    
    public Date coupons_third_start_date;
    
    public Date end_date;
    
    public Date coupon_expiry_date;
    
    public String conditions;
    
    public int is_reservation;
    
    public boolean has_reservations;
    
    public int total_impressions;
    
    public ArrayList<CompanyLocation> company_available_locations;
    
    public int is_sub_reservation;
    
    public String legal_entity_invoice_type_name;
    
    public String categoriesTaxonString;
    
    public String tagsTaxonString;
    
    public String tags_analytics;
    
    public String categories_analytics;
    
    /**
     * Integer, so a missing limit stays null rather than becoming 0.
     */
    public Integer max_limit;
    
    public int free_shipping;
    
    public boolean is_viewed;
    
    public boolean is_wished;
    
    public ArrayList<String> thumbnails;
    
    public String views_today;
    
    public Integer timeless_deal;
    
    // Not serialized
    public transient String order_id;
    
    public String category_section_name;

    public String slug;
    
    public String badge;
    
    public int is_side_deal;
    
    /**
     * Prices and percentages are float, so values such as 0.1 are held only approximately and
     * exact equality checks can fail.
     */
    public float original_price;
    
    public float commission_percentage;
    
    public float discount_percentage;
    
    public float discounted_price;
    
    public float discount_amount;
    
    public Integer parent_id;
    
    public String unique_id;
    
    public int id;
    
    public int invoices_count;
    
    public String short_name;
    
    public String parent_name;
    
    public String name;
    
    public Company company;
    
    public String coupon_name;
    
    public Integer deal_user_count;
    
    public ProductType product_type;
    
    public int sub_reservation;
    
    public int price_type;
    
    public int limited_time;
    
    public int limited_quantity;
    
    public String main_image;
    
    public String agent;
    
    public String thumbnail_image;
    
    public String description;
    
    public StatusName status_name;
    
    public String category;
    
    public VariantTemplates variant_template;
    
    public String coupon_highlights;
    
    public String coupon_highlights_excerpt;
    
    public String root_taxon;
    
    public boolean has_variants;
    
    public int variants_count;
}
