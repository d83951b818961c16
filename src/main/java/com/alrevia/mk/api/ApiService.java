/*
 * Declares the Retrofit endpoints the app calls for payment, catalog and filters, shopping cart,
 * addresses, promotion codes, wishlist, coupons, menus, account and login, reference lists,
 * contact, and product and company details. Each method returns a Call that the caller runs;
 * Retrofit builds the request from the annotations. A path with a leading slash replaces the base
 * URL's path, while one without a slash is appended to it, so the two forms match only when the
 * base URL has no path. ResponseBody results are left for the caller to parse; other types go
 * through the converter set on the Retrofit instance.
 */
package com.alrevia.mk.api;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

	/*Store,Buy and ProCreditPayment*/

	@POST("/api/v3/payment/initialize/{path}")
	Call<Object> initPayment(@Body PaymentModel paymentModel, @Path("path") String path);

	/**
	 * A POST with no body; payment_id travels in the query string.
	 */
	@POST("api/v3/payment/wallet")
	Call<ShoppingCartModels> payWithWallet(@Query("payment_id") String paymentId);

	/**
	 * The same path as checkoutValidateCartItem below, told apart only by GET with an order_id
	 * query versus POST with a body.
	 */
	@GET("api/v3/shopping-cart/checkout")
	Call<CheckoutModel> checkoutValidatedCartItem(@Query("order_id") String orderId);

	/**
	 * All three values go in the query string; variantId is an int, so it is always sent, zero
	 * included.
	 */
	@POST("/api/v3/shopping-cart/buy-now")
	Call<ShoppingCartModel> buyNow(@Query("deal_id") String dealId,
	                               @Query("variant_id") int variantId,
	                               @Query("quantity") int quantity);

	/**
	 * Retrofit URL-encodes the order id as a single path segment.
	 */
	@GET("api/v3/payment/payment-gateway/list/apps/{order_id}")
	Call<PaymentData> getPaymentGateway(@Path("order_id") String orderId);

	@POST("api/v3/payment/pro-credit/create-order")
	Call<GModel> payWithProCredit(@Body ProCreditBank proCreditBank);

	/*End Pay*/

	/*Start Filters and Sorts*/

	@GET("api/v3/product/catalog/filters")
	Call<FilterModel> getFilters(@QueryMap Map<String, String> filters, @Query("offset") String offset);

	/**
	 * Each map entry becomes one query parameter and a null offset is left out; Retrofit rejects a
	 * null key or value in the map.
	 */
	@GET("/api/v3/product/catalog/")
	Call<ResponseBody> getDealsCatalogSearch(@QueryMap Map<String, String> filters, @Query("offset") String offset);

	/**
	 * The caller passes the whole URL, and an absolute one bypasses the base URL entirely.
	 */
	@GET
	Call<ResponseBody> getDealsCatalog(@Url String url);

	@GET("api/v3/product/{id}/images")
	Call<DealImagesModel> getImagesFromDeal(@Path("id") String id);

	// Sub Deals

	@GET("api/v3/product/{dealId}/subproducts/")
	Call<GModel> getSubDeals(@Path("dealId") String dealId);

	/**
	 * Same endpoint as addToShoppingCartItem, but without a variant_id field and with the raw body
	 * returned.
	 */
	@FormUrlEncoded
	@POST("api/v3/shopping-cart")
	Call<ResponseBody> addToCartItem(@Field("deal_id") String deal_id, @Field("quantity") String quantity);

	/**
	 * Form fields; quantity is sent as text while variantId is an int and therefore always
	 * present.
	 */
	@FormUrlEncoded
	@POST("api/v3/shopping-cart")
	Call<ShoppingCartModel> addToShoppingCartItem(@Field("deal_id") String deal_id, @Field("variant_id") int variantId, @Field("quantity") String quantity);

	@FormUrlEncoded
	@HTTP(path = "api/v3/shopping-cart/", method = "DELETE", hasBody = true)
	Call<ShoppingCartModel> removeShoppingCartItem(@Field("uuid") String dealId);

	/**
	 * Whatever string the caller passes becomes the last path segment.
	 */
	@GET("api/v3/shopping-cart/{grouped-by-company}")
	Call<ShoppingCartModel> getShoopingCartList(@Path("grouped-by-company") String grouped_by_company);

	/**
	 * offset selects the page of orders.
	 */
	@GET("api/v3/order/list")
	Call<ShoppingCartModel> getOrdersList(@Query("offset") String offset);

	@GET("api/v3/shopping-cart/items-count")
	Call<ShoppingCartItems> shoppingCartItemCount();

	/**
	 * The quantity change goes as a serialized body object.
	 */
	@POST("api/v3/shopping-cart/change-item-quantity")
	Call<ShoppingCartQuantityModel> changeCartItem(@Body ChangeQuantityModel changeQuantity);

	/**
	 * The deal id is an int in the path.
	 */
	@GET("api/v3/product/variant/options/{deal_id}")
	Call<ResponseBody> getVariantOptions(@Path("deal_id") int dealId);

	/**
	 * Sends the chosen address as the request body.
	 */
	@POST("api/v3/shopping-cart/checkout")
	Call<GModel> checkoutValidateCartItem(
			@Body GData address
	);

	@GET("/api/v3/customer/addresses")
	Call<AddressesModel> getUserAddresses();

	@POST("/api/v3/customer/addresses")
	Call<ResponseBody> addUserAddress(@Body UserProfile userAddress);

	/**
	 * Updates an existing address with POST, addressing it by its id in the path.
	 */
	@POST("/api/v3/customer/addresses/{addressId}")
	Call<ResponseBody> changeUserAddress(@Path("addressId") int addId, @Body UserProfile userAddress);

	/**
	 * Only the address id in the path identifies the entry; no body parameter is declared.
	 */
	@HTTP(path = "/api/v3/customer/addresses/{addressId}", method = "DELETE", hasBody = true)
	Call<Object> removeUserAddress(@Path("addressId") int addId);

	/**
	 * Apply and remove share one body type, so the same object can be sent to either call.
	 */
	@POST("api/v3/promotion-code/apply")
	Call<ResponseBody> applyPromotionCode(@Body PostCouponCodeModel promoCode);

	@POST("api/v3/promotion-code/remove")
	Call<ResponseBody> removePromotionCode(@Body PostCouponCodeModel promoCode);

	@POST("api/v3/shopping-cart/update-shipping-type")
	Call<ResponseBody> updateShippingTypes(@Body ShippingTypesModel changeShipping);

	@POST("api/v3/shopping-cart/update-message-for-seller")
	Call<ResponseBody> sentShippingTypesMessage(@Body ShippingTypesMessageModel changeShipping);

	/**
	 * offset is an Integer, so null drops it from the query.
	 */
	@GET("/api/v3/product/impressions")
	Call<WishListModel> getImpressions(@Query("offset") Integer offset);

	/**
	 * Same paging by offset as getImpressions, with the same result type.
	 */
	@GET("/api/v3/wishlist")
	Call<WishListModel> getWishlist(@Query("offset") Integer offset);

	/**
	 * A single form field names the deal.
	 */
	@FormUrlEncoded
	@POST("/api/v3/wishlist")
	Call<ResponseBody> addToWishlist(@Field("deal_id") String deal_id);

	/**
	 * The items to remove go in the body, not the URL.
	 */
	@POST("/api/v3/wishlist/remove-items")
	Call<ResponseBody> removeFromWishlist(@Body WishListRemoveModel removeWishlist);

	/**
	 * status and offset are both query strings; a null one is left out.
	 */
	@GET("/api/v3/order/coupon/listing-grouped-by-product")
	Call<CouponsModel> getCoupons(@Query("status") String status, @Query("offset") String offset);

	/**
	 * A list query repeats the key for each element, e.g. [4, 9] gives
	 * work_coupon_ids[]=4&work_coupon_ids[]=9; an empty list adds none.
	 */
	@GET("api/v3/order/coupon/listing")
	Call<CouponItemNew> getCouponDetails(@Query("work_coupon_ids[]") List<Integer> work_coupon_ids, @Query("offset") String offset);

	//dinamicki tabovi
	@GET("/api/v3/product/tabs")
	Call<DynamicTabs> getDinamicTabs();

	/**
	 * Filters from the map become query parameters, as in getDealsCatalogSearch.
	 */
	@GET("/api/v3/menu")
	Call<ResponseBody> getDinamicMenu(@QueryMap Map<String, String> filters);

	@GET("/api/v3/deals/additional-categories-filters")
	Call<ResponseBody> getTabMenu(@QueryMap Map<String, String> filters);

	//Admin
	@GET("api/v3/customer/me")
	Call<GModel> getMyUserInfo();

	/**
	 * PUT replaces the profile from the update object.
	 */
	@PUT("api/v3/customer")
	Call<GModel> updateMyUserInfo(@Body UserProfileUpdate userProfile);

	/**
	 * Email login; the Facebook and Google variants below post their own body types to separate
	 * paths.
	 */
	@POST("api/v3/customer/login")
	Call<GModel> login(@Body UserProfile userProfile);

	@POST("api/v3/customer/facebook/login")
	Call<GModel> loginFB(@Body UserFacebook userFacebook);

	@POST("api/v3/customer/google/login")
	Call<GModel> loginGoogle(@Body UserGoogle userGoogle);

	/**
	 * A GET with no parameters; the result type is left untyped.
	 */
	@GET("/api/v3/customer/logout")
	Call<Object> logOut();

	/**
	 * Registration returns the same wrapper type as the login calls.
	 */
	@POST("api/v3/customer/register")
	Call<GModel> register(@Body UserRegister userRegister);

	/**
	 * The email goes as a form field rather than a JSON body.
	 */
	@FormUrlEncoded
	@POST("api/v3/customer/forgot-password")
	Call<ResponseBody> forgotPassword(@Field("email") String email);

	/**
	 * Takes no arguments.
	 */
	@GET("/api/v3/customer/refresh-token")
	Call<GModel> refreshToken();

	@GET("/api/v3/cities?")
	Call<GModel> getCity(@Query("country_id") String countryId);

	/**
	 * The only v1 call: token goes as the data[token] query parameter and the result is a bare
	 * list rather than the GModel wrapper.
	 */
	@GET("api/v1/municipality/{cityId}/by-city")
	Call<ArrayList<MunicipalityModel>> getMunicipality(@Path("cityId") int cityId, @Query("data[token]") String token);

	/**
	 * The parameterless reference lists from here to incomeRange all return the GModel wrapper.
	 */
	@GET("/api/v3/countries")
	Call<GModel> countries();

	@GET("/api/v3/municipalities")
	Call<GModel> municipalities();

	@GET("/api/v3/educations")
	Call<GModel> educations();

	@GET("/api/v3/employments")
	Call<GModel> employments();

	@GET("/api/v3/relationships")
	Call<GModel> relationships();

	@GET("/api/v3/income-ranges")
	Call<GModel> incomeRange();

	/**
	 * The contact form goes as the body.
	 */
	@POST("api/v3/contact")
	Call<GModel> contact(@Body ContactData contactData);

	//Deal details
	@GET("api/v3/product/details/{slug}/s")
	Call<CouponItem> getDealFromSlug(@Path("slug") String slug);

	//Company details
	@GET("api/v3/company/{id}")
	Call<CompanyModel> getCompanyDetails(@Path("id") String id);
	/**
	 * Same catalog endpoint as getDealsCatalogSearch but written without the leading slash, so it
	 * resolves under the base URL's path; the company slug is the only filter.
	 */
	@GET("api/v3/product/catalog/")
	Call<ResponseBody> getCompanyFromSlug(@Query("company_slug") String slug, @Query("offset") String offset);


	/**
	 * Looks a deal up by numeric id, while getDealFromSlug uses the slug.
	 */
	@GET("api/v3/product/details/{deal_id}")
	Call<CouponItem> getDealsDetails(@Path("deal_id") int deal_id);

	/**
	 * Posts the reservation details as a body and returns the raw response.
	 */
	@POST("api/v3/product/send-pre-reservation-email")
	Call<ResponseBody> sendPrereservationMail(@Body PreReservationModel preReservationModel);

	/**
	 * A form post to the bank's gateway at url (RestConstants.CHECKOUT_HALK). A null field is left out of the form
	 * instead of being sent empty.
	 */
	@FormUrlEncoded
	@POST
	Call<ResponseBody> payWithCard(@Url String url,
	                               @Field("amount") String amount,
	                               @Field("userId") String userId,
	                               @Field("callbackUrl") String callbackUrl,
	                               @Field("clientid") String clientid,
	                               @Field("currency") String currency,
	                               @Field("encoding") String encoding,
	                               @Field("failUrl") String failUrl,
	                               @Field("hash") String hash,
	                               @Field("islemtipi") String islemtipi,
	                               @Field("lang") String lang,
	                               @Field("oid") String oid,
	                               @Field("okUrl") String okUrl,
	                               @Field("refreshtime") String refreshtime,
	                               @Field("rnd") String rnd,
	                               @Field("storetype") String storetype,
	                               @Field("taksit") String taksit);

}
