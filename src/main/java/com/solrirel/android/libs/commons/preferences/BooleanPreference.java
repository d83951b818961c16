/*
 * Wraps one boolean entry of a SharedPreferences under a fixed key. get reads it with a fallback,
 * isSet checks presence, and set and delete edit it and return this so calls can chain.
 */
package com.solrirel.android.libs.commons.preferences;

import android.content.SharedPreferences;

public class BooleanPreference {

    protected final SharedPreferences mPreferences;

    protected final String mKey;

    private final boolean mDefaultValue;

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.mPreferences = preferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    /**
     * An absent key gives the default value; isSet tells the two apart.
     */
    public boolean get() {
        return mPreferences.getBoolean(mKey, mDefaultValue);
    }

    public boolean isSet() {
        return mPreferences.contains(mKey);
    }

    public BooleanPreference set(boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after already sees the new value.
        mPreferences.edit().putBoolean(mKey, value).apply();
        return this;
    }

    public BooleanPreference delete() {
        mPreferences.edit().remove(mKey).apply();
        return this;
    }
}
