package com.alrevia.mk.models;

/**
 * One newsletter; checked is whether the user is subscribed to it.
 */
public class EmailReportsModel {

    private int id;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
