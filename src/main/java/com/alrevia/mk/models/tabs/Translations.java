/*
 * Holds a name, description and slug for each of three languages (mk, al, en); getName and setName
 * only touch the mk entry.
 */
package com.alrevia.mk.models.tabs;

import java.io.Serializable;

public class Translations implements Serializable {

    public LanguageName mk;
    public LanguageName al;
    public LanguageName en;

    public class LanguageName implements Serializable {
        public String name;
        public String description;
        public String slug;

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Reads mk only; null when there is no mk entry.
     */
    public String getName(){
        return mk != null ? mk.name : null;
    }

    /**
     * Requires mk to be non-null; with mk null this call throws NullPointerException.
     */
    public void setName(String name) {
        mk.setName(name);
    }
}
