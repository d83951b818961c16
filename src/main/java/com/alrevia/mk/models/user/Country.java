/*
 * A country record; toString returns name, or a fixed placeholder label when name is null.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class Country implements Serializable {
    public String title;
    public int id;
    public String name;

    @Override
    public String toString() {
        return name != null ? name : "Држава";
    }

}
