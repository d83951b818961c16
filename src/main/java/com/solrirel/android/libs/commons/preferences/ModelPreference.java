/*
 * Stores one object under a SharedPreferences key as a Gson JSON string and reads it back as the
 * class given to the constructor.
 */
package com.solrirel.android.libs.commons.preferences;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ModelPreference<T> {

    protected Gson gson = new Gson();

    protected final SharedPreferences mPreferences;

    protected final String mKey;

    private Class cls;

    public ModelPreference(SharedPreferences preferences, String key, Class aClass) {
        this.mPreferences = preferences;
        this.mKey = key;
        this.cls = aClass;
    }

    public T get() {
        // An absent key reads as "{}", so get returns an instance with default field values
        // instead of null; isSet is the way to tell the two apart.
        return (T) gson.fromJson(this.mPreferences.getString(this.mKey, "{}"), this.cls);
    }

    public boolean isSet() {
        return mPreferences.contains(this.mKey);
    }

    public ModelPreference<T> set(T value) {
        this.mPreferences.edit().putString(mKey, gson.toJson(value)).apply();
        return this;
    }

    public ModelPreference<T> delete() {
        // After removal isSet returns false and get falls back to the default instance.
        this.mPreferences.edit().remove(mKey).apply();
        return this;
    }


}
