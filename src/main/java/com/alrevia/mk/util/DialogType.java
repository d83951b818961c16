package com.alrevia.mk.util;

/**
 * Kind of picker or filter. Gson maps the backend's lower-case names to the constants by name, so
 * the constants keep exactly those spellings; an unknown name reads as null.
 */
public enum DialogType {
    radio,
    select,
    modal,
    labels,
    list,
    options,
    checkbox,
    price,
    category,
    interests,
    locations,
    taxonomies,
    reset
}
