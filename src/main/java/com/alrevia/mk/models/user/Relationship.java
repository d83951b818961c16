/*
 * A relationship option with id, names, timestamps and an int active flag.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class Relationship implements Serializable {
    public int id;
    public String name;
    public String relationship;
    public String creaed;
    public String modified;
    public int is_active;
}
