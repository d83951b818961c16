package com.alrevia.mk.listeners;

import com.alrevia.mk.models.coupons.CouponItem;

/**
 * Invoked on each successful or unsuccessful deal details call.
 */
public interface GetDealDetailsListener {

    /**
     * Invoked on the successful deal details call.
     */
    void getDealsSuccessful(CouponItem deal);

    /**
     * Invoked on the unsuccessful deal details call.
     * Returns the Exception.
     */
    void getDealsUnsuccessful(Exception ex);
}
