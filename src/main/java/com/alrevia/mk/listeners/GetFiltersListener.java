package com.alrevia.mk.listeners;

import com.alrevia.mk.models.filters.FiltersModel;

/**
 * Invoked on each successful or unsuccessful filters call.
 */
public interface GetFiltersListener {

    /**
     * Invoked on the successful filters call.
     */
    void getFilterSuccessful(FiltersModel filterDetails);

    /**
     * Invoked on the unsuccessful filters call.
     * Returns the Exception.
     */
    void getFilterUnsuccessful(Exception ex);
}
