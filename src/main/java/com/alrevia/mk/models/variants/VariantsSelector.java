/*
 * Pairs a variant with a transient string-to-integer map, which setVariantMap replaces with a
 * copy.
 */
package com.alrevia.mk.models.variants;

import java.io.Serializable;
import java.util.HashMap;

public class VariantsSelector implements Serializable {
    public Variant variant;
    public transient HashMap<String, Integer> variantsMap = new HashMap<>();

    public void setVariantMap(HashMap<String, Integer> mapObject) {
        // Copies the given map, so later changes to the caller's map do not reach this one. A null
        // argument throws.
        this.variantsMap = new HashMap<>(mapObject);
    }
}
