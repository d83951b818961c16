package com.alrevia.mk.listeners;

import com.alrevia.mk.models.search.DynamicMenuModel;

/**
 * Invoked on each successful or unsuccessful search menu call.
 */
public interface GetSearchMenuListener {

    /**
     * Invoked on the successful search menu call.
     */
    void getMenuSuccessful(DynamicMenuModel dynamicMenuModel);

    /**
     * Invoked on the unsuccessful search menu call.
     * Returns the Exception.
     */
    void getMenuUnsuccessful(Exception ex);
}
