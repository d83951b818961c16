/* Stand-in for the Monri card payment SDK (not served by any registry): the merchant's
 * authenticity token and whether the test environment is used. */
package com.monri.android.model;

public class MonriApiOptions {

    private final String mAuthenticityToken;
    private final boolean mDevelopmentMode;

    public MonriApiOptions(String authenticityToken, boolean developmentMode) {
        mAuthenticityToken = authenticityToken;
        mDevelopmentMode = developmentMode;
    }
}
