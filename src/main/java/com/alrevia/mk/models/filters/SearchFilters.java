/*
 * Groups FilterData entries under a name and dialog type. The filter list starts empty when
 * constructed.
 */
package com.alrevia.mk.models.filters;

import com.alrevia.mk.util.DialogType;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFilters implements Serializable {
    public DialogType type;
    public java.util.ArrayList<FilterData> filters = new ArrayList<>();
    public String name;
}
