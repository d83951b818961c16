/*
 * Like CouponItem but carries a lighter DealSimple; the coupons come in data, with count, total
 * and a nullable offset for paging.
 */
package com.alrevia.mk.models.coupons;

import com.alrevia.mk.models.deals.DealSimple;

import java.io.Serializable;
import java.util.List;

public class CouponItemNew implements Serializable
{
    public boolean error;
    
    public int count;
    
    public int total;
    
    public Integer offset;
    
    public List<Integer> work_coupon_ids;
    
    public DealSimple deal;
    
    public CouponsDetailList data;
}
