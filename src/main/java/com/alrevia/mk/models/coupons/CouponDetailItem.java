/*
 * Describes one coupon: its id and name, a variant name, two code strings and an expiry date held
 * in the app's own Date type.
 */
package com.alrevia.mk.models.coupons;

import com.alrevia.mk.models.general.Date;

import java.io.Serializable;

public class CouponDetailItem implements Serializable
{
    public int id;
    
    public String name;
    
    public String variant_name;
    
    public String unique_coupon_code;
    
    public String coupon_code;
    
    public Date coupon_expiry_date;
}
