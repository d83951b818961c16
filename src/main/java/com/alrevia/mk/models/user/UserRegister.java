/*
 * Holds sign-up input: username, email, first and last name, gender as an int, a birth-date string
 * and a password.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class UserRegister implements Serializable {
    public String username;
    public String email;
    public String first_name;
    public String last_name;
    public int gender;
    public String dob;
    public String password;
}
