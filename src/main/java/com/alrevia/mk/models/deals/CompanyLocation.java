/*
 * Describes one company location with its address, contact details, country, city, coordinates and
 * working hours.
 */
package com.alrevia.mk.models.deals;

import com.google.gson.annotations.SerializedName;
import com.alrevia.mk.models.user.City;
import com.alrevia.mk.models.user.Country;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyLocation implements Serializable
{
    /**
     * When Gson parses this class, the JSON key address1 fills this field, not a key called name.
     */
    @SerializedName("address1")
    public String name;
    
    public String address_one;
    
    public String address_two;
    
    public String address;
    
    public String email;
    
    public String phone;
    
    public Country country;
    
    public City city;
    
    public String zip;
    
    public String url;
    
    public float latitude;
    
    public float longitude;
    
    public ArrayList<CompanyWorkingHours> working_hours;
}
