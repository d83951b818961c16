/*
 * One page of coupon groups, each a deal with its coupons, plus the total and a nullable offset.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponsData implements Serializable
{
    public int total;
    
    public Integer offset;
    
    public ArrayList<CouponSimpleDealModel> items;
}
