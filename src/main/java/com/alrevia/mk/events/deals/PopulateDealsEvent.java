/*
 * Carries a list of deal models; the constructor stores the list reference and the getter returns
 * it uncopied.
 */
package com.alrevia.mk.events.deals;

import com.alrevia.mk.models.DealModel;

import java.util.List;

public class PopulateDealsEvent {

    private List<DealModel> list;

    public PopulateDealsEvent(List<DealModel> list) {
        this.list = list;
    }

    public List<DealModel> getList() {
        return list;
    }
}
