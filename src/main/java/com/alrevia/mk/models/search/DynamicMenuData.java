/*
 * Holds a menu as a list of DynamicTabsData entries, next to a list of message strings.
 */
package com.alrevia.mk.models.search;

import com.alrevia.mk.models.tabs.DynamicTabsData;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicMenuData implements Serializable {
    public java.util.ArrayList<DynamicTabsData> menu;
    public java.util.ArrayList<String> messages;
}
