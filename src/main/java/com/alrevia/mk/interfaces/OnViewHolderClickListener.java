package com.alrevia.mk.interfaces;

/**
 * Represents callback mechanism for the listeners dealing with the view holder click events.
 */
public interface OnViewHolderClickListener {

    /**
     * Receives only the adapter position, so the implementer looks up the item.
     */
    void onItemClick(int position);
}
