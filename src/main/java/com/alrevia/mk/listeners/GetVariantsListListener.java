package com.alrevia.mk.listeners;

import com.alrevia.mk.models.variants.VariantsSelector;

/**
 * Invoked on each variants list that is selected.
 */
public interface GetVariantsListListener {

    /**
     * Passes the selected variants together with the position of the clicked item.
     */
    void GetVariantsListClick(VariantsSelector clickedVariants,
                              int clickedItemPosition);
}
