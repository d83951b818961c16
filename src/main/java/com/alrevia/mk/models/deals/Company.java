/*
 * Describes a merchant company with contact details, a main location plus a list of locations,
 * shipping types and work time texts. The flags has_free_shipping, is_reservation and is_store are
 * ints rather than booleans, so they are 0 when no value is set.
 */
package com.alrevia.mk.models.deals;

import com.alrevia.mk.models.shoppingcart.ShippingTypes;

import java.io.Serializable;
import java.util.ArrayList;

public class Company implements Serializable
{
    public int id;
    
    public String name;
    
    public String contact_email;
    
    public CompanyLocation main_location;
    
    public ArrayList<CompanyLocation> locations;
    
    public String web_page;
    
    public String phone;
    
    public String slug;
    
    public String url;
    
    public int has_free_shipping;
    
    public int is_reservation;
    
    public int is_store;
    
    public String facebook_page;
    
    public ArrayList<String> work_time;
    
    public ArrayList<ShippingTypes> shipping_types;
}
