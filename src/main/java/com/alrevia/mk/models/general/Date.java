/*
 * Holds a date as a string plus a timezone type and name.
 */
package com.alrevia.mk.models.general;

import java.io.Serializable;

public class Date implements Serializable{
    public String date;
    public int timezone_type;
    public String timezone;
}
