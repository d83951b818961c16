/*
 * Serializable record of a display type: id, code, name, description and active flag.
 */
package com.alrevia.mk.models.variants;

import java.io.Serializable;

public class DisplayType implements Serializable {
    public boolean active;
    public String code;
    public String description;
    public String id;
    public String name;
}
