/*
 * Callback whose single method takes no arguments and signals that a search should start.
 */
package com.alrevia.mk.interfaces;

public interface StartSeacrhActivityListener {
    void onStartSearch();
}
