/*
 * Wraps one int entry of a SharedPreferences under a fixed key. Reads fall back to the default
 * given at construction, and both writes go through the editor's apply and return this for
 * chaining.
 */
package com.solrirel.android.libs.commons.preferences;

import android.content.SharedPreferences;

public class IntegerPreference {

    protected final SharedPreferences mPreferences;

    protected final String mKey;

    private final int mDefaultValue;

    public IntegerPreference(SharedPreferences preferences, String key, int defaultValue) {
        this.mPreferences = preferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    /**
     * An absent key gives the default value; isSet tells the two apart.
     */
    public int get() {
        return mPreferences.getInt(mKey, mDefaultValue);
    }

    public boolean isSet() {
        return mPreferences.contains(mKey);
    }

    public IntegerPreference set(int value) {
        mPreferences.edit().putInt(mKey, value).apply();
        return this;
    }

    public IntegerPreference delete() {
        // After removal isSet is false and get gives the default again until set is called.
        mPreferences.edit().remove(mKey).apply();
        return this;
    }
}
