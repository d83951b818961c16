package com.alrevia.mk.models;

/**
 * A gift option tag: name is the label shown, tag the value the gift filter uses.
 */
public class TagModel {

    private String name;
    private String tag;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return name + ": " + tag;
    }
}
