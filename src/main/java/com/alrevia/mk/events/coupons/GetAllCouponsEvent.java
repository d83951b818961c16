/*
 * Carries no data, so only its type tells it apart from other events.
 */
package com.alrevia.mk.events.coupons;

public class GetAllCouponsEvent {
    public GetAllCouponsEvent() {
    }
}
