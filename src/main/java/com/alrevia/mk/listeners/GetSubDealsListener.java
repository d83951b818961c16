package com.alrevia.mk.listeners;

import com.alrevia.mk.models.deals.Deal;

/**
 * Invoked on each sub-deal click.
 */
public interface GetSubDealsListener {
    /**
     * @param deal the clicked {@link Deal Deal}
     */
    void getSubDealsClickListener(Deal deal);
}
