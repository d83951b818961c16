package com.alrevia.mk.interfaces;

import com.alrevia.mk.models.variants.Options;

/**
 * Represents listener for each option displayed in the filter dialog.
 */
public interface FilterDialogListener {

    /**
     * Called with the option the user picked in the filter dialog.
     */
    void onFilterSelected(Options selectedOption);
}
