/*
 * Carries a deal id and whether that deal is now a favourite; both values are set at construction
 * and only read afterwards.
 */
package com.alrevia.mk.events.app;

public class OnFavouriteDealChangedEvent {

    private int dealId;
    private boolean isFavourite;

    public OnFavouriteDealChangedEvent(int dealId, boolean isFavourite) {
        this.dealId = dealId;
        this.isFavourite = isFavourite;
    }

    public int getDealId() {
        return dealId;
    }

    public boolean isFavourite() {
        return isFavourite;
    }
}
