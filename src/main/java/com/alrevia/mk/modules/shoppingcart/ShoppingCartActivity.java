/*
 * Loads the user's cart from the server grouped by company, shows it in a sticky-header list, and
 * keeps a running total of item prices plus shipping in paymentTotalTextView. getShoppingCartItems
 * picks each company's shipping type, then checkTreshold recomputes shipping costs and
 * implementInterface flattens every order's items into data.cart.items and creates the adapter.
 * The adapter and other screens call back into the public methods to change quantities, remove
 * items, switch shipping or re-sync selection, and each path ends by refreshing the adapter and
 * often the total. Shared state lives in shoppingCartModel, shippingPriceSum and mAdapter, and
 * mAdapter exists only after the first non-empty load has reached implementInterface. The continue
 * button sends the checked item ids for validation and, on success, opens
 * ShoppingCartCheckOrderActivity with the whole model.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.snackbar.Snackbar;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.general.GData;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.shoppingcart.ChangeQuantityModel;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShippingTypes;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartQuantityModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Activity class responsible for keeping shopping cart items on UI.
 **/
public class ShoppingCartActivity extends BaseActivity {

    /**
     * Client used for the shopping cart requests to the server.
     */
    public RestApi api;
    /**
     * Cart state from the last successful load; null until the first response arrives and replaced
     * on each reload, and every method below reads it.
     */
    ShoppingCartModel shoppingCartModel;
    /**
     * Represents sum of the prices of the all shipping cost.
     */
    int shippingPriceSum;
    ShippingTypes shippingTypes1;
    @BindView(R.id.list)
    StickyListHeadersListView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.continue_button)
    BannerButtonView continueButton;
    @BindView(R.id.select_all_checkbox)
    CheckBox selectAll;
    @BindView(R.id.paymentTotalTextView)
    TextView paymentTotalTextView;
    @BindView(R.id.layout_select_all)
    LinearLayout laySelectAll;
    boolean freeShip = false;
    /**
     * Created in implementInterface, so it stays null until a load returns at least one order.
     */
    private StickyShoppingCartAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // Binding has to happen before any @BindView field is touched, including continueButton on
        // the next lines.
        ButterKnife.bind(this);
        // Created before the first request below, since every request method goes through this
        // client.
        api = new RestApi(this);
        continueButton.getTextView().setText(getResources().getString(R.string.text_continue_payment));
        continueButton.getTextView().setTextSize(18);
        continueButton.getTextView().setPadding(0, 0, 0, 0);
        CleverTapAppEventsUtil.sendSimpleEvent
                (this, CleverTapAppEventsUtil.SIMPLE_EVENT_VIEWED_SHOPPING_CART, null);

        // Runs again after each successful load, which resets the title and up button.
        setupToolbar();
        //making server requests
        getShoppingCartItems("");
    }

    private void setupToolbar() {
        // main action bar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.shopping_cart_title_details);
        }
    }


    @Override
    protected void onStart() {
        // Start and stop reports are paired with onStop so the analytics library sees visible time
        // for this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        // restore a fully opaque toolbar
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly rather than going through the base class back handling.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_support:
                UiUtil.showCustomerSupportDialog(this);
                return true;
        }
        // Returns true for any item, so unknown menu items are also reported as handled.
        return true;
    }

    /**
     * Method which sets up {@link StickyShoppingCartAdapter} which is responsible to populate screen with data from back-end.
     */
    private void implementInterface() {
        // Rebuilds the flat list in order-by-order sequence, so positions are consecutive across
        // companies; two orders with 2 and 3 items give positions 0 to 4, and the second order's
        // first item gets 2.
        shoppingCartModel.data.cart.items.clear();
        for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
            Order order = shoppingCartModel.data.cartItems.get(i);

            for (int j = 0; j < order.items.size(); j++) {
                ShoppingCartDealItem item = order.items.get(j);
                // The row position of the item, which the adapter's ticks look the item up by.
                item.stickyItemPosition = shoppingCartModel.data.cart.items.size();
                shoppingCartModel.data.cart.items.add(item);
            }

        }
        // Each call builds a fresh adapter over the same data object, dropping any previous one.
        mAdapter = new StickyShoppingCartAdapter(this, shoppingCartModel.data, false, false, null);
        recyclerView.setAdapter(mAdapter);

        // The server flag decides the initial checkbox state; the sumPrices result is not used
        // here, because notifyAdapterForChanges recomputes the displayed total at the end.
        if (shoppingCartModel.data.allSelected) {
            selectAll.setChecked(true);
            shoppingCartModel.data.selectAll(true);
            shoppingCartModel.data.sumPrices();
        } else {
            selectAll.setChecked(false);
        }

        // The toggle flips from the model flag rather than the checkbox's own checked state, so
        // the two are kept in step manually.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shoppingCartModel.data.allSelected) {
                    shoppingCartModel.data.selectAll(false);
                    selectAll.setChecked(false);
                } else {
                    selectAll.setChecked(true);
                    shoppingCartModel.data.selectAll(true);
                }
                // notifyAdapterForChanges re-derives allSelected from the orders, so its result
                // can override the value just set.
                notifyAdapterForChanges();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the ids of checked items across all orders; c counts them so an empty
                // selection is caught before any request.
                GData data = new GData();
                data.item_ids = new ArrayList<>();

                int c = 0;
                for (Order order : shoppingCartModel.data.cartItems) {
                    for (ShoppingCartDealItem item : order.items) {
                        if (item.isChecked) {
                            c++;
                            data.item_ids.add(item.id);
                        }
                    }
                }
                // With nothing checked only a toast is shown and no validation request is sent.
                if (c > 0) {
                    validateShoppingCartItems(data, "");
                } else {
                    Toast.makeText(ShoppingCartActivity.this, getString(R.string.choose_product), Toast.LENGTH_SHORT).show();
                }


            }
        });

        notifyAdapterForChanges();
    }

    /***
     * method for requesting shopping cart data from backend. Response is {@link ShoppingCartModel}
     */
    public void getShoppingCartItems(String mode) {
        // An empty mode passes a single space to BackgroundWorker.run; any other value, including
        // null, passes "dialog_bottom_gravity".
        String showLoadingDelay = (mode != null && mode.equals("")) ? " " : "dialog_bottom_gravity";
        BackgroundWorker.run(this, showLoadingDelay,
                new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        // Runs on the worker's background side; the request asks for the list
                        // grouped by company, which is the shape of cartItems used below.
                        return api.getShoopingCartList("grouped-by-company").execute();
                    }

                    @Override
                    public void onComplete(Object output) {
                        // Unchecked cast: backgroundTask returns the Retrofit response typed as
                        // Object.
                        Response<ShoppingCartModel> response = (Response<ShoppingCartModel>) output;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                shoppingCartModel = response.body();
                                // An empty order list ends in the empty-cart dialog, which closes
                                // the whole screen on any exit.
                                if (shoppingCartModel.data.cartItems.isEmpty()) {
                                    // When the cart object is also missing and an adapter already
                                    // exists, the adapter receives the null cart before it is
                                    // refreshed.
                                    if (shoppingCartModel.data.cart == null) {
                                        if (mAdapter != null) {
                                            mAdapter.setCartData(shoppingCartModel.data.cart);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    showNoItemsDialog();
                                } else {
                                    // With a single company order the select-all row is hidden.
                                    if (shoppingCartModel.data.cartItems.size() == 1) {
                                        laySelectAll.setVisibility(View.GONE);
                                    }
                                    if (shoppingCartModel.data.removedItems != null && !shoppingCartModel.data.removedItems.isEmpty()) {
                                        Toast.makeText(ShoppingCartActivity.this, getString(R.string.finished_deals_removed), Toast.LENGTH_SHORT).show();
                                    }
                                    // Positions are looked up in the sorted flat list by item id,
                                    // with the first match winning; implementInterface later
                                    // reassigns them when it rebuilds the list.
                                    shoppingCartModel.data.cart.sortItems();

                                    for (Order o : shoppingCartModel.data.cartItems) {
                                        for (ShoppingCartDealItem di : o.items) {
                                            for (int i = 0; i < shoppingCartModel.data.cart.items.size(); i++) {
                                                if (di.id == shoppingCartModel.data.cart.items.get(i).id) {
                                                    di.stickyItemPosition = i;
                                                    break;
                                                }
                                            }
                                        }
                                        // Treats every item of the order as checked, which is the
                                        // count notifyAdapterForChanges compares against
                                        // items.size().
                                        o.checkedItems = o.items.size();
                                    }

                                    // A response flagged as an error, or one without data, shows a
                                    // toast and closes the screen.
                                    if (shoppingCartModel == null || shoppingCartModel.error || shoppingCartModel.data == null) {
                                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_clear_error));
                                        finish();
                                        return;
                                    }

                                    // Each order's shipping choice follows its first item: if that
                                    // item carries a shipping code, the company type with the same
                                    // code is selected and all others cleared; e.g. code "flat"
                                    // with company types flat and express selects flat only.
                                    for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
                                        Order order = shoppingCartModel.data.cartItems.get(i);
                                        if (order.items != null && order.items.size() > 0) {
                                            ShoppingCartDealItem item = order.items.get(0);
                                            if (item.shipping_type != null) {
                                                if (item.shipping_type.code != null && !item.shipping_type.code.isEmpty()) {
                                                    if (order.company.shipping_types != null && order.company.shipping_types.size() > 0) {
                                                        for (int k = 0; k < order.company.shipping_types.size(); k++) {
                                                            ShippingTypes types = order.company.shipping_types.get(k);
                                                            if (item.shipping_type.code.equals(types.code)) {
                                                                types.selected = true;
                                                                // This running sum is set to zero again by
                                                                // checkTreshold a few lines below, so the displayed
                                                                // shipping cost comes from that method.
                                                                shippingPriceSum += types.price.intValue();
                                                                types.countPrice = true;
                                                            } else {
                                                                types.selected = false;
                                                                types.countPrice = false;
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // With no shipping type on the first item, every
                                                // company type flagged is_default is selected and
                                                // counted, and the others keep their current flags.
                                                for (int j = 0; j < order.company.shipping_types.size(); j++) {
                                                    if (order.company.shipping_types.get(j).is_default) {
                                                        order.company.shipping_types.get(j).selected = true;
                                                        shippingPriceSum += order.company.shipping_types.get(j).price.intValue();
                                                        order.company.shipping_types.get(j).countPrice = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                // Order matters: checkTreshold needs the selected flags set above,
                                // and implementInterface then rebuilds the flat list and creates
                                // the adapter.
                                checkTreshold();
                                implementInterface();
                                setupToolbar();
                                ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
                                }
                            } catch (Exception e) {
                                // Any exception while processing the response closes the screen.
                                e.printStackTrace();
                                finish();
                            }
                        } else {
                            // A failed status with server messages shows them; otherwise the local
                            // lists are emptied and the empty-cart dialog closes the screen.
                            if ((response.body() != null) && (response.body().data != null) && response.body().data.messages.size() > 0) {
                                UiUtil.showError(ShoppingCartActivity.this, response);
                            } else {
                                if (shoppingCartModel != null && shoppingCartModel.data != null) {
                                    shoppingCartModel.data.cartItems.clear();
                                    shoppingCartModel.data.cart.items.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                showNoItemsDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // A request failure also closes the screen.
                        ex.printStackTrace();
                        finish();
                    }
                });
    }

    /***
     * Method which shows {@link Dialog} if shopping cart is empty.
     */
    public void showNoItemsDialog() {
        // Full-screen dialog whose three exits (close icon, continue button, cancel) all dismiss
        // it and finish the activity.
        final Dialog dialog = new Dialog(ShoppingCartActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.empty_shopping_cart_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView stock_already_ordered_close_btn = dialog.findViewById(R.id.close_btn);
        stock_already_ordered_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        Button stock_already_ordered_dialog_view_more = dialog.findViewById(R.id.continue_shopping_btn);
        stock_already_ordered_dialog_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public void changeShoppingCartItems(String uuid, String quantity, int position, String mode) {
        // Only uuid and quantity are sent; order_ids and promotion_code are set to null
        // explicitly.
        final ChangeQuantityModel changeQuantityModel = new ChangeQuantityModel();
        changeQuantityModel.order_ids = null;
        changeQuantityModel.promotion_code = null;
        changeQuantityModel.uuid = uuid;
        changeQuantityModel.quantity = quantity;

        String showLoadingDelay = (mode != null && mode.equals("")) ? " " : "dialog_bottom_gravity";
        BackgroundWorker.run(this, showLoadingDelay,
                new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.changeCartItem(changeQuantityModel).execute();
                    }

                    @Override
                    public void onComplete(Object output) {
                        Response<ShoppingCartQuantityModel> response = (Response<ShoppingCartQuantityModel>) output;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                ShoppingCartQuantityModel qmodel = response.body();
                                // On a response that lists items, each returned quantity is copied
                                // onto every order item with the same uuid, then the flat list is
                                // rebuilt order by order; e.g. a returned item with uuid A and
                                // quantity 3 sets every cart item with uuid A to 3.
                                if (qmodel.data.items != null && qmodel.data.items.size() > 0) {
                                    shoppingCartModel.data.cart.items.clear();

                                    for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
                                        Order order = shoppingCartModel.data.cartItems.get(i);

                                        for (int j = 0; j < qmodel.data.items.size(); j++) {
                                            ShoppingCartDealItem item = qmodel.data.items.get(j);

                                            for (int k = 0; k < order.items.size(); k++) {
                                                ShoppingCartDealItem orderItem = order.items.get(k);

                                                if (orderItem.uuid.equals(item.uuid))
                                                    orderItem.quantity = item.quantity;

                                            }
                                        }

                                        for (int k = 0; k < order.items.size(); k++) {
                                            ShoppingCartDealItem item = order.items.get(k);
                                            shoppingCartModel.data.cart.items.add(item);
                                        }

                                    }
                                }
                                // Runs even when the response listed no items, recomputing
                                // shipping and the total from the current quantities.
                                checkTreshold();
                                // An error response shows the first server message in a snackbar,
                                // and the adapter then is not handed the rebuilt cart.
                                if (qmodel.error) {
                                    Snackbar snackbar = Snackbar.make(findViewById(R.id.shoppingCartLayout), response.body().data.messages.get(0), Snackbar.LENGTH_LONG);
                                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                                    textView.setMaxLines(5);  // show multiple line
                                    snackbar.show();
                                } else {
                                    mAdapter.setCartData(shoppingCartModel.data.cart);
                                    mAdapter.notifyDataSetChanged();

                                }
                            } catch (Exception e) {
                                // Any exception while applying the change shows a toast and
                                // reloads the whole cart from the server.
                                e.printStackTrace();
                                Toast.makeText(ShoppingCartActivity.this, getString(R.string.item_error2), Toast.LENGTH_SHORT).show();
                                getShoppingCartItems("");
                            }
                        }

                    }

                    @Override
                    public void onError(Exception ex) {
                        // Unlike a failed load, a failed quantity change only logs and leaves the
                        // screen open.
                        ex.printStackTrace();
                    }
                });
    }

    public void notifyAdapterForChanges() {

        // allSelected becomes true only if every order is checked or has all of its items checked;
        // the loop stops at the first order that fails, and an empty order list leaves the flag
        // untouched.
        for (Order order : shoppingCartModel.data.cartItems) {
            if (order.isChecked || (order.checkedItems == order.items.size())) {
                shoppingCartModel.data.allSelected = true;
                selectAll.setChecked(true);
            } else {
                shoppingCartModel.data.allSelected = false;
                selectAll.setChecked(false);
                break;
            }

        }

        // The total is set from a posted task so it runs after pending UI work; it is sumPrices
        // plus shippingPriceSum, grouped US-style, so 12500 shows as "12,500", and sumPrices is
        // called a second time just for the log line.
        paymentTotalTextView.post(new Runnable() {
            @Override
            public void run() {
                Log.d("SUMPR", shoppingCartModel.data.sumPrices() + "...");
                paymentTotalTextView.setText(getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(shoppingCartModel.data.sumPrices() + shippingPriceSum)));
            }
        });
        // Dereferences mAdapter, so this may only run after implementInterface has created it.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies shipping selection from a returned order onto every cart order with the same company
     * name: for each selected type, the parent type with the matching code is selected and all
     * others are cleared, so if several are selected the last one wins; the total is not
     * recomputed here.
     */
    public void notifyAdapterForChangesShipping(Order order) {
        for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
            Order parentOrder = shoppingCartModel.data.cartItems.get(i);
            if (order.company.name.equals(parentOrder.company.name)) {
                for (int j = 0; j < order.company.shipping_types.size(); j++) {
                    ShippingTypes childType = order.company.shipping_types.get(j);
                    if (childType.selected) {
                        for (int k = 0; k < parentOrder.company.shipping_types.size(); k++) {
                            ShippingTypes parentType = parentOrder.company.shipping_types.get(k);
                            if (parentType.code.equals(childType.code)) {
                                parentType.selected = true;
                            } else {
                                parentType.selected = false;
                            }
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /*
        *remove item method request to the server on the click on the trash icon.
    */
    public void removeShoppingCartItem(final String uuid, final int position, String mode, final Deal deal) {
        // On success the whole cart is reloaded rather than the item being dropped locally; a
        // non-success status does nothing.
        String showLoadingDelay = (mode != null && mode.equals("")) ? " " : "dialog_bottom_gravity";
        BackgroundWorker.run(this, showLoadingDelay,
                new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.removeShoppingCartItem(uuid).execute();
                    }

                    @Override
                    public void onComplete(Object output) {
                        Response<?> response = (Response<?>) output;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            Snackbar.make(findViewById(R.id.shoppingCartLayout), getString(R.string.removed_from_cart), Snackbar.LENGTH_LONG).show();
                            // The deal passed in by the caller is attached to the removal event.
                            CleverTapAppEventsUtil.dealEvent(ShoppingCartActivity.this, CleverTapAppEventsUtil.SIMPLE_EVENT_REMOVE_CART, deal, null);
                            getShoppingCartItems("");
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        ex.printStackTrace();
                    }
                });
    }

    /**
     * Method which is making request to go to the next step. After receiving success response user is redirected to {@link ShoppingCartCheckOrderActivity}  activity.
     */
    public void validateShoppingCartItems(final GData ids, String mode) {
        // Sends the checked item ids for validation before checkout.
        String showLoadingDelay = (mode != null && mode.equals("")) ? " " : "dialog_bottom_gravity";
        BackgroundWorker.run(this, showLoadingDelay,
                new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.checkoutValidateCartItem(ids).execute();
                    }

                    @Override
                    public void onComplete(Object output) {
                        Response<GModel> response = (Response<GModel>) output;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                GModel model = response.body();
                                // On success the returned order ids are stored on the model and
                                // the whole model is passed under "ORDER_ITEMS" to the next screen
                                // before this one closes.
                                if (!model.error) {
                                    shoppingCartModel.data.orderIds = model.data.order_ids;
                                    startActivity(new Intent(ShoppingCartActivity.this, ShoppingCartCheckOrderActivity.class).putExtra("ORDER_ITEMS", shoppingCartModel));
                                    finish();
                                } else {
                                    // For each failed id the matching checked items are unchecked
                                    // and their order's checkedItems is decremented only if the
                                    // item was checked, so the count stays equal to the checked
                                    // items.
                                    if (!model.data.failed_item_ids.isEmpty()) {

                                        for (Order order : shoppingCartModel.data.cartItems) {
                                            for (ShoppingCartDealItem item : order.items) {

                                                for (int i = 0; i < model.data.failed_item_ids.size(); i++) {
                                                    if (item.id == model.data.failed_item_ids.get(i) && item.isChecked == true) {
                                                        order.checkedItems--;
                                                        item.isChecked = false;
                                                        order.isChecked = false;
                                                    }
                                                }
                                            }
                                        }

                                        // The flat list is marked separately: matching items lose
                                        // both isValidated and isChecked.
                                        for (int i = 0; i < shoppingCartModel.data.cart.items.size(); i++) {
                                            ShoppingCartDealItem sdi = shoppingCartModel.data.cart.items.get(i);
                                            for (int j = 0; j < model.data.failed_item_ids.size(); j++) {
                                                if (sdi.id == model.data.failed_item_ids.get(j)) {
                                                    sdi.isValidated = false;
                                                    sdi.isChecked = false;
                                                }
                                            }

                                        }
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // An error with no failed ids shows only the first server
                                        // message.
                                        Toast.makeText(ShoppingCartActivity.this, model.data.messages.get(0), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ShoppingCartActivity.this, getString(R.string.item_error2), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        ex.printStackTrace();
                    }
                });
    }

    /**
     * Used for getting result from other activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1111 is handled, and only when it carries an "order"
        // extra.
        if (Activity.RESULT_OK == resultCode && requestCode == 1111) {
            if (data.hasExtra("order")) {
                Order order = (Order) data.getSerializableExtra("order");
                // Reset here and rebuilt by checkTreshold below.
                shippingPriceSum = 0;
                // Copies the returned shipping selection onto the cart order of the same company
                // by code; notifyAdapterForChangesShipping right after applies the same matching
                // again and refreshes the list.
                for (int i = 0; i < order.company.shipping_types.size(); i++) {
                    ShippingTypes childShipping = order.company.shipping_types.get(i);

                    for (int j = 0; j < shoppingCartModel.data.cartItems.size(); j++) {
                        Order parentOrder = shoppingCartModel.data.cartItems.get(j);
                        if (order.company.name.equals(parentOrder.company.name)) {
                            for (int k = 0; k < parentOrder.company.shipping_types.size(); k++) {
                                ShippingTypes parentShipping = parentOrder.company.shipping_types.get(k);
                                if (childShipping.selected) {
                                    if (childShipping.code.equals(parentShipping.code)) {
                                        parentShipping.selected = true;

                                    } else {
                                        parentShipping.selected = false;
                                    }
                                }

                            }
                        }
                    }
                }
                notifyAdapterForChangesShipping(order);
                // Recomputes shipping costs and the displayed total from the new selection.
                checkTreshold();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds shippingPriceSum from zero, so calling it again never counts a shipping price
     * twice. Shipping types without a threshold are counted when selected; only those with a
     * non-empty threshold have their freeShipping reset here.
     */
    public void checkTreshold() {
        shippingPriceSum = 0;


        for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
            Order order = shoppingCartModel.data.cartItems.get(i);
            for (int j = 0; j < order.company.shipping_types.size(); j++) {
                ShippingTypes sh = order.company.shipping_types.get(j);
                // Every type starts from its selected flag, so a selected type without a threshold
                // is counted and an unselected one is not.
                sh.countPrice = sh.selected;
                if (sh.threshold != null && !sh.threshold.isEmpty()) {
                    // priceSum grows item by item and the checks below run after each item, so the
                    // state after the last item is the one that stays; e.g. threshold "5000" with
                    // items 2×1500 and 1×2500 gives 3000 (counted) and then 5500 (free).
                    int priceSum = 0;
                    for (int k = 0; k < order.items.size(); k++) {
                        ShoppingCartDealItem cd = order.items.get(k);

                        // The unit price comes from the sub-deal first, then the variant, then the
                        // deal itself.
                        if (cd.subDeal != null) {
                            priceSum += cd.quantity * cd.subDeal.discounted_price;
                        } else if (cd.variant != null) {
                            priceSum += cd.quantity * cd.variant.discounted_price;
                        } else {
                            priceSum += cd.quantity * cd.deal.discounted_price;
                        }
                        // Integer.parseInt throws NumberFormatException for non-integer text; in
                        // the load and quantity callbacks that lands in their catch blocks.
                        int treshold = Integer.parseInt(sh.threshold);
                        // Only a selected type with code "flat" can become free; it is free when
                        // the order subtotal is strictly above the threshold, and the label is
                        // cleared otherwise.
                        if (sh.selected && sh.code.equals("flat")) {
                            if (priceSum > treshold) {
                                sh.countPrice = false;
                                sh.freeShipping = getString(R.string.free_delivery);
                            } else {
                                if (!sh.countPrice)
                                    sh.countPrice = true;
                                sh.freeShipping = "";
                            }
                        } else if (sh.selected) {
                            sh.countPrice = true;
                        } else {
                            sh.countPrice = false;
                        }
                    }
                }

            }
        }

        // Second pass sums the price of every counted type with a positive price; intValue drops
        // any fraction.
        for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
            Order order = shoppingCartModel.data.cartItems.get(i);
            for (int j = 0; j < order.company.shipping_types.size(); j++) {
                if (order.company.shipping_types.get(j).countPrice && order.company.shipping_types.get(j).price.intValue() > 0) {
                    shippingPriceSum += order.company.shipping_types.get(j).price.intValue();

                }
            }
        }
        // Unlike notifyAdapterForChanges, the total is set directly here and not posted.
        paymentTotalTextView.setText(getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(shoppingCartModel.data.sumPrices() + shippingPriceSum)));
    }

}
