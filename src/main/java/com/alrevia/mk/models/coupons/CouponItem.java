/*
 * Pairs a full Deal with its coupon list and paging values; offset is an Integer, so it may be
 * null, while count and total default to zero.
 */
package com.alrevia.mk.models.coupons;

import com.alrevia.mk.models.deals.Deal;

import java.io.Serializable;
import java.util.List;

public class CouponItem implements Serializable
{
    public boolean error;
    
    public int count;
    
    public int total;
    
    public Integer offset;
    
    public List<Integer> work_coupon_ids;
    
    public int coupons_count;
    
    public Deal data;
    
    public CouponsDetailList coupons;
}
