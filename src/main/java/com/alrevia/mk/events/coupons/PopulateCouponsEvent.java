/*
 * Carries a list of coupon database models; the constructor stores the list reference as given and
 * the getter returns it without copying.
 */
package com.alrevia.mk.events.coupons;

import com.alrevia.mk.models.CouponDbModel;

import java.util.List;

public class PopulateCouponsEvent {

    private List<CouponDbModel> list;

    public PopulateCouponsEvent(List<CouponDbModel> list) {
        this.list = list;
    }

    public List<CouponDbModel> getList() {
        return list;
    }
}
