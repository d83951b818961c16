/*
 * Holds four float amounts for an order with a promotion code: total, discount, shipping total and
 * original total.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;

public class PromotionCodeTotals implements Serializable
{
    public float total;
    
    public float discount;
    
    public float shipping_total;
    
    public float original_total;
}
