/*
 * Result of applying a promotion code: messages, the recalculated totals and the matching code.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponCode implements Serializable
{
    public ArrayList<String> messages;
    
    public PromotionCodeTotals totals;
    
    public PromotionCode promotion_code;
}
