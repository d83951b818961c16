/*
 * Summarizes a deal for coupon lists; variants holds CouponSimpleDeal entries of the same shape,
 * so entries can nest to any depth and any level may be null.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponSimpleDeal implements Serializable
{
    public int id;
    
    public String name;
    
    public String parent_name;
    
    public String title;
    
    public int total;
    
    public String image;
    
    public int company_id;
    
    public String company_name;
    
    public List<Integer> work_coupon_ids;
    
    public ArrayList<CouponSimpleDeal> variants;
}
