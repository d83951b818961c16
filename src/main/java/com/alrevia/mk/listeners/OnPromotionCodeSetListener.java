package com.alrevia.mk.listeners;

/**
 * Represents listener for the promotion code.
 */
public interface OnPromotionCodeSetListener {

    /**
     * This interface will be triggered when promotion code is set.
     *
     * @param subTotal      sub total amount
     * @param total         total amount for promotion
     * @param promotionCode the promotion code
     */
    void onPromotionCodeSet(float subTotal, float total, String promotionCode);
}
