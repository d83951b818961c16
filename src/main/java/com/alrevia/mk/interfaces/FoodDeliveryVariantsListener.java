package com.alrevia.mk.interfaces;

import com.alrevia.mk.models.variants.Variant;

/**
 * Represents listener fo various variants for the deals in the food delivery type.
 */
public interface FoodDeliveryVariantsListener {

    /**
     * Called with the variant the user picked for a food delivery deal.
     */
    void onFoodVariantSelected(Variant selectedVariant);
}
