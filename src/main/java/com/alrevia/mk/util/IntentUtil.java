/*
 * Opens the app's screens from a calling Activity, with one method per destination. Most methods
 * only build an explicit Intent for the target class. A few also pass extras under the keys
 * "section", "Login", "next_action", "item", "variants" and "url", and the receiving activities
 * must read them under exactly those names. Only startPreReservationActivity expects a result
 * back, so its caller has to handle request code 1234 in onActivityResult.
 */
package com.alrevia.mk.util;

import android.app.Activity;
import android.content.Intent;

import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.variants.VariantModelsData;
import com.alrevia.mk.modules.contact.ContactActivity;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.emailreports.EmailReportsActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.help.HelpActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.payment.PolicyActivity;
import com.alrevia.mk.modules.payment.TermsActivity;
import com.alrevia.mk.modules.prereservation.PreReservationActivity;
import com.alrevia.mk.modules.profile.MyOrdersActivity;
import com.alrevia.mk.modules.profile.ProfileActivity;
import com.alrevia.mk.modules.search.expandablelist.MainSearchActivity;
import com.alrevia.mk.modules.settings.SettingsActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.web.WebViewActivity;
import com.alrevia.mk.modules.wishlist.WishListActivity;

public class IntentUtil {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and finishes
     * every activity above it, instead of stacking another copy on top.
     */
    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * This overload adds no CLEAR_TOP flag. The wanted section travels only as the "section"
     * string extra.
     */
    public static void startMainActivity(Activity activity, String section) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("section", section);
        activity.startActivity(intent);
    }

    public static void startContactActivity(Activity activity) {
        Intent intent = new Intent(activity, ContactActivity.class);
        activity.startActivity(intent);
    }

    public static void startSettingsActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void startShoppingCartActivity(Activity activity) {
        Intent intent = new Intent(activity, ShoppingCartActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Two overloads open LoginActivity with different extras: this one sends the boolean "Login"
     * and the other sends a "next_action" string. Each call sets only one of them, so
     * LoginActivity finds the other key absent.
     */
    public static void startLoginActivity(Activity activity, boolean isLogin) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("Login", isLogin);
        activity.startActivity(intent);
    }

    public static void startLoginActivity(Activity activity, String nextAction) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("next_action", nextAction);
        activity.startActivity(intent);
    }

    public static void startMyCouponsActivity(Activity activity) {
        Intent intent = new Intent(activity, MyCouponsActivity.class);
        activity.startActivity(intent);
    }

    public static void startWishListActivity(Activity activity) {
        Intent intent = new Intent(activity, WishListActivity.class);
        activity.startActivity(intent);
    }

    public static void startProfileActivity(Activity activity) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent);
    }

    public static void startMyOrdersActivity(Activity activity) {
        Intent intent = new Intent(activity, MyOrdersActivity.class);
        activity.startActivity(intent);
    }

    public static void startEmailActivity(Activity activity) {
        Intent intent = new Intent(activity, EmailReportsActivity.class);
        activity.startActivity(intent);
    }

    public static void startSearchActivity(Activity activity) {
        Intent intent = new Intent(activity, MainSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The terms and policy screens are separate activities and are opened with no extras.
     */
    public static void startTermsActivity(Activity activity) {
        Intent intent = new Intent(activity, TermsActivity.class);
        activity.startActivity(intent);
    }

    public static void startPolicyActivity(Activity activity) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        activity.startActivity(intent);
    }

    public static void startHelpActivity(Activity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The deal and its variants travel as the extras "item" and "variants", so both types must be
     * ones Intent.putExtra accepts, such as Parcelable or Serializable. Starting for a result with
     * request code 1234 means the caller receives the outcome in onActivityResult and must match
     * that same code.
     */
    public static void startPreReservationActivity(Activity activity, Deal deal, VariantModelsData variants) {
        Intent intent = new Intent(activity, PreReservationActivity.class);
        intent.putExtra("item", deal);
        intent.putExtra("variants", variants);
        activity.startActivityForResult(intent, 1234);
    }

    public static void startGiftActivity(Activity activity) {
        Intent intent = new Intent(activity, SendGiftActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The page address is passed on unchanged under "url", with no checking here.
     */
    public static void startWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }


}
