/*
 * Keeps one shared object that stores the signed-in user, one deal and named coupon sets in the
 * private preferences file "grouper_mk". Each value is saved as a Gson JSON string under its own
 * key. Writers serialize with Gson and readers parse the string back, so the stored model classes
 * must round-trip through Gson. The user and the deal use fixed keys, while coupons use a key the
 * caller supplies; hasCoupons and getCoupons must be given that same key.
 */
package com.alrevia.mk.menagers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.alrevia.mk.models.coupons.CouponsModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.util.CleverTapAppEventsUtil;

public class PreferencesManager {
    /**
     * Created on the first getInstance call; the Context passed then is the one kept for every
     * later call, and later contexts are ignored.
     */
    private static PreferencesManager instance;
    private SharedPreferences mPrefs;
    private static String DEAL = "deal";
    private static String USER = "user";
    private Context c;

    private PreferencesManager(Context context) {
        c = context;
        mPrefs = context.getSharedPreferences("grouper_mk", Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public void addUser(GModel user) {
        Gson gson = new Gson();
        // convert java object to JSON format,
        // and returned as JSON formatted string
        String json = gson.toJson(user);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so hasUser and getUser see the new user immediately.
        mPrefs.edit().putString(USER, json).apply();
        // The user is then handed on with the Context kept at creation.
        CleverTapAppEventsUtil.addUserEvent(c, user);
    }

    public void setDeal(Deal deal) {
        Gson gson = new Gson();
        // convert java object to JSON format,
        // and returned as JSON formatted string
        String json = gson.toJson(deal);
        // commit writes synchronously here, unlike the apply used for the user.
        mPrefs.edit().putString(DEAL, json).commit();
    }

    public void setCoupons(CouponsModel couponsModel, String coupons) {
        mPrefs.edit().remove(coupons).commit();
        String json = new Gson().toJson(couponsModel);
        mPrefs.edit().putString(coupons, json).commit();
    }

    public CouponsModel getCoupons(String key) {
        // A missing key yields the empty string, which Gson parses to null, so callers get null
        // unless hasCoupons is true for the key.
        String json = mPrefs.getString(key, "");
        CouponsModel couponsModel = new Gson().fromJson(json, CouponsModel.class);
        return couponsModel;
    }

    public boolean hasCoupons(String key) {
        return mPrefs.contains(key);
    }

    public Deal getDeal() {
        String json = mPrefs.getString(DEAL, "");
        Deal deal = new Gson().fromJson(json, Deal.class);
        return deal;
    }

    public GModel getUser() {
        String json = mPrefs.getString(USER, "");
        GModel user = new Gson().fromJson(json, GModel.class);
        return user;
    }

    public boolean hasUser() {
        return mPrefs.contains(USER);
    }

    public void removeUser() {
        mPrefs.edit().remove(USER).apply();
    }
}
