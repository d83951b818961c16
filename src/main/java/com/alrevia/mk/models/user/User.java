/*
 * Holds an account's basic fields as text (id, email, username, balance, birth date, gender,
 * avatar, Facebook id) plus a nested UserProfile with fuller details; mobile_reset is a nullable
 * Integer.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class User implements Serializable {


    public String date_of_birth;
    public String available_balance_amount;
    public String gender;
    public String avatar;
    public Integer mobile_reset;
    public String email;
    public String username;
    public String id;
    public String fb_user_id;
    public UserProfile profile;

}
