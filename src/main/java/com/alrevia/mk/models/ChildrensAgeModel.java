/*
 * Serializable pair of an age and whether it is selected.
 */
package com.alrevia.mk.models;

import java.io.Serializable;

public class ChildrensAgeModel implements Serializable {
    public boolean selected;
    public int age;
}
