package com.alrevia.mk.listeners;

import android.widget.CheckBox;

import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.variants.Options;

/**
 * Represents a listener for each filter option that is clicked.
 */
public interface GetCheckBoxButtonListener {

    /**
     * This interface will be triggered when a {@link com.alrevia.mk.models.variants.Options Options}
     * is selected.
     *
     * @param filterChekboxButton the selected button for the {@link com.alrevia.mk.models.variants.Options Options}
     * @param selectedOptions     the selected {@link com.alrevia.mk.models.variants.Options Options}
     */
    void getFilterClickSuccessful(CheckBox filterChekboxButton,
                                  Options selectedOptions);

    /**
     * Second callback on the same listener, carrying FilterData instead of Options; implementers
     * must provide both even if only one is used.
     */
    void getFilterDataClickSuccessful (CheckBox filterCheckBox, FilterData filters);
}
