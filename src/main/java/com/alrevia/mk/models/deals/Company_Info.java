/*
 * Shorter company summary that Deal carries in company_info, with id as a String and
 * has_free_shipping as an int flag that defaults to 0, plus profile, shipping info and shipping
 * types.
 */
package com.alrevia.mk.models.deals;

import com.alrevia.mk.models.shoppingcart.ShippingTypes;

import java.io.Serializable;
import java.util.ArrayList;

public class Company_Info implements Serializable
{
    public String id;
    
    public String name;
    
    public String slug;
    
    public String email;
    
    public String url;
    
    public String company_profile;
    
    public String shipping_info;
    
    public int has_free_shipping;
    
    public String facebook_page;
    
    public ArrayList<ShippingTypes> shipping_types;
}
