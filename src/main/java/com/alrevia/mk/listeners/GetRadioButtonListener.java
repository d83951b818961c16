package com.alrevia.mk.listeners;

import android.widget.RadioButton;

import com.alrevia.mk.models.variants.Options;

/**
 * Represents a listener for each filter option that is clicked.
 */
public interface GetRadioButtonListener {

    /**
     * This interface will be triggered when a {@link com.alrevia.mk.models.variants.Options Options}
     * is selected.
     *
     * @param filterChekboxButton the selected button for the {@link com.alrevia.mk.models.variants.Options Options}
     * @param selectedOptions     the selected {@link com.alrevia.mk.models.variants.Options Options}
     */
    void getFilterClickSuccessful(RadioButton filterChekboxButton, Options selectedOptions);
}
