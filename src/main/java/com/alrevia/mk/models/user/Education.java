/*
 * An education option with id, two name fields, an int active flag and creation text.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class Education implements Serializable {
    public String name;
    public int is_active;
    public String education;
    public int id;
    public String creaed;


}
