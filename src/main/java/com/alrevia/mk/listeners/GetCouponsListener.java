package com.alrevia.mk.listeners;

import com.alrevia.mk.models.coupons.CouponsModel;

/**
 * Invoked on each successful or unsuccessful coupons call.
 */
public interface GetCouponsListener {

    /**
     * Invoked on the successful coupons call.
     */
    void getCouponsSuccessful(CouponsModel couponsModel);

    /**
     * Invoked on the unsuccessful coupons call.
     * Returns the Exception.
     */
    void getCouponsUnsuccessful(Exception ex);
}
