package com.alrevia.mk.listeners;

import com.alrevia.mk.models.deals.DealSimpleData;

/**
 * Invoked on each successful or unsuccessful deals call.
 */
public interface GetDealsListener {

    /**
     * Invoked on the successful deals call.
     */
    void getDealsSuccessful(DealSimpleData.DealData dealsData);

    /**
     * Invoked on the unsuccessful deals call.
     * Returns the Exception.
     */
    void getDealsUnsuccessful(Exception ex);
}
