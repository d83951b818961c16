/*
 * Sends Firebase Analytics events for app open, sign-up, login, item and list views, searches,
 * wishlist adds, shares, cart adds, payment info, purchases and virtual-currency spending. Each
 * method builds a Bundle, or passes null, and logs it through the FirebaseAnalytics instance for
 * the given Context. The exception is sendBeginCheckoutEvent, which only appends its Bundle to a
 * list the caller supplies. Deal-based values are mostly the commission (discounted price times
 * commission percentage over 100) divided by 62.0. The class keeps no state beyond three key
 * constants, and its methods can be called in any order.
 */
package com.alrevia.mk.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.models.deals.Deal;

import java.util.ArrayList;

public class FirebaseAnalyticsUtil {
    /**
     * Key under which sendLoginEvent stores the user id.
     */
    private static final String USER_ID = "user_id";
    private static final String DEAL_ID = "deal_id";
    private static final String SUBDEAL_ID = "subdeal_id";

    /**
     * Simple app open event
     */
    public static void sendAppOpenEvent(Context applicationContext) {
        FirebaseAnalytics.getInstance(applicationContext).logEvent("app_open", null);
    }

    /**
     * On signup, with the signup method
     */
    public static void sendSignUpEvent(Context applicationContext, String method) {
        // Any exception thrown while building or logging is caught and printed, so a failed
        // sign-up event never reaches the caller.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            FirebaseAnalytics.getInstance(applicationContext).logEvent("sign_up", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On login, with userId
     */
    public static void sendLoginEvent(Context applicationContext, String userId) {
        // Handles errors the same way as sign-up; the id is stored under the user_id key.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(USER_ID, userId);
            FirebaseAnalytics.getInstance(applicationContext).logEvent("login", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendViewItemEvent(Context applicationContext, Deal deal) {
        // Unlike sign-up and login, there is no exception handling here, so a deal with a null
        // company_info throws to the caller.
        if (deal == null) return;

        Bundle params = new Bundle();

        // Related Item
        params.putString("item_id", deal.id + "");
        params.putString("item_name", deal.name);

        params.putString("company_name", deal.company_info.name);
        params.putString("category_name", deal.category);
        params.putString("category_section_name", deal.category_section_name);

        params.putString("agent", deal.agent);

        // Commission value converted from MKD to EUR
        double value = (deal.discounted_price * deal.commission_percentage) / 100;
        // Worked example: price 1000 at commission 15 gives 150, and 150 / 62.0 is about 2.42.
        double valueEuro = value / 62.0;

        // The price goes in as text built by concatenation, not as a numeric parameter.
        params.putString("price", valueEuro + "");

        FirebaseAnalytics.getInstance(applicationContext).logEvent("view_item", params);
    }

    /**
     * Similar to purchase event but when pre-reservation made.
     */
    public static void sendPreReservationEvent(Context applicationContext, Deal deal) {
        // Same parameters and value as sendViewItemEvent, logged under the custom name
        // "Made_Pre_reservation".
        if (deal == null) return;

        Bundle params = new Bundle();

        // Related Item
        params.putString("item_id", deal.id + "");
        params.putString("item_name", deal.name);

        params.putString("company_name", deal.company_info.name);
        params.putString("category_name", deal.category);
        params.putString("category_section_name", deal.category_section_name);

        params.putString("agent", deal.agent);

        // Commission value converted from MKD to EUR
        double value = (deal.discounted_price * deal.commission_percentage) / 100;
        double valueEuro = value / 62.0;

        params.putString("price", valueEuro + "");

        FirebaseAnalytics.getInstance(applicationContext).logEvent("Made_Pre_reservation", params);
    }

    public static void sendViewItemListEvent(Context applicationContext, String categoryName) {
        Bundle params = new Bundle();
        params.putString("item_category", categoryName);
        FirebaseAnalytics.getInstance(applicationContext).logEvent("view_item_list", params);
    }

    /**
     * No search term is attached; sendViewSearchResultsEvent is the method that carries it.
     */
    public static void sendSearchEvent(Context applicationContext) {
        FirebaseAnalytics.getInstance(applicationContext).logEvent("search", null);
    }

    public static void sendViewSearchResultsEvent(Context applicationContext, String searchTerm) {
        Bundle params = new Bundle();
        params.putString("search_term", searchTerm);
        FirebaseAnalytics.getInstance(applicationContext).logEvent("view_search_results", params);
    }

    /**
     * The raw discounted price is sent as text, with no commission and no division by 62.0, unlike
     * the deal events above.
     */
    public static void sendAddToWishlistEvent(Context applicationContext, ItemModel itemModel) {
        if (itemModel == null) return;

        Bundle params = new Bundle();
        params.putString("item_id", itemModel.getId() + "");
        params.putString("item_name", itemModel.getShortName());
        params.putString("item_category", itemModel.getCategoryId() + "");
        params.putString("price", itemModel.getDiscountPrice() + "");

        FirebaseAnalytics.getInstance(applicationContext).logEvent("add_to_wishlist", params);

    }

    /**
     * Overload for DealModel with the same keys, except that the price comes from getPrice().
     */
    public static void sendAddToWishlistEvent(Context applicationContext, DealModel dealModel) {
        if (dealModel == null) return;

        Bundle params = new Bundle();
        params.putString("item_id", dealModel.getId() + "");
        params.putString("item_name", dealModel.getShortName());
        params.putString("item_category", dealModel.getCategoryId() + "");
        params.putString("price", dealModel.getPrice() + "");

        FirebaseAnalytics.getInstance(applicationContext).logEvent("add_to_wishlist", params);

    }

    public static void sendAddPaymentInfoEvent(Context applicationContext) {
        FirebaseAnalytics.getInstance(applicationContext).logEvent("add_payment_info", null);
    }

    /**
     * Uses the same parameters as the ItemModel wishlist event, under the name "share".
     */
    public static void sendShareEvent(Context applicationContext, ItemModel itemModel) {
        if (itemModel == null) return;

        Bundle params = new Bundle();
        params.putString("item_id", itemModel.getId() + "");
        params.putString("item_name", itemModel.getShortName());
        params.putString("item_category", itemModel.getCategoryId() + "");
        params.putString("price", itemModel.getDiscountPrice() + "");

        FirebaseAnalytics.getInstance(applicationContext).logEvent("share", params);
    }

    public static void addToCart(Context applicationContext, Deal deal) {
        if (deal == null) return;

        Bundle params = new Bundle();

        // A child deal is reported under its parent_id when that is set, otherwise under its own
        // id.
        params.putString("item_id", deal.parent_id != null ? deal.parent_id + "" : deal.id + "");
        params.putString("item_name", deal.name);

        params.putString("company_name", deal.company_info.name);
        params.putString("category_name", deal.category);
        params.putString("category_section_name", deal.category_section_name);

        params.putString("agent", deal.agent);
        // Gives the same commission value divided by 62.0 as sendViewItemEvent, computed inline.
        params.putString("price", (((deal.discounted_price * deal.commission_percentage) / 100) / 62.0) + "");

        FirebaseAnalytics.getInstance(applicationContext).logEvent("add_to_cart", params);
    }

    /**
     * Logs nothing itself: it appends one Bundle describing this deal to purchaseList, which must
     * be non-null and which the caller owns.
     */
    public static void sendBeginCheckoutEvent(Context applicationContext, Deal deal, ArrayList<Bundle> purchaseList, int quantity) {
        if (deal == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_id", deal.parent_id != null ? deal.parent_id + "" : deal.id + "");

        bundle.putString("Company_Name", deal.company_info.name);
        bundle.putString("Category_Name", deal.category);
        bundle.putString("category_section_name", deal.category_section_name);

        bundle.putString("Deal_Slug", deal.slug);
        bundle.putString("Agent_Name", deal.agent);
        bundle.putString("currency", "MKD");

        // This amount is not divided by 62.0, is tagged MKD and is scaled by quantity: 1000 * 15 /
        // 100 * 2 = 300.
        double amount = deal.discounted_price * deal.commission_percentage / 100 * quantity;

        bundle.putString("price", amount + "");

        purchaseList.add(bundle);
    }

    /**
     * Uses Firebase's standard purchase event and parameter keys, with a numeric value in EUR. For
     * example, 1000 * 2 * 15 / 100 / 62.0 is about 4.84.
     */
    public static void sendECommercePurchaseEvent(Context applicationContext, double price, double commissionPercentage, int quantity) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "EUR");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, (price * quantity * commissionPercentage / 100) / 62.0);

        FirebaseAnalytics.getInstance(applicationContext).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    /**
     * The value arrives already as a string and is forwarded unchanged.
     */
    public static void sendSpendVirtualCurrencyEvent(Context applicationContext, String itemName, String value) {
        Bundle params = new Bundle();
        params.putString("item_name", itemName);
        params.putString("value", value);

        FirebaseAnalytics.getInstance(applicationContext).logEvent("spend_virtual_currency", params);
    }
}
