/*
 * Wraps a CouponCode result with an error flag that defaults to false.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;

public class CouponCodeModel implements Serializable
{
    public boolean error;
    
    public CouponCode data;
}
