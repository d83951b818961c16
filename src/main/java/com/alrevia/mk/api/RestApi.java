/*
 * Wraps a Retrofit ApiService so that callers receive ready-to-run Call objects for the shop
 * backend and the card gateway; nothing here executes a request, so the caller must enqueue or
 * execute each Call. Every call method first builds a fresh service through requestApiService.
 * That method reads the saved user's token from PreferencesManager, gives it to a
 * LoggingInterceptor on a new OkHttpClient, and points Retrofit at RestConstants.BASE_GROUPER_URL
 * with a lenient Gson converter. The checkInternet overloads run a Runnable only when
 * CheckConnection reports connectivity, and differ in how a failure is reported.
 */
package com.alrevia.mk.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alrevia.mk.R;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.MunicipalityModel;
import com.alrevia.mk.models.PreReservationModel;
import com.alrevia.mk.models.ProCreditBank;
import com.alrevia.mk.models.contact.ContactData;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.coupons.CouponItemNew;
import com.alrevia.mk.models.coupons.CouponsModel;
import com.alrevia.mk.models.coupons.PostCouponCodeModel;
import com.alrevia.mk.models.deals.CompanyModel;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.models.filters.FilterModel;
import com.alrevia.mk.models.general.GData;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.shoppingcart.ChangeQuantityModel;
import com.alrevia.mk.models.shoppingcart.ShippingTypesMessageModel;
import com.alrevia.mk.models.shoppingcart.ShippingTypesModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartItems;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartQuantityModel;
import com.alrevia.mk.models.shoppingcart.addresses.AddressesModel;
import com.alrevia.mk.models.shoppingcart.checkout.CheckoutModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentData;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentModel;
import com.alrevia.mk.models.shoppingcart.checkout.ShoppingCartModels;
import com.alrevia.mk.models.tabs.DynamicTabs;
import com.alrevia.mk.models.user.UserFacebook;
import com.alrevia.mk.models.user.UserGoogle;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.models.user.UserProfileUpdate;
import com.alrevia.mk.models.user.UserRegister;
import com.alrevia.mk.models.wishlist.WishListModel;
import com.alrevia.mk.models.wishlist.WishListRemoveModel;
import com.alrevia.mk.util.CheckConnection;
import com.alrevia.mk.util.LoggingInterceptor;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.QueryMap;

public class RestApi {
    /**
     * The one Context for this instance, used for the token lookup, the interceptor, the
     * connectivity check and the toasts, so it must stay valid while calls are being built.
     */
    private Context activity;

    public RestApi(Context c) {
        this.activity = c;
    }

