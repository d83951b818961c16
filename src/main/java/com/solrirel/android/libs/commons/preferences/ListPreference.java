/*
 * Stores a list under one SharedPreferences key as a Gson JSON string and reads it back. The class
 * given to the constructor is the element type used to rebuild the list.
 */
package com.solrirel.android.libs.commons.preferences;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

public class ListPreference<T> {

    protected Gson gson = new Gson();

    protected final SharedPreferences mPreferences;

    protected final String mKey;

    private Class cls;

    public ListPreference(SharedPreferences preferences, String key, Class aClass) {
        mPreferences = preferences;
        mKey = key;
        this.cls = aClass;
    }

    public List<T> get() {

        // An absent key reads as "[]", which parses to an empty list rather than null.
        return gson.fromJson(mPreferences.getString(mKey, "[]"), new ListParameterizedType(this.cls));
    }

    public boolean isSet() {
        return mPreferences.contains(mKey);
    }

    public ListPreference<T> set(List<T> value) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate get sees the new list.
        mPreferences.edit().putString(mKey, gson.toJson(value)).apply();
        return this;
    }

    public ListPreference<T> delete() {
        mPreferences.edit().remove(mKey).apply();
        return this;
    }


}
