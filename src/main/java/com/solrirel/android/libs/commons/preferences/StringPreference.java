/*
 * Wraps one String entry of a SharedPreferences under a fixed key. Reads use a default that may be
 * null, and set and delete write through the editor's apply and return this for chaining.
 */
package com.solrirel.android.libs.commons.preferences;

import android.content.SharedPreferences;

public class StringPreference {

    protected final SharedPreferences mPreferences;

    protected final String mKey;

    private final String mDefaultValue;

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.mPreferences = preferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    /**
     * An absent key gives the default value, which may be null; isSet tells the two apart.
     */
    public String get() {
        return mPreferences.getString(mKey, mDefaultValue);
    }

    public boolean isSet() {
        return mPreferences.contains(mKey);
    }

    public StringPreference set(String value) {
        // Passing null as the value is treated by the editor like remove, so isSet then reports
        // false.
        mPreferences.edit().putString(mKey, value).apply();
        return this;
    }

    public StringPreference delete() {
        mPreferences.edit().remove(mKey).apply();
        return this;
    }
}
