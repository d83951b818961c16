/*
 * Every call reaches CleverTap through getInstance, which gives null for a null context. dealEvent
 * builds a property map and passes it to sendSimpleEvent. addUserEvent and getNotificationValues
 * build profile maps for onUserLogin and pushProfile. The SIMPLE_EVENT constants are the event
 * names callers pass in.
 */
package com.alrevia.mk.util;

import android.content.Context;
import android.location.Location;

import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.models.variants.Variant;
import com.clevertap.android.sdk.CleverTapAPI;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Sends events, the user profile, the push token and the location to CleverTap. Without a
 * CleverTap instance (no account set up) every call does nothing.
 */
public class CleverTapAppEventsUtil {

    /**
     * These strings are sent unchanged as event names, so editing one changes the name recorded
     * from then on.
     */
    public static final String SIMPLE_EVENT_VIEWED_APP_SCREEN = "Viewed App Screen";
    public static final String SIMPLE_EVENT_VIEWED_SHOPPING_CART = "Viewed Shopping Cart";
    public static final String SIMPLE_EVENT_VIEWED_DEAL = "Viewed Deal";
    public static final String SIMPLE_EVENT_CLICKED_MENU_ITEM = "Clicked Menu Item";
    public static final String SIMPLE_EVENT_CLICKED_CHOSE_CATEGORY = "Clicked Choose Category";
    public static final String SIMPLE_EVENT_SEARCHED = "Searched";
    public static final String SIMPLE_EVENT_ADD_CART = "Added To Cart";
    public static final String SIMPLE_EVENT_REMOVE_CART = "Removed From Cart";
    public static final String SIMPLE_EVENT_BUY_NOW = "Buy Now";
    public static final String SIMPLE_EVENT_ADD_WISHLIST = "Added To Wishlist";
    /**
     * Also the Facebook event name for a pre-reservation (FacebookAppEventsUtil).
     */
    public static final String SIMPLE_EVENT_MADE_PRE_RESERVATION = "Made Pre Reservation";
    public static final String SIMPLE_EVENT_INIT_CHECKOUT = "Initiated Checkout";

    /**
     * A null props sends the event without properties.
     */
    public static void sendSimpleEvent(Context context, String event, Map<String, Object> props) {
        CleverTapAPI cleverTap = getInstance(context);
        if (cleverTap == null) {
            return;
        }
        // The event and its properties are also logged at debug level through Timber.
        Timber.d("CleverTap event %s %s", event, props);
        if (props == null) {
            cleverTap.pushEvent(event);
        } else {
            cleverTap.pushEvent(event, props);
        }
    }

    /**
     * An event about one deal; a chosen variant adds its id and name and its price replaces the
     * deal's.
     */
    public static void dealEvent(Context context, String event, Deal deal, Variant variant) {
        // A null deal sends nothing at all.
        if (deal == null) {
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put("Deal ID", deal.id);
        props.put("Deal Name", deal.name);
        props.put("Deal Slug", deal.slug);
        props.put("Category Name", deal.category);
        // Without company_info, the Company Name key is left out of the map instead of being sent
        // as null.
        if (deal.company_info != null) {
            props.put("Company Name", deal.company_info.name);
        }
        props.put("Price", deal.discounted_price);
        if (variant != null) {
            props.put("Variant ID", variant.id);
            props.put("Variant Name", variant.name);
            // The same HashMap key is put again, so the variant's price replaces the deal's. For
            // example, a deal at 1000 with a variant at 800 sends Price 800.
            props.put("Price", variant.discounted_price);
        }
        sendSimpleEvent(context, event, props);
    }

    /**
     * Identifies the signed-in user to CleverTap with the customer's id, e-mail and name.
     */
    public static void addUserEvent(Context context, GModel user) {
        CleverTapAPI cleverTap = getInstance(context);
        // The user, its data and its customer must all be present; otherwise no login is sent.
        if (cleverTap == null || user == null || user.data == null || user.data.customer == null) {
            return;
        }
        User customer = user.data.customer;
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("Identity", customer.id);
        profile.put("Email", customer.email);
        if (customer.profile != null) {
            // Name joins first and last name with one space. Without a profile, the username
            // stands in and no Phone is sent.
            profile.put("Name", customer.profile.first_name + " " + customer.profile.last_name);
            profile.put("Phone", customer.profile.phone);
        } else {
            profile.put("Name", customer.username);
        }
        cleverTap.onUserLogin(profile);
    }

    /**
     * Tells CleverTap whether the user takes push messages, from the app's notification setting.
     */
    public static void getNotificationValues(Context context) {
        CleverTapAPI cleverTap = getInstance(context);
        if (cleverTap == null) {
            return;
        }
        HashMap<String, Object> profile = new HashMap<>();
        // The value comes from the stored GCM-enabled flag in PreferenceUtil and is sent under the
        // profile key MSG-push.
        profile.put("MSG-push", PreferenceUtil.get().getIsGCMEnabledFlag().get());
        cleverTap.pushProfile(profile);
    }

    public static void addTokenFCM(Context context, String token) {
        CleverTapAPI cleverTap = getInstance(context);
        if (cleverTap != null) {
            // The true argument registers the token for push instead of unregistering it.
            cleverTap.pushFcmRegistrationId(token, true);
        }
    }

    public static void sendLocationEvent(Context context, Location location) {
        CleverTapAPI cleverTap = getInstance(context);
        if (cleverTap != null) {
            cleverTap.setLocation(location);
        }
    }

    private static CleverTapAPI getInstance(Context context) {
        // Passing the application context means the SDK is never handed an activity or view
        // context.
        return context != null ? CleverTapAPI.getDefaultInstance(context.getApplicationContext()) : null;
    }
}
