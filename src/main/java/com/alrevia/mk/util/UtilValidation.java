package com.alrevia.mk.util;

public class UtilValidation {

    /**
     * True for the 2xx HTTP status codes.
     */
    public static boolean isRequestSuccssesfull(int code) {
        return code >= 200 && code < 300;
    }
}
