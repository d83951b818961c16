/*
 * Holds a Facebook sign-in's user id, username, email, names and access token, all as strings.
 */
package com.alrevia.mk.models.user;

import java.io.Serializable;

public class UserFacebook implements Serializable {
    public String user_id;
    public String username;
    public String email;
    public String first_name;
    public String last_name;
    public String access_token;
}
