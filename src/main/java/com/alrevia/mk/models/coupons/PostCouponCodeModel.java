/*
 * Pairs a promotion code string with a list of order id strings.
 */
package com.alrevia.mk.models.coupons;

import java.util.ArrayList;

public class PostCouponCodeModel
{
    public String code;
    
    public ArrayList<String> order_ids;
}
