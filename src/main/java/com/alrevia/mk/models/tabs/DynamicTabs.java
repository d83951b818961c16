/*
 * Response envelope for tabs, pairing a GData payload with an error flag.
 */
package com.alrevia.mk.models.tabs;

import com.alrevia.mk.models.general.GData;

import java.io.Serializable;

public class DynamicTabs implements Serializable {

    public GData data;
    public boolean error;
}
