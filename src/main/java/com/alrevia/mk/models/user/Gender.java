/*
 * A gender option: id, name, and created and modified text.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class Gender implements Serializable {
    public int id;
    public String name;
    public String created;
    public String modified;
}
