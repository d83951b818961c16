/*
 * A municipality with its id, the owning city_id, names in two languages and two numeric fields;
 * toString gives name_mk, or a fixed placeholder label when it is null.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class Municipality implements Serializable {

    public int id;
    public int city_id;
    public String name_mk;
    public String name_en;
    public int naselenie;
    public float povrsina;

    @Override
    public String toString() {
        return name_mk != null ? name_mk : "Општина";
    }
}
