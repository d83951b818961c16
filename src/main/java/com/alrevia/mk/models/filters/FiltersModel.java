/*
 * Holds filter groups in a list that starts empty rather than null.
 */
package com.alrevia.mk.models.filters;

import java.io.Serializable;
import java.util.ArrayList;

public class FiltersModel implements Serializable {
    public java.util.ArrayList<SearchFilters> filters = new ArrayList<>();
}
