/*
 * Public id and name_mk; toString returns name_mk alone.
 */
package com.alrevia.mk.models;

public class MunicipalityModel {

    public int id;

    public String name_mk;

    @Override
    public String toString()
    {
        return name_mk;
    }
}
