/*
 * Keeps a single shared set of typed preference wrappers, which all read and write the default
 * SharedPreferences under fixed keys; init creates or replaces it and get hands it out. Screens
 * read and write through the returned wrappers or through the convenience getters and setters. The
 * static delete helpers clear user data in layers: deleteUserWithoutCard removes the token,
 * profile and address, deleteUser also removes the card fields, and deleteUserWithSecure then
 * writes a new secure level. saveCard and deleteCard change the stored card locally and then
 * report the change to the backend on a background thread through HttpUtil.
 */
package com.alrevia.mk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.models.ShippingAddress;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;
import com.solrirel.android.libs.commons.preferences.BooleanPreference;
import com.solrirel.android.libs.commons.preferences.IntegerPreference;
import com.solrirel.android.libs.commons.preferences.ListPreference;
import com.solrirel.android.libs.commons.preferences.LongPreference;
import com.solrirel.android.libs.commons.preferences.ModelPreference;
import com.solrirel.android.libs.commons.preferences.StringPreference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Process-wide holder of the app's typed preferences, kept in the default shared preferences.
 * The user values (name, id, balance, ...) are stored as the callers give them, which after login
 * is encrypted with the session token.
 */
public class PreferenceUtil {

    /**
     * The key the stored card fields are encrypted with; the card and checkout screens decrypt
     * with it.
     */
    public static final String CARD_KEY = "SECRET_KEY_PLACEHOLDER";

    /**
     * Null until init runs. get returns it unchecked, so every static helper below throws
     * NullPointerException if called before init.
     */
    private static PreferenceUtil sInstance;

    private final SharedPreferences mPreferences;

    private final StringPreference mGrouperToken;
    private final StringPreference mGrouperUserName;
    private final StringPreference mGrouperUserId;
    private final StringPreference mGrouperBalance;
    private final StringPreference mGrouperFbId;
    private final StringPreference mGrouperUserAvatar;
    private final StringPreference mGrouperName;
    private final StringPreference mGrouperLastName;
    private final StringPreference mGrouperUserEmail;
    private final StringPreference mGrouperHasCardName;
    private final StringPreference mGrouperHasCardNumber;
    private final StringPreference mGrouperHasCardMonth;
    private final StringPreference mGrouperHasCardYear;
    private final StringPreference mGrouperHasCardCvv;
    private final IntegerPreference mGrouperSecure;
    private final IntegerPreference mGrouperDealView;
    private final IntegerPreference mUpdateCheckCounter;
    private final LongPreference mDealsLastRefresh;
    private final LongPreference mCouponsLastRefresh;
    private final BooleanPreference mIsGCMEnabledFlag;
    private final BooleanPreference mHasDefaultAddress;
    private final ListPreference<DealModel> mGiftList;
    private final ListPreference<String> mLastSearches;
    private final ModelPreference<ShippingAddress> mShippingAddress;

