/*
 * Collects the fields for a card checkout: payer details, the deal, sub deal and quantity,
 * delivery location, and optional gift details. Numeric ids use Integer, so they may be left null.
 */
package com.alrevia.mk.models.checkout;

public class CardInfo
{
    public String token;
    
    public String full_name;
    
    public String mobile_phone;
    
    public String android;
    
    public String currency;
    
    public String user_id;
    
    public String address = null;
    
    public Integer deal_id;
    
    public String sub_deal_id;
    
    public Integer quantity;
    
    public Integer city_id;
    
    public Integer opstina_id;
    
    public String is_gift;
    
    public String gift_from;
    
    public String gift_to;
    
    public String gift_email;
    
    public String message;
}
