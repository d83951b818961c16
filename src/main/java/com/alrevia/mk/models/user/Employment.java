/*
 * An employment option with id, names, int active flag and timestamps; toString returns the
 * employment field, not name.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class Employment implements Serializable {

    public String employment;
    public int is_active;
    public String name;
    public int id;
    public String creaed;
    public String modified;

    @Override
    public String toString() {
        return employment;
    }
}