    private PreferenceUtil(Context context) {
        // The application context is taken so the shared instance never holds on to an activity.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // Each wrapper is bound to its key and default here; renaming a key leaves the values
        // stored under the old key unread.
        mGrouperToken = new StringPreference(mPreferences, "grouper_token", null);
        mGrouperUserName = new StringPreference(mPreferences, "grouper_user", null);
        mGrouperUserId = new StringPreference(mPreferences, "grouper_user_id", null);
        mGrouperBalance = new StringPreference(mPreferences, "grouper_balance", null);
        mGrouperFbId = new StringPreference(mPreferences, "grouper_fb_id", null);
        mGrouperUserAvatar = new StringPreference(mPreferences, "grouper_user_avatar", null);
        mGrouperName = new StringPreference(mPreferences, "grouper_name", null);
        mGrouperLastName = new StringPreference(mPreferences, "grouper_last_name", null);
        mGrouperUserEmail = new StringPreference(mPreferences, "grouper_user_email", null);
        // The five card fields hold the CARD_KEY-encrypted strings written by saveCard and are
        // null until a card is saved.
        mGrouperHasCardName = new StringPreference(mPreferences, "grouper_has1a", null);
        mGrouperHasCardNumber = new StringPreference(mPreferences, "grouper_has1b", null);
        mGrouperHasCardMonth = new StringPreference(mPreferences, "grouper_has1c", null);
        mGrouperHasCardYear = new StringPreference(mPreferences, "grouper_has1d", null);
        mGrouperHasCardCvv = new StringPreference(mPreferences, "grouper_has1e", null);
        // The secure level starts at 0 and no delete helper clears it; only deleteUserWithSecure,
        // or a caller using the wrapper, changes it.
        mGrouperSecure = new IntegerPreference(mPreferences, "grouper_secure", 0);
        // A fresh install shows deals with BaseDealViewHolder.TYPE_SMALL until another view is
        // stored.
        mGrouperDealView = new IntegerPreference(mPreferences, "grouper_deal_view", BaseDealViewHolder.TYPE_SMALL);
        mUpdateCheckCounter = new IntegerPreference(mPreferences, "update_check_counter", 0);
        mDealsLastRefresh = new LongPreference(mPreferences, "deals_last_refresh", 0L);
        mCouponsLastRefresh = new LongPreference(mPreferences, "coupons_last_refresh", 0L);
        mIsGCMEnabledFlag = new BooleanPreference(mPreferences, "is_gcm_enabled", true);
        mHasDefaultAddress = new BooleanPreference(mPreferences, "has_default_address", false);
        // The gift list and last searches are stored as lists of DealModel and String. None of the
        // delete helpers touches them, so they outlive a sign-out.
        mGiftList = new ListPreference<>(mPreferences, "gift_list", DealModel.class);
        mLastSearches = new ListPreference<>(mPreferences, "last_searches", String.class);
        mShippingAddress = new ModelPreference<>(mPreferences, "shipping_address", ShippingAddress.class);
    }

    public static void init(Context context) {
        // Each call builds a fresh instance and replaces the previous one; wrappers fetched
        // earlier keep pointing at the old instance's fields.
        sInstance = new PreferenceUtil(context);
    }

    /**
     * init must have run first (App.onCreate does it).
     */
    public static PreferenceUtil get() {
        // Returns the instance last made by init, or null before the first init.
        return sInstance;
    }

    public StringPreference getGrouperToken() {
        return mGrouperToken;
    }

    public StringPreference getGrouperUserName() {
        return mGrouperUserName;
    }

    public StringPreference getGrouperUserId() {
        return mGrouperUserId;
    }

    public StringPreference getGrouperBalance() {
        return mGrouperBalance;
    }

    public StringPreference getGrouperFbId() {
        return mGrouperFbId;
    }

    public StringPreference getGrouperUserAvatar() {
        return mGrouperUserAvatar;
    }

    public StringPreference getGrouperName() {
        return mGrouperName;
    }

    public StringPreference getGrouperLastName() {
        return mGrouperLastName;
    }

    public StringPreference getGrouperUserEmail() {
        return mGrouperUserEmail;
    }

    public StringPreference getGrouperHasCardName() {
        return mGrouperHasCardName;
    }

    public StringPreference getGrouperHasCardNumber() {
        return mGrouperHasCardNumber;
    }

    public StringPreference getGrouperHasCardMonth() {
        return mGrouperHasCardMonth;
    }

    public StringPreference getGrouperHasCardYear() {
        return mGrouperHasCardYear;
    }

    public StringPreference getGrouperHasCardCvv() {
        return mGrouperHasCardCvv;
    }

    public IntegerPreference getGrouperSecure() {
        return mGrouperSecure;
    }

    /**
     * One of the BaseDealViewHolder TYPE_* values.
     */
    public IntegerPreference getGrouperDealView() {
        return mGrouperDealView;
    }

    public IntegerPreference getUpdateCheckCounter() {
        return mUpdateCheckCounter;
    }

    public LongPreference getDealsLastRefresh() {
        return mDealsLastRefresh;
    }

    public LongPreference getCouponsLastRefresh() {
        return mCouponsLastRefresh;
    }

    /**
     * Push notifications are on until the user turns them off.
     */
    public BooleanPreference getIsGCMEnabledFlag() {
        return mIsGCMEnabledFlag;
    }

    public boolean hasDefaultAddress() {
        return mHasDefaultAddress.get();
    }

    public void setHasDefaultAddress(boolean hasDefaultAddress) {
        mHasDefaultAddress.set(hasDefaultAddress);
    }

    public List<DealModel> getGiftList() {
        return mGiftList.get();
    }

    public void setGiftList(List<DealModel> giftList) {
        mGiftList.set(giftList);
    }

    public List<String> getLastSearches() {
        return mLastSearches.get();
    }

