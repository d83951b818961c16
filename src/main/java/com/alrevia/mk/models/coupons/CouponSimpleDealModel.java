/*
 * Pairs one CouponSimpleDeal with the list of its coupon details.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;

public class CouponSimpleDealModel implements Serializable
{
    public CouponSimpleDeal deal;
    
    public CouponsDetailList data;
}
