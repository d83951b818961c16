/*
 * Serializable address holder with public fields; strings start empty and both ids start at zero.
 */
package com.alrevia.mk.models;

import java.io.Serializable;

public class ShippingAddress implements Serializable{

    public String name = "";

    public String city = "";

    public String municipality = "";

    public String address = "";

    public String phone = "";

    public int municipality_id;

    public int city_id;


}
