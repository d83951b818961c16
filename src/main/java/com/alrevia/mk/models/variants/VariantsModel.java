/*
 * Serializable payload holding the variant selectors and the filter options.
 */
package com.alrevia.mk.models.variants;

import java.io.Serializable;
import java.util.ArrayList;

public class VariantsModel implements Serializable {
    public ArrayList<VariantsSelector> variant_selectors;
    public ArrayList<Options> options;
}
