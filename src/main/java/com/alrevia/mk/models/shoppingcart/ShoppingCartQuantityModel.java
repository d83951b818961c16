/*
 * Pairs an Order payload with an error flag and PromotionCodeTotals held outside data.
 */
package com.alrevia.mk.models.shoppingcart;

import com.alrevia.mk.models.coupons.PromotionCodeTotals;

import java.io.Serializable;

public class ShoppingCartQuantityModel implements Serializable {
    public Order data;
    public boolean error;
    public PromotionCodeTotals totals;
}
