/*
 * Collects static helpers used across the app: package version lookup, login state and logout, a
 * stepwise migration of stored user fields, intents for dialing and sharing, soft-keyboard
 * control, a refresh-age check, paired sort dialogs and runtime permission checks. Most helpers
 * read or write app settings through PreferenceUtil.get(). The permission helpers use the request
 * codes declared here, and callers must match those codes when they handle permission results.
 */
package com.alrevia.mk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.facebook.login.LoginManager;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.R;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.dialogs.SortDialogFragmentBG;
import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.services.Crypt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppUtil {

    /**
     * Request codes passed to requestPermissions; the activity's permission-result callback
     * receives them, which lets it tell a location request from a storage request.
     */
    public static final int LOCATION_PERMISSION = 1000;
    public static final int STORAGE_PERMISSION = 1001;

    /**
     * Returns an empty string if the package lookup fails, after logging the exception.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("tag", "", e);
            return "";
        }
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("tag", "", e);
            return 0;
        }
    }

    /**
     * Logged in means a non-empty stored user name; TextUtils.isEmpty treats null as empty, so a
     * missing name also counts as logged out.
     */
    public static boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get());
    }

    /**
     * Decrypts the stored user id, using the stored token as key, before deleteUser runs, so the
     * background request still has the id whatever that call clears. The Facebook session is then
     * logged out. The UNSAVE_CARD call runs on a new thread because it blocks on network I/O,
     * which Android does not allow on the main thread. A failure there is only printed, and logout
     * does not wait for the call.
     */
    public static void logoutUser(final Context context) {
        final String userId = new Crypt().decrypt(PreferenceUtil.get().getGrouperToken().get(), PreferenceUtil.get().getGrouperUserId().get());
        PreferenceUtil.deleteUser();
        LoginManager.getInstance().logOut();

        final Runnable unsaveCardTask = new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>(2);
                params.add(new BasicNameValuePair("data[id]", userId));
                params.add(new BasicNameValuePair("data[token]", "YOUR_REQUESTS_TOKEN"));
                try {
                    HttpUtil.getHttpsString(RestConstants.UNSAVE_CARD, params);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(unsaveCardTask).start();
    }

    /**
     * Runs a stepwise migration driven by the stored GrouperSecure value. At 0, if a token exists,
     * the user name, user id and balance, plus the avatar and Facebook id when present, are saved
     * again encrypted with the token as key, and the value becomes 1; with no token it becomes 1
     * directly. The checks below run in the same call, so a value of 1 leads to
     * deleteUserWithSecure(2), whether it was just set or stored earlier. If the value then reads
     * 2, deleteUserWithSecure(3) runs.
     */
    public static void checkUpdate() {

        if (PreferenceUtil.get().getGrouperSecure().get() == 0) {
            String deviceId = PreferenceUtil.get().getGrouperToken().get();
            if (deviceId != null) {

                // Every plain value is read before any encrypted write, because the same keys are
                // overwritten below.
                String userEnc = PreferenceUtil.get().getGrouperUserName().get();
                String user = userEnc;

                String grouperBalanceEnc = PreferenceUtil.get().getGrouperBalance().get();
                String grouperBalance = grouperBalanceEnc;

                String fbIdEnc = PreferenceUtil.get().getGrouperFbId().get();
                String fbId = fbIdEnc;

                String avatarEnc = PreferenceUtil.get().getGrouperUserAvatar().get();
                String avatar = avatarEnc;

                String grouperUserIdEnc = PreferenceUtil.get().getGrouperUserId().get();
                String grouperUserId = grouperUserIdEnc;


                Crypt cr = new Crypt();
                PreferenceUtil.get().getGrouperUserName().set(cr.encrypt(deviceId, user));
                PreferenceUtil.get().getGrouperToken().set(deviceId);
                PreferenceUtil.get().getGrouperUserId().set(cr.encrypt(deviceId, grouperUserId));
                // The avatar and Facebook id are optional and left untouched when null; the other
                // fields are encrypted in every case.
                if(avatar != null)
                    PreferenceUtil.get().getGrouperUserAvatar().set(cr.encrypt(deviceId, avatar));
                if(fbId!=null)
                    PreferenceUtil.get().getGrouperFbId().set(cr.encrypt(deviceId, fbId));
                PreferenceUtil.get().getGrouperBalance().set(cr.encrypt(deviceId, grouperBalance));
                PreferenceUtil.get().getGrouperSecure().set(1);

            } else {
                PreferenceUtil.get().getGrouperSecure().set(1);
            }
        }
        if (PreferenceUtil.get().getGrouperSecure().get() == 1)
            PreferenceUtil.deleteUserWithSecure(2);

        if (PreferenceUtil.get().getGrouperSecure().get() == 2)
            PreferenceUtil.deleteUserWithSecure(3);
    }

    public static SpannableString positionVersionTextInNavFooter(String versionText) {
        SpannableString s = new SpannableString(versionText);
        // A single span from 0 to the string's length centers all of the text when it is laid out.
        s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 0);
        return s;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. If
     * no dialer handles the intent, or anything else throws, a toast reports the error.
     */
    public static void makeCall(Context context, String number) {
        String uri = "tel:" + number;
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            BaseNotificationUtil.makeSingleShowToast(context.getString(R.string.telephony_error));
        }
    }

    /**
     * Showing forces the keyboard open through toggleSoftInput. Hiding needs the focused view's
     * window token, so when no view has focus nothing happens.
     */
    public static void toggleSoftKeyboard(Activity activity, boolean isShown) {
        if (isShown) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Null gives false; otherwise the whole sequence must match the platform's EMAIL_ADDRESS
     * pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Shares the deal's short name, a blank line and a link built from its slug, through a chooser
     * titled with item_send_to.
     */
    public static void openShareMenu(Context context, Deal deal) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, deal.short_name + "\n\nhttps://deals.example/deal/" + deal.slug);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.item_send_to)));
    }

    /**
     * Works like the Deal overload, but reads the name and slug through ItemModel getters and
     * builds the link on a different path.
     */
    public static void openShareMenu(Context context, ItemModel item) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.getShortName() + "\n\nhttps://deals.example/skopje/deal/" + item.getSlug());
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.item_send_to)));
    }

    /**
     * Compares the current time with the stored last-refresh time in milliseconds, truncated to
     * whole seconds. A refresh 240 s ago gives false unless forseDownload is true, and one 301 s
     * ago gives true. Exactly 300 s still counts as fresh.
     */
    public static boolean isPastRefreshTime(boolean forseDownload){

        long date_refreshed = PreferenceUtil.get().getDealsLastRefresh().get();
        Date now = new Date();
        long currenttime = now.getTime();
        long diff = currenttime - date_refreshed;
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);
        return diffInSec > 300 || forseDownload;
    }

    /**
     * Shows SortDialogFragmentBG first and the sort dialog second, each under its own tag.
     * removeDialogFragment removes both by the same tags.
     */
    public static void showDialogFragment(Activity activity, DialogType type){
        SortDialogFragment sortDialogFragment = new SortDialogFragment();
        sortDialogFragment.setFilterType(type);
        sortDialogFragment.setCancelable(true);
        BaseFragmentUtil.showDialogFragment(new SortDialogFragmentBG(), SortDialogFragmentBG.TAG, activity.getFragmentManager());
        BaseFragmentUtil.showDialogFragment(sortDialogFragment, SortDialogFragment.TAG, activity.getFragmentManager());
    }

    /**
     * Works like the overload above, but configures and shows a SortDialogFragment passed in by
     * the caller instead of a new one.
     */
    public static void showDialogFragment(Activity activity, DialogType type, SortDialogFragment sortDialogFragment){
        sortDialogFragment.setFilterType(type);
        sortDialogFragment.setCancelable(true);
        BaseFragmentUtil.showDialogFragment(new SortDialogFragmentBG(), SortDialogFragmentBG.TAG, activity.getFragmentManager());
        BaseFragmentUtil.showDialogFragment(sortDialogFragment, SortDialogFragment.TAG, activity.getFragmentManager());
    }

    public static void removeDialogFragment(Activity activity){
        BaseFragmentUtil.removeDialogFragment(SortDialogFragmentBG.TAG, activity.getFragmentManager());
        BaseFragmentUtil.removeDialogFragment(SortDialogFragment.TAG, activity.getFragmentManager());
    }

    /**
     * Runs the task at once only if coarse location is already granted. Otherwise it only requests
     * the permission with LOCATION_PERMISSION and does not run the runnable; the caller must run
     * it from the permission-result callback. Calling checkSelfPermission on an Activity requires
     * API level 23.
     */
    public static void checkLocationPermission(Activity activity, Runnable runnable){
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, AppUtil.LOCATION_PERMISSION);
        } else {
            runnable.run();
        }
    }

    /**
     * Follows the same pattern for WRITE_EXTERNAL_STORAGE, with STORAGE_PERMISSION as the request
     * code.
     */
    public static void checkStoragePermission(Activity activity, Runnable runnable){
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppUtil.STORAGE_PERMISSION);
        } else {
            runnable.run();
        }
    }
}
