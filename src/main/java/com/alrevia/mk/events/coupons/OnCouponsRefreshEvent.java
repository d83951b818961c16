/*
 * Carries a single refreshing flag that is set at construction and can only be read afterwards.
 */
package com.alrevia.mk.events.coupons;

public class OnCouponsRefreshEvent {

    private boolean isRefreshing;

    public OnCouponsRefreshEvent(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }
}