    /**
     * glavnata funkcija za inicijaliziranje servis handeler-ot aka handler za pozivanje REST
     * za inicijalizacija potrebno e da se pobara objekto od tipot ApiService
     */
    public ApiService requestApiService() {
        // Stays null when no user is saved, and the interceptor then receives null instead of a
        // token.
        String authToken = null;
        GModel user = PreferencesManager.getInstance(activity).getUser();
        // A saved user must carry a non-null data object, or reading the token throws
        // NullPointerException.
        if (user != null)
            authToken = user.data.token;
        // Because the client is rebuilt on every call, the token is read fresh each time, so a
        // login or logout between two calls changes what the next interceptor gets; it also means
        // no connection pool is shared between calls. Timeouts are 20 seconds to connect and
        // write, and 30 to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor(activity, authToken))
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit rejects a base URL whose path does not end in "/", so a backend.url override
        // must keep the trailing slash.
        return new Retrofit.Builder()
                .baseUrl(RestConstants.BASE_GROUPER_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(ApiService.class);
    }

    /**
     * Returns the platform's default X509TrustManager, or null when the factory throws or does not
     * yield exactly one X509 manager.
     */
    private static X509TrustManager getTrustManager() {
        TrustManagerFactory trustFactory;
        X509TrustManager trustManager = null;
        try {
            trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            trustFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustFactory.getTrustManagers();
            // Any other result, such as two managers or one of a different type, leaves
            // trustManager null.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                trustManager = (X509TrustManager) trustManagers[0];
            }
        } catch (NoSuchAlgorithmException e) {
            // Both failures are only printed, and the method falls through to return null.
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return trustManager;
    }

    public Call<ArrayList<MunicipalityModel>> getMunicipality(int id) {
        // The key string goes with the municipality id on every request made through this method.
        return requestApiService().getMunicipality(id, "YOUR_API_KEY");
    }

    /**
     * The sixteen strings are forwarded positionally, so their order here must match the
     * ApiService method exactly, or fields end up swapped in the form that is sent.
     */
    public Call<ResponseBody> payWithCard(String track, String ECI, String info1, String info2,
                                          String card_holder_mail, String card_holder_name, String card_holder_phone,
                                          String billing_address_1, String billing_address_2, String billing_city, String billing_country,
                                          String shipping_address_1, String shipping_address_2, String shipping_city, String shipping_country,
                                          String additional) {
        // The first argument is the gateway address from RestConstants, so this request goes to
        // the card gateway instead of the backend base URL.
        return requestApiService().payWithCard(RestConstants.CHECKOUT_HALK, track, ECI, info1, info2, card_holder_mail, card_holder_name, card_holder_phone, billing_address_1,
                billing_address_2, billing_city, billing_country, shipping_address_1, shipping_address_2, shipping_city, shipping_country,
                additional);
    }

    /**
     * Always asks CheckConnection to show its message; when it returns false nothing else happens
     * here.
     */
    public void checkInternet(final Runnable runnable) {
        if (CheckConnection.CheckInternetConnectivity(activity, true, runnable)) {
            runnable.run();
        }
    }

    /**
     * On failure, the connection_failed toast is shown whatever showMessage is, so a caller that
     * passes false still sees a toast.
     */
    public void checkInternet(final Runnable runnable, boolean showMessage) {
        if (CheckConnection.CheckInternetConnectivity(activity, showMessage, runnable)) {
            runnable.run();
        } else {
            // The empty-string prefix turns the resource text into a plain String for the toast.
            Toast.makeText(activity, "" + activity.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On failure, failMessage is shown as a toast when showMessage is true, and otherwise only
     * logged under the tag "Connection failed"; a null failMessage is logged as the text null.
     */
    public void checkInternet(final Runnable runnable, boolean showMessage, String failMessage) {
        if (CheckConnection.CheckInternetConnectivity(activity, showMessage, runnable)) {
            runnable.run();
        } else {
            if (showMessage) {
                Toast.makeText(activity, failMessage, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("Connection failed", "" + failMessage);
            }
        }
    }

    public Call<GModel> getCountries() {
        return requestApiService().countries();
    }

    public Call<GModel> getMunicipalities() {
        return requestApiService().municipalities();
    }

    public Call<DealImagesModel> getImagesFromDeal(String id) {
        return requestApiService().getImagesFromDeal(id);
    }

    public Call<CompanyModel> getCompanyDetails(String id) {
        return requestApiService().getCompanyDetails(id);
    }

    public Call<DynamicTabs> getDinamicTabs() {
        return requestApiService().getDinamicTabs();
    }

    /**
     * The flag picks the endpoint: false sends the query map to getDinamicMenu, and true sends the
     * same map to getTabMenu.
     */
    public Call<ResponseBody> getDinamicMenu(@QueryMap Map<String, String> param, boolean getTabedData) {
        if (!getTabedData)
            return requestApiService().getDinamicMenu(param);
        else return requestApiService().getTabMenu(param);
    }

    public Call<GModel> getSubDeals(String id) {
        return requestApiService().getSubDeals(id);
    }

    /**
     * Coupons are requested with both the device token and the user token, passed separately from
     * the saved-user token that the interceptor gets.
     */
    public Call<CouponsModel> getCoupons(String deviceToken, String userToken) {
        return requestApiService().getCoupons(deviceToken, userToken);
    }

    /**
     * The whole list of integer ids is sent in one request, together with the user token.
     */
    public Call<CouponItemNew> getCouponDetails(List<Integer> body, String userToken) {
        return requestApiService().getCouponDetails(body, userToken);
    }

    public Call<GModel> contact(ContactData body) {
        return requestApiService().contact(body);
    }

    public Call<ResponseBody> addToCartItem(String token, String body) {
        return requestApiService().addToCartItem(token, body);
    }

    public Call<ShoppingCartQuantityModel> changeCartItem(ChangeQuantityModel body) {
        return requestApiService().changeCartItem(body);
    }

    public Call<CheckoutModel> checkoutValidatedCartItem(String body) {
        return requestApiService().checkoutValidatedCartItem(body);
    }

    // ------------------------------------- USER API CALLS () ---------------------------------------

    public Call<AddressesModel> getUserAddresses() {
        return requestApiService().getUserAddresses();
    }

    public Call<ResponseBody> addUserAddress(UserProfile userAddress) {
        return requestApiService().addUserAddress(userAddress);
    }

    public Call<ResponseBody> changeUserAddress(int addressId, UserProfile userAddress) {
        return requestApiService().changeUserAddress(addressId, userAddress);
    }

    /**
     * With Object as the result type, Gson fills the body with generic maps and lists, so callers
     * must check the shape themselves.
     */
    public Call<Object> removeUserAddress(int addressId) {
        return requestApiService().removeUserAddress(addressId);
    }

    /**
     * Built while the current user is still saved, so the interceptor receives that user's present
     * token.
     */
    public Call<GModel> refreshToken() {
        return requestApiService().refreshToken();
    }

    /**
     * A null user_id is passed through unchanged to the service.
     */
    public Call<WishListModel> getWishlist(Integer user_id) {
        return requestApiService().getWishlist(user_id);
    }

    public Call<WishListModel> getImpressions(Integer user_id) {
        return requestApiService().getImpressions(user_id);
    }


    public Call<ResponseBody> addToWishlist(String dealId) {
        return requestApiService().addToWishlist(dealId);
    }

    public Call<ResponseBody> removeFromWishlist(WishListRemoveModel body) {
        return requestApiService().removeFromWishlist(body);
    }

    // ---------------------------------------- FILTERS () -----------------------------
    public Call<ResponseBody> getDealsCatalog(String categorySlug, String subcategorySlug) {
        return requestApiService().getDealsCatalog(categorySlug);
    }

    /**
     * Both the map and the query string are handed to the service, which decides how they become
     * request parameters.
     */
    public Call<ResponseBody> getDealsCatalogSearch(HashMap<String, String> data, String query) {
        return requestApiService().getDealsCatalogSearch(data, query);
    }

    // ---------------------------------------- DEALS API CALL () -----------------------------
    public Call<CouponItem> getDealsDetails(int body) {
        return requestApiService().getDealsDetails(body);
    }

    /* LINK SERVICE */
    public Call<CouponItem> getDealFromSlug(String slug) {
        return requestApiService().getDealFromSlug(slug);
    }

    public Call<ResponseBody> getCompanyFromSlug(String url, String categoryName) {
        return requestApiService().getCompanyFromSlug(url, categoryName);
    }

    /**
     * Uses the numeric coupon id, while getDealFromSlug and getCompanyFromSlug look items up by
     * text.
     */
    public Call<ResponseBody> getVariantOptions(int coupon_id) {
        return requestApiService().getVariantOptions(coupon_id);
    }


    // ---------------------------------------- FILTERS () -----------------------------
    public Call<FilterModel> getFilters(@QueryMap Map<String, String> map, String slug) {
        return requestApiService().getFilters(map, slug);
    }

    // ---------------------------------------- PRICE () -----------------------------
    public Call<ResponseBody> getDealsCatalogPrice(String categorySlug, String subcategorySlug) {
        return requestApiService().getDealsCatalog(categorySlug);
    }

    // ---------------------------------------- SHOPPING CART () -----------------------------
    public Call<ShoppingCartModel> getShoopingCartList(String token) {
        // The token here is an explicit argument, separate from the one the interceptor takes from
        // the saved user.
        return requestApiService().getShoopingCartList(token);
    }
    //sends the shipping types message
    public Call<ResponseBody> sentShippingTypesMessage(ShippingTypesMessageModel body) { return requestApiService().sentShippingTypesMessage(body); }
    //updates the shipping types and shipping costs
    public Call<ResponseBody> updateShippingTypes(ShippingTypesModel shipping) { return requestApiService().updateShippingTypes(shipping); }
    //adds an item to the shopping cart
    public Call<ShoppingCartModel> addToShoppingCartItem(String token, int couponId, String couponUrl) {
        // Sends the coupon id and the coupon URL together with the token, and returns the updated
        // cart model.
        return requestApiService().addToShoppingCartItem(token, couponId, couponUrl);
    }

    public Call<ShoppingCartModel> removeShoppingCartItem(String token) {
        return requestApiService().removeShoppingCartItem(token);
    }

    public Call<GModel> checkoutValidateCartItem(GData data) {
        return requestApiService().checkoutValidateCartItem(data);
    }

    public Call<ShoppingCartItems> shoppingCartItemsCount() {
        return requestApiService().shoppingCartItemCount();
    }

    public Call<ShoppingCartModel> getOrdersList(String auth_token) {
        return requestApiService().getOrdersList(auth_token);
    }

    /**
     * The coupon id is passed as a String here, while getDealsDetails takes an int.
     */
    public Call<PaymentData> getPaymentGateway(String couponId) {
        return requestApiService().getPaymentGateway(couponId);
    }

    /**
     * The order string goes along with the payment body; the result comes back as untyped Gson
     * maps and lists.
     */
    public Call<Object> initPayment(PaymentModel body, String order) {
        return requestApiService().initPayment(body, order);
    }

    /**
     * Posts a single price id and quantity with the token, and returns a cart model just as the
     * cart calls above do.
     */
    public Call<ShoppingCartModel> buyNow(String auth_token, int priceId, int qty) {
        return requestApiService().buyNow(auth_token, priceId, qty);
    }

    /**
     * The user id is passed as a String here, while getWishlist takes an Integer.
     */
    public Call<ShoppingCartModels> payWithWallet(String user_id) {
        return requestApiService().payWithWallet(user_id);
    }

    public Call<GModel> payWithProCredit(ProCreditBank body) {
        return requestApiService().payWithProCredit(body);
    }

    public Call<GModel> getCity(String user_id) {
        return requestApiService().getCity(user_id);
    }

    // ----------------------------------------- USER CALL () ------------------------
    public Call<GModel> getEmployments() {
        return requestApiService().employments();
    }

    public Call<GModel> getEducations() {
        return requestApiService().educations();
    }

    public Call<GModel> getRelationships() {
        return requestApiService().relationships();
    }

    public Call<GModel> getIncomeRange() {
        return requestApiService().incomeRange();
    }

    /**
     * Built with whatever token is saved at that moment, which is null before the first login.
     */
    public Call<GModel> login(UserProfile user) {
        return requestApiService().login(user);
    }

    public Call<GModel> register(UserRegister body) {
        return requestApiService().register(body);
    }

    public Call<ResponseBody> forgotPassword(String email) {
        return requestApiService().forgotPassword(email);
    }

    public Call<GModel> loginFB(UserFacebook body) {
        return requestApiService().loginFB(body);
    }

    /**
     * Built before anything is cleared, so the interceptor still receives the token of the session
     * being ended.
     */
    public Call<Object> logOut() {
        return requestApiService().logOut();
    }

    public Call<GModel> myUserInfo() {
        return requestApiService().getMyUserInfo();
    }

    public Call<GModel> updateMyUserInfo(UserProfileUpdate info) {
        // Sends the UserProfileUpdate body; the refreshed profile comes back as a GModel.
        return requestApiService().updateMyUserInfo(info);
    }

    public Call<GModel> loginGoogle(UserGoogle body) {
        return requestApiService().loginGoogle(body);
    }

    // ------------- SEND E-mail -----------

    public Call<ResponseBody> sendPrereservationMail(PreReservationModel body) {
        // The PreReservationModel body is posted as-is, and the raw response body is returned.
        return requestApiService().sendPrereservationMail(body);
    }


    /**
     * applies the discount code of the promotion coupon to the cart
     */
    public Call<ResponseBody> applyPromotionCode(PostCouponCodeModel body) {
        // Uses the same PostCouponCodeModel body as removePromotionCode; only the service method
        // differs.
        return requestApiService().applyPromotionCode(body);
    }

    /**
     * removes the code of an already applied coupon from the cart
     */
    public Call<ResponseBody> removePromotionCode(PostCouponCodeModel body) {
        // The body should name the code that was applied before; the raw response is left for the
        // caller to read.
        return requestApiService().removePromotionCode(body);
    }
}
