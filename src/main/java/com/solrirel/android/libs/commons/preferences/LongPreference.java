/*
 * Wraps one long entry of a SharedPreferences under a fixed key. get reads it, isSet checks
 * presence, and set and delete write it through apply and return this so calls can chain.
 */
package com.solrirel.android.libs.commons.preferences;

import android.content.SharedPreferences;

public class LongPreference {

    protected final SharedPreferences mPreferences;

    protected final String mKey;

    private final long mDefaultValue;

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        this.mPreferences = preferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    /**
     * An absent key gives the default value; isSet tells the two apart.
     */
    public long get() {
        // getLong throws ClassCastException when the key holds a value of another type.
        return mPreferences.getLong(mKey, mDefaultValue);
    }

    public boolean isSet() {
        return mPreferences.contains(mKey);
    }

    public LongPreference set(long value) {
        mPreferences.edit().putLong(mKey, value).apply();
        return this;
    }

    public LongPreference delete() {
        mPreferences.edit().remove(mKey).apply();
        return this;
    }
}
