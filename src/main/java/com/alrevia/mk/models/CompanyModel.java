/*
 * Plain holder of a company's location, address, contact and profile fields, all public and
 * without logic; coordinates are floats while id and state_id are strings.
 */
package com.alrevia.mk.models;

public class CompanyModel {



    public int city_id;
    public int is_company_profile_enabled;
    public String facebook_page_url;
    public int country_id;
    public String zip;
    public String url;
    public float latitude;
    public String slug;
    public String address2;
    public int is_online_account;
    public String address1;
    public String state_id;
    public long user_id;
    public int map_zoom_level;
    public String id;
    public String phone;
    public String name;
    public float longitude;

}
