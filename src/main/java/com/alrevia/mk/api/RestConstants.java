package com.alrevia.mk.api;

/**
 * Endpoint roots and absolute URLs. The *_OLD constants are built on BASE_GROUPER_OLD_URL, which
 * adds an extra path segment before the service path.
 */
public class RestConstants {
    /**
     * Every backend URL is built on this one. The system property "backend.url" points the app at
     * another server, such as the stand-in in stubs/backend; without it the app uses its own.
     */
    public static final String BASE_GROUPER_URL = System.getProperty("backend.url", "https://dealshop.example/");
    public static final String BASE_GROUPER_OLD_URL = BASE_GROUPER_URL + "skopje/";


    /**
     * Also ends in "/", so endpoint names such as "saved_card" can be appended directly.
     */
    public static final String MOBILE_SERVICES_OLD = BASE_GROUPER_OLD_URL + "mobiles_services/";
    public static final String MOBILE_SERVICES = BASE_GROUPER_URL + "mobiles_services/";

    /**
     * Halk Bank's 3-D gateway; backend.url points it at the stand-in as well.
     */
    public static final String HALK_URL = System.getProperty("backend.url", "https://epay.halkbank.mk/");
    public static final String CHECKOUT_HALK = HALK_URL + "servlet/est3Dgate";
    public static final String CHECKOUT_HALK_CARD = HALK_URL + "fim/est3Dgate";

    // services for save/unsave credit card payment
    public static final String SAVE_CARD = MOBILE_SERVICES_OLD + "saved_card";
    public static final String UNSAVE_CARD = MOBILE_SERVICES_OLD + "unsaved_card";
    public static final String DETAILED_COUPON = BASE_GROUPER_URL + "m/coupon.php";

    // GCM tokens
    public static final String REGISTER_GCM_TOKEN_URL = MOBILE_SERVICES_OLD + "save_device_token";
    public static final String DELETE_GCM_TOKEN_URL = MOBILE_SERVICES_OLD + "delete_device_token";
    public static final String CONTACT = MOBILE_SERVICES_OLD + "send_email";

    /**
     * Ends in a path segment with no trailing slash, while DEAL_CATEGORIES ends in "/" so a
     * segment can follow it directly.
     */
    public static final String ALL_DEALS = BASE_GROUPER_URL + "deal_categories/all_products/format:json";
    public static final String DEAL_CATEGORIES = BASE_GROUPER_URL + "deal_categories/";
    public static final String PRE_REGISTRATION_URL =  MOBILE_SERVICES + "send_email_reservation";
    public static final String EMAIL_REPORTS = MOBILE_SERVICES + "user_newsletter";
    public static final String EMAIL_REPORTS_SAVE = MOBILE_SERVICES + "update_newsletter";

    //App rate if installed
    public static final String HAS_MARKET_INSTALLED_URL = "market://details?id=";
    /**
     * This has the same value as PLAY_STORE_ROOT_WEB. Like the market URL, it ends in "id=" and
     * needs the package name appended.
     */
    public static final String NO_MARKET_INSTALLED_URL = "https://play.google.com/store/apps/details?id=";
    public static final String PLAY_STORE_ROOT_WEB = "https://play.google.com/store/apps/details?id=";
    /**
     * The store page that the update check reads; the "backend.url" setting points it at that server
     * too.
     */
    public static final String STORE_PAGE_URL = System.getProperty("backend.url") != null
            ? BASE_GROUPER_URL + "store/apps/details?id=" : PLAY_STORE_ROOT_WEB;
}
