/*
 * Holds a full user profile: contact and address text, coordinates as strings, nested Gender,
 * Country, City, Municipality, Relationship, Employment, Education and IncomeRange objects, and
 * lifestyle flags. City and municipality appear both as nested objects and as ids, and employment
 * has its own city and municipality.
 */
package com.alrevia.mk.models.user;

import com.alrevia.mk.models.general.Date;

import java.io.Serializable;

public class UserProfile implements Serializable {
    public int id;
    public boolean is_default;
    public String username;
    public String middle_name;
    public String phone;
    public String zip_code;
    public String phone_number;
    public Gender gender;
    public Country country;
    public String first_name;
    public String last_name;
    public String email;
    public String about_me;
    public City city;
    public City employment_city;
    public Municipality municipality;
    public Municipality employment_municipality;
    public Relationship relationship;
    public String address;
    public int city_id;
    /**
     * Integer, unlike the int city_id, so it can be null when no municipality is set.
     */
    public Integer municipality_id;
    public String latitude;
    public String longitude;
    public String full_name;


    public String password;
    public Date date_of_birth;
    public Employment employment;
    public Education education;
    public IncomeRange income_range;
    public String password_confirmation;
    public boolean has_children;
    public boolean has_car;
    public boolean does_sport;
    public boolean own_home;
    /**
     * Boxed Booleans, so these two can be null as well as true or false.
     */
    public Boolean terms_and_conditions;
    public Boolean email_newsletter;

}
