package com.alrevia.mk.models;

/**
 * Status part of a mobiles_services answer: "error" is true when the call failed, with the reason
 * in "error_code".
 */
public class ResponseStatus {

    private boolean error;
    private String error_code;

    public boolean hasError() {
        return error;
    }

    public String getErrorCode() {
        return error_code;
    }
}
