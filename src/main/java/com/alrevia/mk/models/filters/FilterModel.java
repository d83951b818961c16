/*
 * Pairs an error flag with a FiltersModel payload.
 */
package com.alrevia.mk.models.filters;

import java.io.Serializable;

public class FilterModel implements Serializable {
    public boolean error;
    public FiltersModel data;
}