    public void setLastSearches(List<String> lastSearches) {
        mLastSearches.set(lastSearches);
    }

    /**
     * Null until an address has been stored.
     */
    public ShippingAddress getShippingAddress() {
        // isSet is checked first, so a never-stored address reads as null without calling get.
        return mShippingAddress.isSet() ? mShippingAddress.get() : null;
    }

    public void setShippingAddress(ShippingAddress address) {
        mShippingAddress.set(address);
    }

    /**
     * Removes the signed-in user's data and the remembered card; the secure level is kept.
     */
    public static void deleteUser() {
        // Profile entries are cleared first, then the five card fields. Unlike deleteCard, nothing
        // is sent to the backend.
        deleteUserWithoutCard();
        get().deleteCardFields();
    }

    /**
     * Removes the user's data and sets the secure level, which AppUtil.checkUpdate steps through.
     */
    public static void deleteUserWithSecure(int secure) {
        // deleteUser leaves the secure level alone, so writing it afterwards replaces the old
        // level with secure.
        deleteUser();
        get().getGrouperSecure().set(secure);
    }

    /**
     * Clears the token, the profile strings, the shipping address and its default flag. The card,
     * secure level, deal view, update counter, refresh times, push flag, gift list and last
     * searches survive.
     */
    public static void deleteUserWithoutCard() {
        PreferenceUtil p = get();
        p.mGrouperToken.delete();
        p.mGrouperUserName.delete();
        p.mGrouperUserId.delete();
        p.mGrouperBalance.delete();
        p.mGrouperFbId.delete();
        p.mGrouperUserAvatar.delete();
        p.mGrouperName.delete();
        p.mGrouperLastName.delete();
        p.mGrouperUserEmail.delete();
        p.mShippingAddress.delete();
        p.mHasDefaultAddress.delete();
    }

    /**
     * Stores the card encrypted with CARD_KEY and tells the backend the user has a saved card.
     */
    public static void saveCard(String userId, String name, String number, String month, String year, String cvv) {
        PreferenceUtil p = get();
        // Each of the five fields is encrypted separately with the same CARD_KEY.
        Crypt crypt = new Crypt();
        p.mGrouperHasCardName.set(crypt.encrypt(CARD_KEY, name));
        p.mGrouperHasCardNumber.set(crypt.encrypt(CARD_KEY, number));
        p.mGrouperHasCardMonth.set(crypt.encrypt(CARD_KEY, month));
        p.mGrouperHasCardYear.set(crypt.encrypt(CARD_KEY, year));
        p.mGrouperHasCardCvv.set(crypt.encrypt(CARD_KEY, cvv));
        // The backend is told only after all five fields are written, and its answer never changes
        // what was stored locally.
        postCardState(RestConstants.SAVE_CARD, userId, "YOUR_SAVED_CARD_TOKEN");
    }

    /**
     * Removes the stored card and tells the backend the user no longer has one.
     */
    public static void deleteCard(String userId) {
        get().deleteCardFields();
        // The local fields are removed first, even when userId is null; only the backend call
        // needs the id.
        postCardState(RestConstants.UNSAVE_CARD, userId, "YOUR_SERVICE_TOKEN");
    }

    private void deleteCardFields() {
        mGrouperHasCardName.delete();
        mGrouperHasCardNumber.delete();
        mGrouperHasCardMonth.delete();
        mGrouperHasCardYear.delete();
        mGrouperHasCardCvv.delete();
    }

    /**
     * Runs on its own thread; failures are only logged. Without a user id nothing is sent.
     */
    private static void postCardState(final String url, final String userId, final String token) {
        // A null id skips the request, but the local changes the caller already made stay in
        // place.
        if (userId == null) {
            return;
        }
        // A plain thread per call with no retry or callback, so the caller never learns whether
        // the backend got the update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>(2);
                // HttpUtil URL-encodes these names, so the body reads
                // "data%5Bid%5D=...&data%5Btoken%5D=...".
                params.add(new BasicNameValuePair("data[id]", userId));
                params.add(new BasicNameValuePair("data[token]", token));
                try {
                    // The response body is ignored; a 4xx or 5xx status arrives here as an
                    // IOException from HttpUtil.
                    HttpUtil.getHttpsString(url, params);
                } catch (IOException e) {
                    Timber.e(e, "Card state request failed");
                }
            }
        }).start();
    }
}
