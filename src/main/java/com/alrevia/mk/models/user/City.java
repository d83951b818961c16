/*
 * A city id and name; toString returns the name, which is null when unset.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class City implements Serializable {

    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
