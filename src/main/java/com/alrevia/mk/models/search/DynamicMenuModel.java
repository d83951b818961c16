/*
 * Pairs an error flag with a DynamicMenuData payload.
 */
package com.alrevia.mk.models.search;

import java.io.Serializable;

public class DynamicMenuModel implements Serializable {
    public boolean error;
    public DynamicMenuData data;
}
