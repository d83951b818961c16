package com.alrevia.mk.util;

/**
 * Deal status names as the backend sends them; Gson maps them by constant name, so any other
 * status reads as null.
 */
public enum StatusName {
    Open,
    Tipped,
    Upcoming
}
