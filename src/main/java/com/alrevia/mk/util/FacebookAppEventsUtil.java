/*
 * Sends analytics events through the Facebook App Events logger for registration, product views,
 * pre-reservations, wishlist adds, searches, cart adds, checkout, payment info and purchases. Each
 * method builds a fresh Bundle from a deal, an item or the cart list, works out a value, then
 * creates a new AppEventsLogger from the given Context and logs once. The methods share no state
 * and need no call order. Most deal values are the commission earned, which is the discounted
 * price times the commission percentage over 100, not the price itself. Every currency parameter
 * set here is MKD. The cart methods turn per-entry summaries into JSON with Gson and send that
 * JSON as the content parameter.
 */
package com.alrevia.mk.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.models.FacebookEventClass;
import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.variants.Variant;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Currency;

import timber.log.Timber;

public class FacebookAppEventsUtil {
    /**
     * Only the registration method is attached; no value or currency is sent with this event.
     */
    public static void sendCompleteRegistrationEvent(Context applicationContext, String method) {
        Timber.e("sendCompleteRegistrationEvent " + method);

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    public static void sendViewedContentEvent(Context applicationContext, Deal deal) {
        Timber.e("sendViewedContentEvent " + (deal != null ? deal.name : null));

        // A null deal still produces the log line above, but no event is sent.
        if (deal == null) return;

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, deal.id + "");

        // deal.company_info must be non-null, otherwise a NullPointerException is thrown before
        // anything is logged.
        params.putString("Company Name", deal.company_info.name);
        params.putString("Category Name", deal.category);
        params.putString("Section Name", deal.category_section_name);

        // A missing agent is replaced with an empty string and written back into the passed Deal,
        // so later readers of that same object see "" instead of null.
        if (deal.agent == null) deal.agent = "";
        params.putString("Agent Name", deal.agent);
        params.putString("Deal Slug", deal.slug);
        // Worked example: discounted_price 1000 and commission_percentage 15 give a value of 1000
        // * 15 / 100.0 = 150.0, not 1000.
        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, deal.discounted_price * deal.commission_percentage / 100.0, params);
    }

    /**
     * Builds the same parameters and value as sendViewedContentEvent, but logs under the custom
     * name held in CleverTapAppEventsUtil.SIMPLE_EVENT_MADE_PRE_RESERVATION. A null agent goes
     * into the Bundle as is, and the Deal is left unchanged.
     */
    public static void sendPreReservationEvent(Context applicationContext, Deal deal) {
        Timber.e("sendPreReservationEvent " + (deal != null ? deal.name : null));

        if (deal == null) return;

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, deal.id + "");

        params.putString("Company Name", deal.company_info.name);
        params.putString("Category Name", deal.category);
        params.putString("Section Name", deal.category_section_name);

        params.putString("Agent Name", deal.agent);
        params.putString("Deal Slug", deal.slug);
        AppEventsLogger.newLogger(applicationContext).logEvent(CleverTapAppEventsUtil.SIMPLE_EVENT_MADE_PRE_RESERVATION, deal.discounted_price * deal.commission_percentage / 100.0, params);
    }

    /**
     * The content type is "Deal" rather than "product", and the value is the item's discounted
     * price itself, with no commission applied.
     */
    public static void sendAddedToWishlistEvent(Context applicationContext, ItemModel itemModel) {
        Timber.e("sendAddedToWishlistEvent " + itemModel);

        if (itemModel == null) return;

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Deal");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemModel.getId() + "");

        // The category is sent as its numeric id turned into text, not as a category name.
        params.putString("Deal Category", itemModel.getCategoryId() + "");
        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, itemModel.getDiscountPrice(), params);
    }

    /**
     * Overload for DealModel with the same parameters as the ItemModel version, except that the
     * value comes from getPrice().
     */
    public static void sendAddedToWishlistEvent(Context applicationContext, DealModel dealModel) {
        Timber.e("sendAddedToWishlistEvent " + dealModel);

        if (dealModel == null) return;

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Deal");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, dealModel.getId() + "");

        params.putString("Deal Category", dealModel.getCategoryId() + "");

        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, dealModel.getPrice(), params);

    }

    /**
     * Search events carry no value. The success flag is passed through unchanged as a boolean
     * parameter.
     */
    public static void sendSearchedEvent(Context applicationContext, String queryText, String categoryName, boolean success) {
        Timber.e("sendSearchedEvent " + queryText + "  " + categoryName + "  " + success);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, queryText);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product_group");
        params.putBoolean(AppEventsConstants.EVENT_PARAM_SUCCESS, success);
        params.putString("Category Name", categoryName);
        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
    }

    /**
     * Requires a non-null deal with a non-null company_info, because neither is checked before
     * use.
     */
    public static void addToCart(Context applicationContext, Deal deal, Variant variant) {

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        // A child deal is reported under its parent's id when parent_id is set. For example,
        // parent_id 40 and id 41 send "40", and a null parent_id sends "41".
        int dealId = deal.parent_id != null ? deal.parent_id : deal.id;
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, dealId + "");

        params.putString("Company Name", deal.company_info.name);

        // Same write-back of an empty agent into the caller's Deal as in sendViewedContentEvent.
        if (deal.agent == null) deal.agent = "";
        params.putString("Agent Name", deal.agent);
        params.putString("Deal Slug", deal.slug);
        double value = 0;
        // A chosen variant's price and commission replace the deal's: a variant at 600 with 10 %
        // logs 60.0 whatever the deal's own figures. Both branches log the same event and differ
        // only in the value.
        if (variant != null) {
            value = variant.discounted_price * variant.commission_percentage / 100.0;
            AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, value, params);
        } else {
            value = deal.discounted_price * deal.commission_percentage / 100.0;
            AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, value, params);
        }
    }

    /**
     * Requires a non-null list whose entries each hold a non-null deal with a non-null
     * company_info. An empty list still logs a checkout, with total 0 and content "[]".
     */
    public static void sendInitiatedCheckoutEvent(Context applicationContext, ArrayList<ShoppingCartDealItem> shoppingCartDealList) {

        ArrayList<FacebookEventClass> eventList = new ArrayList<>();

        for (int i = 0; i < shoppingCartDealList.size(); i++) {
            ShoppingCartDealItem shoppingCartDealItem = shoppingCartDealList.get(i);

            Deal deal = shoppingCartDealItem.deal;

            FacebookEventClass facebookEvent = new FacebookEventClass();

            int dealId = deal.parent_id != null ? deal.parent_id : deal.id;
            facebookEvent.id = dealId;
            facebookEvent.companyName = deal.company_info.name;
            facebookEvent.sectionName = deal.category_section_name;
            facebookEvent.agentName = deal.agent;
            facebookEvent.dealSlug = deal.slug;

            // CALCULATE PURCHASE PRICE
            double financeValue = 0;
            // The product is not divided by 100 here; that division happens when the price string
            // is built below. Quantity is not included.
            if (shoppingCartDealItem.variant != null)
                financeValue = shoppingCartDealItem.variant.discounted_price * shoppingCartDealItem.variant.commission_percentage;
            else financeValue = shoppingCartDealItem.deal.discounted_price * shoppingCartDealItem.deal.commission_percentage;

            // Each price is kept as decimal text. For example, 1000 * 15 = 15000.0 becomes
            // "150.0".
            String price = String.valueOf(financeValue / 100);
            facebookEvent.price = price;

            eventList.add(facebookEvent);
        }

        // The total is rebuilt by parsing each stored price string back into a float, so it has
        // float precision. Cart entries at "150.0" and "60.0" give 210.0.
        float total = 0.0f;
        for (int i = 0; i < eventList.size(); i++) {
            total = total + Float.parseFloat(eventList.get(i).price);
        }

        // Gson turns the list of FacebookEventClass summaries into a JSON array, which is sent
        // unchanged as the content parameter below.
        Gson gson = new Gson();
        String json = gson.toJson(eventList);
        try {
            URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, json);

        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, total, params);
    }

    /**
     * Sends only the success flag, with no value, currency or cart data.
     */
    public static void sendAddedPaymentInfoEvent(Context applicationContext, boolean success) {
        Timber.e("sendAddedPaymentInfoEvent " + success);

        Bundle params = new Bundle();
        params.putBoolean(AppEventsConstants.EVENT_PARAM_SUCCESS, success);
        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params);
    }

    /**
     * Builds the same per-entry JSON and summed value as sendInitiatedCheckoutEvent, but logs them
     * as the purchased event.
     */
    public static void sendAddedPaymentInfoEvent2(Context applicationContext, ArrayList<ShoppingCartDealItem> shoppingCartDealItems) {

        ArrayList<FacebookEventClass> purchaseList = new ArrayList<>();

        for (int i = 0; i < shoppingCartDealItems.size(); i++) {
            ShoppingCartDealItem shoppingCartDealItem = shoppingCartDealItems.get(i);
            Deal deal = shoppingCartDealItem.deal;

            FacebookEventClass facebookEvent = new FacebookEventClass();

            int dealId = deal.parent_id != null ? deal.parent_id : deal.id;
            facebookEvent.id = dealId;
            facebookEvent.companyName = deal.company_info.name;
            facebookEvent.sectionName = deal.category_section_name;
            facebookEvent.agentName = deal.agent;
            facebookEvent.dealSlug = deal.slug;

            // CALCULATE PURCHASE PRICE
            double financeValue = 0;
            if (shoppingCartDealItem.variant != null)
                financeValue = shoppingCartDealItem.variant.discounted_price * shoppingCartDealItem.variant.commission_percentage;
            else
                financeValue = shoppingCartDealItem.deal.discounted_price * shoppingCartDealItem.deal.commission_percentage;

            String price = String.valueOf(financeValue / 100);
            facebookEvent.price = price;

            purchaseList.add(facebookEvent);
        }

        // Summed from the parsed price strings exactly as in the checkout method, with quantity
        // again left out.
        float purchasePrice = 0.0f;
        for (int i = 0; i < purchaseList.size(); i++) {
            purchasePrice = purchasePrice + Float.parseFloat(purchaseList.get(i).price);
        }

        Gson gson = new Gson();
        String json = gson.toJson(purchaseList);
        try {
            URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, json);

        AppEventsLogger.newLogger(applicationContext).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, purchasePrice, params);
    }

    /**
     * Each cart line becomes its own Bundle inside "items". The amount uses the variant's price and
     * commission when the line has one, else the deal's, and it is scaled by quantity. Example: 500 * 2
     * * 20 / 100 = 200.
     */
    public static void sendPurchaseEvent(Context applicationContext, ArrayList<ShoppingCartDealItem> shoppingCartDealItems) {
        // The per-entry Bundles are collected here and attached under "items" only after the loop
        // ends.
        ArrayList<Bundle> purchaseList = new ArrayList<>();
        // Running commission total across all entries. An empty cart leaves it at 0, which is
        // still logged as a purchase.
        double amount = 0;
        for (int i = 0; i < shoppingCartDealItems.size(); i++) {
            ShoppingCartDealItem shoppingCartDealItem = shoppingCartDealItems.get(i);
            Deal deal = shoppingCartDealItem.deal;

            Bundle bundle = new Bundle();
            bundle.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, shoppingCartDealItem.quantity);

            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            // As in addToCart, a set parent_id replaces the deal's own id.
            int dealId = deal.parent_id != null ? deal.parent_id : deal.id;
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, dealId + "");

            bundle.putString("Company Name", deal.company_info.name);
            bundle.putString("Category Name", deal.category);
            bundle.putString("Section Name", deal.category_section_name);

            bundle.putString("Agent Name", deal.agent);
            bundle.putString("Deal Slug", deal.slug);
            if (shoppingCartDealItem.variant != null)
                amount = amount + shoppingCartDealItem.variant.discounted_price * shoppingCartDealItem.quantity * shoppingCartDealItem.variant.commission_percentage / 100;
            else
                amount = amount + deal.discounted_price * shoppingCartDealItem.quantity * deal.commission_percentage / 100;
            purchaseList.add(bundle);
        }
        Bundle params = new Bundle();
        // The nested Bundles travel as a parcelable array list; the top-level params hold nothing
        // else.
        params.putParcelableArrayList("items", purchaseList);
        // logPurchase takes the amount as a BigDecimal and a Currency object instead of string
        // parameters; Currency.getInstance resolves the ISO 4217 code "MKD".
        AppEventsLogger.newLogger(applicationContext).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("MKD"), params);
        Timber.e("sendPurchaseEvent: value " + BigDecimal.valueOf(amount));
        Timber.e("sendPurchaseEvent: currency " + Currency.getInstance("MKD").getCurrencyCode());
    }

    /**
     * Logs a custom "Purchase Value" event whose value is the full discounted price times
     * quantity, with no commission: 500 * 3 = 1500. Requires a non-null deal with a non-null
     * company_info.
     */
    public static void sendCustomPurchaseEvent(Context applicationContext, Deal deal, int quantity) {
        double amount = deal.discounted_price * quantity;

        Bundle params = new Bundle();
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, quantity);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        int dealId = deal.parent_id != null ? deal.parent_id : deal.id;
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, dealId + "");

        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MKD");

        params.putString("Company Name", deal.company_info.name);
        params.putString("Category Name", deal.category);
        params.putString("Section Name", deal.category_section_name);

        params.putString("Agent Name", deal.agent);
        params.putString("Deal Slug", deal.slug);

        AppEventsLogger.newLogger(applicationContext).logEvent("Purchase Value", amount, params);
        Timber.e("sendCustomPurchaseEvent: value " + amount);
    }
}
