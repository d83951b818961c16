/*
 * Carries a single refreshing flag that is set at construction and can only be read afterwards.
 */
package com.alrevia.mk.events.deals;

public class OnDealsRefreshEvent {

    private boolean isRefreshing;

    public OnDealsRefreshEvent(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }
}
