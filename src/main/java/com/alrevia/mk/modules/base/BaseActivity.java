/*
 * Base activity for screens that load deals, search menus, filters and company data, and that add
 * deals to the cart or start a buy-now checkout. Most request methods create a RestApi and run one
 * synchronous Retrofit call inside BackgroundWorker. In onComplete they check the HTTP code with
 * UtilValidation: on success they parse the body and pass the result to the caller's listener, and
 * otherwise they report through UiUtil.showError. buyNow chains into checkoutValidatedItem, which
 * builds a one-order cart, stores it in shoppingCartModel, and either hands it to the listener or
 * opens the order-check screen. The background tasks read the shared api field, which each method
 * sets just before starting its task.
 */
package com.alrevia.mk.modules.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.interfaces.OnValidateItemListener;
import com.alrevia.mk.listeners.GetCompanyDetailsListener;
import com.alrevia.mk.listeners.GetDealDetailsListener;
import com.alrevia.mk.listeners.GetDealsListener;
import com.alrevia.mk.listeners.GetFiltersListener;
import com.alrevia.mk.listeners.GetSearchMenuListener;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.deals.CompanyModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.deals.DealSimpleData;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.filters.FilterModel;
import com.alrevia.mk.models.filters.FiltersModel;
import com.alrevia.mk.models.filters.SearchFilters;
import com.alrevia.mk.models.search.DynamicMenuData;
import com.alrevia.mk.models.search.DynamicMenuModel;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShippingTypesMessageModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartData;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.checkout.CheckoutData;
import com.alrevia.mk.models.shoppingcart.checkout.CheckoutModel;
import com.alrevia.mk.models.tabs.DynamicTabs;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.deal.SubDealsActivity;
import com.alrevia.mk.modules.search.VariantsListActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.modules.shoppingcart.StickyShoppingCartAdapter;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set to a fresh RestApi by most request methods just before BackgroundWorker starts; the
     * anonymous handlers read this field when their background task runs.
     */
    private RestApi api;
    /**
     * Holds the single-order cart built by checkoutValidatedItem; each successful validation
     * replaces it, and listeners receive the same instance.
     */
    public ShoppingCartModel shoppingCartModel;
    public FilterModel filter;
    Snackbar snackbar;
    private boolean setGiftChecked = false;
    public static String companyName;

    /**
     * Wraps the base context with ViewPump so that layout inflation in this activity and every
     * subclass passes through ViewPump's interceptors.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Loads a page of catalog deals for the given query map. The parsed page goes to
     * getDealsSuccessful; transport exceptions go to getDealsUnsuccessful.
     */
    public void getDealsWithFilter(final HashMap<String, String> options, final String offset, final GetDealsListener getDealsListener) {
        api = new RestApi(this);
        // The worker label depends on offset: an empty offset passes " ", while any other offset,
        // including null, passes "dialog_bottom_gravity". For example, "" gives " " and "20" gives
        // "dialog_bottom_gravity".
        BackgroundWorker.run(this, offset != null && offset.equals("") ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                // execute() blocks until the response arrives, which is why the call sits in the
                // background task; onComplete casts its argument back to this Response type.
                return api.getDealsCatalogSearch(options, offset).execute();
            }

            @Override public void onComplete(Object o) {
                Response<ResponseBody> response = (Response<ResponseBody>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        Gson gson = new Gson();
                        // ResponseBody.string() consumes the stream, so it is read exactly once
                        // and parsed straight into DealSimpleData.
                        DealSimpleData data = gson.fromJson(response.body().string(), DealSimpleData.class);
                        getDealsListener.getDealsSuccessful(data.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-successful HTTP code shows an error and does not notify the listener.
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            // Only exceptions from the background call reach this path, and they are passed to the
            // listener before being logged.
            @Override public void onError(Exception e) {
                getDealsListener.getDealsUnsuccessful(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the dynamic search menu, with is_tab forwarded to the API. The body is first parsed
     * as a menu; if that shape does not match, it is reparsed as a tabs payload and the tabs are
     * moved into the menu field. The listener is called only for a successful HTTP code.
     */
    public void getDynamicMenu(final HashMap<String, String> options, final GetSearchMenuListener getSearchMenuListener, final boolean is_tab) {
        api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                return api.getDinamicMenu(options, is_tab).execute();
            }

            @Override public void onComplete(Object o) {
                Response<ResponseBody> response = (Response<ResponseBody>) o;
                DynamicMenuModel dynamicData = new DynamicMenuModel();
                String errorJson="";
                DynamicTabs dynamicTabs = null;
                try {
                    Gson gson = new Gson();
                    // The body text is kept in errorJson before parsing because the stream can be
                    // read only once; the JsonSyntaxException fallback below reparses this same
                    // string.
                    errorJson = response.body().string();
                    dynamicData = gson.fromJson(errorJson, DynamicMenuModel.class);
                } catch (JsonSyntaxException e) {
                    // The response may be a tabs payload instead of a menu
                    try{
                        Gson gson = new Gson();
                        // Second attempt: the same text is read as DynamicTabs. If this also
                        // fails, dynamicTabs stays null and dynamicData stays the empty model
                        // created above.
                        dynamicTabs = gson.fromJson(errorJson, DynamicTabs.class);
                    }catch (JsonSyntaxException e2){

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (NullPointerException e){

                }
                // When the tabs shape matched, a new DynamicMenuData is created and its menu is
                // set to the tab list, so listeners always receive a DynamicMenuModel whichever
                // shape the server sent.
                if(dynamicTabs != null){
                    dynamicData.data = new DynamicMenuData();
                    dynamicData.data.menu = dynamicTabs.data.tabs;
                }

                // Parsing happens before this status check, so an error response body is also run
                // through the parsers, but only a successful code reaches getMenuSuccessful.
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        getSearchMenuListener.getMenuSuccessful(dynamicData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
                getSearchMenuListener.getMenuUnsuccessful(e);
            }
        });
    }

    /**
     * Loads a single deal by numeric id. Retrofit decodes the response straight into CouponItem,
     * so no Gson step is needed here.
     */
    public void getDealDetails(final int deal_id, final GetDealDetailsListener getDealDetailsListener) {
        api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                return api.getDealsDetails(deal_id).execute();
            }

            @Override public void onComplete(Object o) {
                Response<CouponItem> response = (Response<CouponItem>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        CouponItem data = response.body();
                        // A 2xx response can still carry error=true; that case reaches
                        // getDealsUnsuccessful with a bare Exception that has no message.
                        if (!data.error) {
                            getDealDetailsListener.getDealsSuccessful(data);
                        } else {
                            getDealDetailsListener.getDealsUnsuccessful(new Exception());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the deal cannot be loaded, the screen is finished first and the error
                    // is shown afterwards, with this activity as the context.
                    finish();
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
                getDealDetailsListener.getDealsUnsuccessful(e);
            }
        });
    }

    /**
     * Loads a deal by its slug instead of its id; the success, error-flag and failure handling
     * match getDealDetails, including finishing the screen on a non-successful code.
     */
    public void getDealFromSlug(final String dealSlug, final GetDealDetailsListener getDealsListener) {
        api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                return api.getDealFromSlug(dealSlug).execute();
            }

            @Override public void onComplete(Object o) {
                Response<CouponItem> response = (Response<CouponItem>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        CouponItem data = response.body();
                        if (!data.error) {
                            getDealsListener.getDealsSuccessful(data);
                        } else {
                            getDealsListener.getDealsUnsuccessful(new Exception());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
                getDealsListener.getDealsUnsuccessful(e);
            }
        });
    }

    /**
     * Loads a company's deals by slug, paged by offset. Worker label selection and parsing are the
     * same as in getDealsWithFilter, and the result also arrives as a DealSimpleData payload.
     */
    public void getCompanyFromSlug(final String slug, final String offset, final GetDealsListener getDealsListener) {
        api = new RestApi(this);
        BackgroundWorker.run(this, offset != null && offset.equals("") ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                return api.getCompanyFromSlug(slug, offset).execute();
            }

            @Override public void onComplete(Object o) {
                Response<ResponseBody> response = (Response<ResponseBody>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        Gson gson = new Gson();
                        DealSimpleData data = gson.fromJson(response.body().string(), DealSimpleData.class);
                        getDealsListener.getDealsSuccessful(data.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                getDealsListener.getDealsUnsuccessful(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads a company's details. Callbacks are narrower than in the other loaders: a
     * non-successful HTTP code produces neither a listener call nor an error message.
     */
    public void getCompanyDetails(final String company_id, final GetCompanyDetailsListener getCompanyDetailsListener) {
        api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                // A null id is sent as an empty string, so the request is still made.
                return api.getCompanyDetails((company_id == null) ? "" : company_id).execute();
            }

            @Override public void onComplete(Object o) {
                Response<CompanyModel> response = (Response<CompanyModel>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        CompanyModel data = response.body();
                        // getCompanySuccessful fires only when the body, its data and the company
                        // are all present; if any of them is null, no callback fires at all.
                        if (data != null && data.data != null && data.data.company != null) {
                            getCompanyDetailsListener.getCompanySuccessful(data.data.company);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
                getCompanyDetailsListener.getCompanyUnsuccessful(e);
            }
        });
    }

    /**
     * Fetches the filter definitions and reshapes them for the filter UI. Each child of a
     * taxonomies group becomes its own top-level filter, and the list is reordered as sort, the
     * remaining filters, price, then reset.
     */
    public void getFilters(final HashMap<String, String> options, final String offset, final GetFiltersListener listener) {
        // A local RestApi is used here instead of the shared field; the anonymous task captures
        // this effectively final local.
        RestApi api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                return api.getFilters(options, "").execute();
            }

            @Override public void onComplete(Object o) {
                Response<FilterModel> response = (Response<FilterModel>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        FilterModel filterModel = response.body();
                        FilterModel newFilterModel = new FilterModel();

                        // Flatten taxonomy filters into separate top-level filters
                        newFilterModel.data = new FiltersModel();
                        newFilterModel.data.filters = new ArrayList<>();

                        // Index of the price entry within the flattened list. It is filled in by
                        // the reorder loop below, so it refers to positions after flattening.
                        int priceIndex = -1;
                        for (int i = 0; i < filterModel.data.filters.size(); i++) {
                            SearchFilters mainFilters = filterModel.data.filters.get(i);
                            // Example: server filters [taxonomies{A with config options, B without
                            // config}, price, checkbox] flatten to [A(options), B(category),
                            // price, checkbox]. Each child is wrapped in a new single-item
                            // SearchFilters.
                            if (mainFilters.type == DialogType.taxonomies) {
                                for (int j = 0; j < mainFilters.filters.size(); j++) {
                                    SearchFilters newFlter = new SearchFilters();
                                    FilterData prop = mainFilters.filters.get(j);
                                    newFlter.filters.add(prop);
                                    // A child's type comes from its config's refinement_type when
                                    // present; otherwise it falls back to category.
                                    newFlter.type = (prop.config != null) ? prop.config.refinement_type : DialogType.category; // taxonomies without config default to category type
                                    newFlter.name = prop.getNameMk(); // the child taxonomy has a name inside
                                    newFilterModel.data.filters.add(newFlter);
                                }
                            }

                            // Only non-empty filters of type category, options, price or checkbox
                            // are copied as they are. The taxonomies parent itself and all other
                            // types are dropped here.
                            if (!mainFilters.filters.isEmpty() && (mainFilters.type == DialogType.category || mainFilters.type == DialogType.options || mainFilters.type == DialogType.price || mainFilters.type == DialogType.checkbox)) {
                                newFilterModel.data.filters.add(mainFilters);
                            }
                        }

                        // A synthetic reset entry with an empty filter list is always appended
                        // last.
                        SearchFilters resetFilter = new SearchFilters();
                        resetFilter.type = DialogType.reset;
                        resetFilter.name = "Ресетирај";
                        resetFilter.filters = new ArrayList<>();


                        // A synthetic radio entry with an empty filter list is always placed
                        // first.
                        SearchFilters sortFilter = new SearchFilters();
                        sortFilter.type = DialogType.radio;
                        sortFilter.name = "Подреди по";
                        sortFilter.filters = new ArrayList<>();


                        // Sort filter first, then the rest, then price, then reset
                        List<SearchFilters> newFilters = new ArrayList<>();
                        // Continuing the example, the final order is [sort, A, B, checkbox, price,
                        // reset]: price is taken out of the loop and added just before reset.
                        newFilters.add(sortFilter);
                        for (int i = 0; i < newFilterModel.data.filters.size(); i++) {
                            SearchFilters searchFilters = newFilterModel.data.filters.get(i);
                            if (searchFilters.type == DialogType.price) {
                                // Each price entry overwrites priceIndex, so if several price
                                // entries exist, only the last one is kept and the others are
                                // dropped.
                                priceIndex = i;
                            } else {
                                newFilters.add(searchFilters);
                            }
                        }
                        if (priceIndex >= 0) {
                            newFilters.add(newFilterModel.data.filters.get(priceIndex));
                        }
                        newFilters.add(resetFilter);

                        // newFilters holds its own references to the entries, so clearing the
                        // original list before addAll loses nothing.
                        newFilterModel.data.filters.clear();
                        newFilterModel.data.filters.addAll(newFilters);

                        listener.getFilterSuccessful(newFilterModel.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the deal loaders, a processing failure here is reported to the
                        // listener as well as logged.
                        listener.getFilterUnsuccessful(e);
                    }
                } else {
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
                listener.getFilterUnsuccessful(e);
            }
        });
    }

    /**
     * Like getDealsWithFilter, but options is a ready-made query string instead of a map.
     */
    public void getDealsWithFilterArray(final String options, final String offset, final GetDealsListener getDealsListener) {
        api = new RestApi(this);
        BackgroundWorker.run(this, offset != null && offset.equals("") ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                // The query string is appended after the catalog path's "?", so options must
                // already be encoded without a leading "?"; for example "a=1&b=2" yields
                // "/api/v3/product/catalog/?a=1&b=2".
                return api.getDealsCatalogPrice("/api/v3/product/catalog/?" + options, offset).execute();
            }

            @Override public void onComplete(Object o) {
                Response<ResponseBody> response = (Response<ResponseBody>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        Gson gson = new Gson();
                        DealSimpleData data = gson.fromJson(response.body().string(), DealSimpleData.class);
                        getDealsListener.getDealsSuccessful(data.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                getDealsListener.getDealsUnsuccessful(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Adds a deal to the cart. On success it logs analytics events, shows the add-to-cart
     * snackbar and runs the runnable. Transport failures are only logged.
     */
    public void addToCartItems(final Deal itemModel, final Variant variant, final String quantity, final Runnable runnable) {
        // The request is sent as the deal id in string form, the variant id, and the quantity
        // string as given.
        api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override public Object backgroundTask() throws Exception {
                // When no variant is chosen, 0 is sent as the variant id.
                return api.addToShoppingCartItem(itemModel.id + "", (variant != null) ? variant.id : 0, quantity).execute();
            }

            @Override public void onComplete(Object o) {
                Response<ShoppingCartModel> response = (Response<ShoppingCartModel>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {

                    ShoppingCartModel resp = response.body();

                    // A 2xx response with error=true skips analytics and the runnable, and shows
                    // the server's first message instead.
                    if (!resp.error) {
                        FacebookAppEventsUtil.addToCart(BaseActivity.this, itemModel, variant);
                        FirebaseAnalyticsUtil.addToCart(BaseActivity.this, itemModel);
                        CleverTapAppEventsUtil.dealEvent(BaseActivity.this, CleverTapAppEventsUtil.SIMPLE_EVENT_ADD_CART, itemModel, variant);
                        // The snackbar anchor depends on which subclass this is. Any other
                        // subclass gets no snackbar, but the runnable below still runs.
                        if (BaseActivity.this instanceof DealDetailActivity) {
                            showSnackbar(findViewById(R.id.itemButtonLayout));
                        } else if (BaseActivity.this instanceof SubDealsActivity) {
                            showSnackbar(findViewById(R.id.subDealsLayout));
                        } else if (BaseActivity.this instanceof VariantsListActivity) {
                            showSnackbar(findViewById(R.id.variantListcontainer));
                        }
                        // The runnable runs only after a successful add, and after the events and
                        // snackbar.
                        runnable.run();
                    } else {
                        // Only the first server message is shown, anchored on
                        // dealDetailMainLayout, with the text view allowed up to five lines.
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.dealDetailMainLayout), response.body().data.messages.get(0), Snackbar.LENGTH_LONG);
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(5);
                        snackbar.show();
                    }

                } else {
                    UiUtil.showError(BaseActivity.this, response);
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Creates an order for a single deal and goes straight to validating it for checkout. The
     * request starts from the runnable handed to checkInternet.
     */
    public void buyNow(final Deal deal, final Variant variant, final int quantity, final OnValidateItemListener listener) {
        api = new RestApi(this);
        api.checkInternet(new Runnable() {
            @Override public void run() {
                BackgroundWorker.run(BaseActivity.this, " ", new BackgroundWorker.TaskHandler() {
                    @Override public Object backgroundTask() throws Exception {
                        return api.buyNow(deal.id + "", (variant != null) ? variant.id : 0, quantity).execute();
                    }

                    @Override public void onComplete(Object o) {
                        // The progress dialog is cleared through the framework fragment manager
                        // before the response is examined, so it is removed on both success and
                        // error codes.
                        BaseFragmentUtil.clearProgressDialog(getFragmentManager());
                        Response<ShoppingCartModel> response = (Response<ShoppingCartModel>) o;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            ShoppingCartModel resp = response.body();
                            if (!resp.error) {
                                // The new order id is written onto the caller's Deal object, so
                                // the caller can read it after this returns.
                                deal.order_id = resp.data.order_id;

                                CleverTapAppEventsUtil.dealEvent(BaseActivity.this, CleverTapAppEventsUtil.SIMPLE_EVENT_BUY_NOW, deal, variant);
                                // Chains into checkout validation with an empty location. The
                                // listener passes through unchanged, so a null listener ends with
                                // the order-check screen being opened.
                                checkoutValidatedItem(resp.data.order_id, listener,"");

                            } else {
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.dealDetailMainLayout), response.body().data.messages.get(0), Snackbar.LENGTH_LONG);
                                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                                textView.setMaxLines(5);
                                snackbar.show();
                            }
                        } else {
                            UiUtil.showError(BaseActivity.this, response);
                        }
                    }

                    @Override public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Validates an order for checkout. On success it builds a cart that holds only that order and
     * delivers it to the listener, or to ShoppingCartCheckOrderActivity when no listener is given.
     */
    public void checkoutValidatedItem(final String orderID, final OnValidateItemListener listener, final String location) {
        api = new RestApi(this);
        api.checkInternet(new Runnable() {
            @Override public void run() {
                BackgroundWorker.run(BaseActivity.this, " ", new BackgroundWorker.TaskHandler() {
                    @Override public Object backgroundTask() throws Exception {
                        return api.checkoutValidatedCartItem(orderID).execute();
                    }

                    @Override public void onComplete(Object o) {
                        Response<CheckoutModel> response = (Response<CheckoutModel>) o;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                CheckoutModel checkoutModel = response.body();

                                if (!checkoutModel.error) {
                                    CheckoutData checkoutData = checkoutModel.data;

                                    // Replaces the shoppingCartModel field with a fresh one-order
                                    // cart.
                                    shoppingCartModel = new ShoppingCartModel();
                                    ShoppingCartData cartData = new ShoppingCartData();
                                    ArrayList<Order> cartItems = new ArrayList<>();
                                    checkoutData.order.isChecked = true;
                                    cartItems.add(checkoutData.order);
                                    cartData.cartItems = cartItems;
                                    // cart and the single cartItems entry are the same Order
                                    // object, so the isChecked flag set on either is seen through
                                    // both.
                                    cartData.cart = checkoutData.order;
                                    cartData.cart.isChecked = true;
                                    shoppingCartModel.data = cartData;
                                    // selectAll(true) is called after data is attached, so every
                                    // item in the single order starts selected.
                                    cartData.selectAll(true);

                                    // With no listener, the cart goes to the order-check screen
                                    // through the Intent instead of a callback.
                                    if (listener != null) {
                                        listener.onItemValidated(shoppingCartModel);
                                    } else {
                                        Intent checkOut = new Intent(BaseActivity.this, ShoppingCartCheckOrderActivity.class);
                                        // This putExtra overload requires ShoppingCartModel to be
                                        // Serializable or Parcelable; the receiving screen reads
                                        // it back under the "ORDER_ITEMS" key.
                                        checkOut.putExtra("ORDER_ITEMS", shoppingCartModel);
                                        startActivity(checkOut);
                                    }

                                } else {
                                    // On a validation error, only the first message is toasted,
                                    // and only when the list is present and non-empty; otherwise
                                    // nothing is shown.
                                    if (checkoutModel.data.errorMessages != null && !checkoutModel.data.errorMessages.isEmpty()) {
                                        Toast.makeText(BaseActivity.this, checkoutModel.data.errorMessages.get(0).toString(), Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            UiUtil.showError(BaseActivity.this, response);
                        }
                    }

                    @Override public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Shows the added-to-cart snackbar on the given anchor view, with a checkout action in
     * grouper_green.
     */
    public void showSnackbar(View mainView) {
        Snackbar.make(mainView, getString(R.string.added_to_cart), Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.grouper_green))
                .setAction(getString(R.string.checkout), new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The action opens the shopping cart screen on top of the current one.
                        startActivity(new Intent(BaseActivity.this, ShoppingCartActivity.class));
                    }
                }).show();
    }

    /**
     * Sends a message about shipping types to the seller. On success the message is copied into
     * the order's items and the adapter is refreshed; a non-successful code produces no feedback.
     */
    public void sentShippingTypesMessage(final ShippingTypesMessageModel shippingTypesMessage, final Order order, final String message, final StickyShoppingCartAdapter adapter) {
        final RestApi api = new RestApi(BaseActivity.this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.sentShippingTypesMessage(shippingTypesMessage).execute();
            }

            @Override
            public void onComplete(Object o) {
                Response<ResponseBody> response = (Response<ResponseBody>) o;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        Gson gson = new Gson();
                        DealSimpleData data = gson.fromJson(response.body().string(), DealSimpleData.class);
                        Toast.makeText(BaseActivity.this, getString(R.string.message_sent), Toast.LENGTH_SHORT).show();

                        // Every item in the order gets the same message, so the cart rows reflect
                        // the message without reloading the cart.
                        for (int i = 0; i < order.items.size(); i++) {
                            order.items.get(i).message_for_seller = message;
                        }

                        // The refresh runs only after all items are updated, and only if the body
                        // was read without an exception.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }
}
