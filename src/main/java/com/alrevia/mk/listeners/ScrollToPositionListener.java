/*
 * Callback that asks its implementer to scroll to a given list position.
 */
package com.alrevia.mk.listeners;

public interface ScrollToPositionListener {
    void scrollTo(int position);
}
