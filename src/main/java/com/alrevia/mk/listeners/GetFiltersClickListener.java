package com.alrevia.mk.listeners;

import android.widget.TextView;

import com.alrevia.mk.models.filters.SearchFilters;

/**
 * Invoked on each filter option which is clicked.
 */
public interface GetFiltersClickListener {

    /**
     * Invoked when a filter option is clicked.
     */
    void getFilterClick(SearchFilters clickedFilterDetails,
                        int clickedItemPosition,
                        TextView selectedFilterTextView);
}
