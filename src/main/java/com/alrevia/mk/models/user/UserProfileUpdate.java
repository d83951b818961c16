/*
 * Carries the editable profile fields for an update: strings for text, ids in place of nested
 * objects, and four lifestyle flags.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class UserProfileUpdate implements Serializable {

    public String phone;
    public String username;
    public String address;
    public String first_name;
    public String middle_name;
    public String last_name;
    public String zip_code;
    public String date_of_birth;
    public String about_me;
    public String email;

    public String latitude;
    public String longitude;

    /**
     * Primitive ints, so these always hold a value and default to 0 when unset.
     */
    public int gender_id;
    public int country_id;
    /**
     * These nullable ids start as null, so an option that was never chosen stays null rather than
     * 0.
     */
    public Integer city_id = null;
    public Integer municipality_id = null;
    public Integer employment_id = null;
    public Integer education_id = null;
    public Integer relationship_id = null;
    public Integer income_range_id = null;
    public Integer employment_city_id = null;
    public Integer employment_municipality_id = null;

    public boolean has_children;
    public boolean has_car;
    public boolean does_sport;
    public boolean own_home;

}
