package com.alrevia.mk.models;

/**
 * A city from the checkout payload, shown by its name.
 */
public class CityModel {

    public int id;

    public String name;

    @Override
    public String toString() {
        return name;
    }
}
