package com.alrevia.mk.listeners;

import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Variant;

import java.util.ArrayList;

/**
 * Represents a listener for each variant that is selected from a one of the variants.
 */
public interface GetSelectedVariantListener {

    /**
     * This interface will be triggered when a variant is selected in the view.
     *
     * @param clickedVariant      the variant that is selected
     * @param selectedSuboptions  the selected sub options if any
     */
    void onVariantSelected(Variant clickedVariant, ArrayList<Options> selectedSuboptions);
}
