package com.alrevia.mk.interfaces;

/**
 * Represents listener for the header view tabs.
 */
public interface HeaderViewTabListener {

    /**
     * @param index of the tab to be selected
     */
    void onTabSelected(int index);
}
