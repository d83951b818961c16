package com.alrevia.mk.interfaces;

import com.alrevia.mk.models.DealModel;

import java.util.List;

/**
 * Callback that receives a date-filtered deal list and can switch an empty-view state on or off.
 */
public interface OnDateFilterFinishedInterface {
    void onDateFilterFinished(List<DealModel> dealList);

    void setEmptyViewImplementation();

    void removeEmptyViewImplementation();
}
