/* Part of the small replacement for the com.dg.libs.rest client library (not served by any registry). */
package com.dg.libs.rest.domain;

/**
 * HTTP status code and message of a response; code 0 when no response arrived.
 */
public class ResponseStatus {

    private final int mStatusCode;
    private final String mStatusMessage;

    public ResponseStatus(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String toString() {
        return mStatusCode + " " + mStatusMessage;
    }
}
