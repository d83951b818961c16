/*
 * Runs the final step of buying. onCreate narrows the passed cart to ticked items and fills in
 * missing shipping choices. It then shows the list, totals, address section and payment rows, and
 * fetches addresses and payment gateways in the background. showTotals recomputes the totals
 * whenever shipping types, quantities or the promotion code change, and it uses the server's
 * promotionTotal once a code is set. The buy button checks gift, address, gateway and card in that
 * order, then startCheckout packs order ids, items, gift data and any card extras into the intent.
 * The card, address and shipping-type screens report back through onActivityResult, keyed by the
 * request codes.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CustomCouponDiscountView;
import com.alrevia.mk.components.ToggleLabelView;
import com.alrevia.mk.listeners.OnCompanySentMessageClickListener;
import com.alrevia.mk.listeners.OnPromotionCodeSetListener;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.ShippingAddress;
import com.alrevia.mk.models.shoppingcart.ChangeQuantityModel;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShippingTypes;
import com.alrevia.mk.models.shoppingcart.ShippingTypesMessageModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartData;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartQuantityModel;
import com.alrevia.mk.models.shoppingcart.addresses.AddressesModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentData;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentGateway;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentModel;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.checkout.CheckoutRememberedActivity;
import com.alrevia.mk.modules.checkout.CreditCardActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.main.activities.ShippingAddressActivity;
import com.alrevia.mk.modules.shoppingcart.addresses.AddressesActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PaymentMethods;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.ProductTypes;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Last step before paying: the orders passed under "ORDER_ITEMS", the delivery address, the
 * promotion code, the gift option and the payment method. Buying hands everything to
 * CheckoutRememberedActivity.
 */
public class ShoppingCartCheckOrderActivity extends BaseActivity implements OnPromotionCodeSetListener,
        OnCompanySentMessageClickListener,
        ToggleLabelView.OnArrowModeClickListener,
        ToggleLabelView.OnSubTextClickListener,
        ToggleLabelView.OnCheckListener {

    /**
     * These codes pick the branch in onActivityResult: CARD_REQUEST only refreshes the card state,
     * while BUY_CARD_REQUEST also resumes the purchase once a card comes back.
     */
    private static final int CARD_REQUEST = 1;
    private static final int ADDRESS_REQUEST = 2;
    private static final int BUY_CARD_REQUEST = 3;
    /**
     * StickyShoppingCartAdapter opens ShippingTypesActivity with this code.
     */
    private static final int SHIPPING_TYPE_REQUEST = 1111;

    Toolbar toolbar;
    StickyListHeadersListView recyclerView;
    TextView totalSum;
    BannerButtonView continueButton;
    RadioButton payCardRadio;
    RadioButton payWalletRadio;
    TextView changeCardButton;
    TextView changeCardMonriButton;
    RadioButton payMonriRadio;
    LinearLayout layMonri;
    LinearLayout layCard;
    LinearLayout shippingAddr;
    LinearLayout shippingAddrContainer;
    TextView nameTextView;
    TextView addressTextView;
    TextView cityTextView;
    TextView phoneTextView;
    TextView changeAddressButton;
    ToggleLabelView toggleGiftView;
    TextView detailsOrderTitle;
    TextView detailOrdersSum;
    TextView detailOrdersType;
    TextView detailOrdersTotal;
    LinearLayout detailsOrderLayout;
    CustomCouponDiscountView couponDiscountView;
    LinearLayout promotionCodeLayout;
    TextView promotionCodeDiscount;

    private RestApi api;
    private ShoppingCartModel shoppingCartModel;
    private PaymentInfoRequestModel requestModel;
    private StickyShoppingCartAdapter mAdapter;

    /**
     * Starts empty, so openAddresses opens the new-address form until showAddr has loaded a
     * non-empty list.
     */
    private ArrayList<UserProfile> addresses = new ArrayList<>();
    /**
     * Null until an address is bound; onBuyClick refuses to go on while it is null and the address
     * section is visible.
     */
    private UserProfile selectedAddress;

    /**
     * Set only by setPaymentGateways; each one is null when the server offered no gateway of that
     * kind, and its row then stays hidden.
     */
    private PaymentGateway cardGateway;
    private PaymentGateway walletGateway;
    private PaymentGateway monriGateway;
    /**
     * Card entered in CreditCardActivity without remembering it (the "grouper_has1*" extras).
     */
    private Bundle cardExtras;

    /**
     * Null means no code; once onPromotionCodeSet stores one, promotionTotal replaces the locally
     * computed total.
     */
    private String promotionCode;
    private float promotionTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_check_order);
        // Binds the view fields declared above; it must run after setContentView and before any of
        // those fields is used.
        ButterKnife.bind(this);
        api = new RestApi(this);

        // Without a request model a fresh one is made, so later calls on requestModel never meet
        // null.
        shoppingCartModel = (ShoppingCartModel) getIntent().getSerializableExtra("ORDER_ITEMS");
        requestModel = getIntent().getParcelableExtra("request_model");
        if (requestModel == null) {
            requestModel = new PaymentInfoRequestModel();
        }
        // Finishing here returns before any view is set up, so the rest of onCreate may assume
        // that data and cartItems are present.
        if (shoppingCartModel == null || shoppingCartModel.data == null || shoppingCartModel.data.cartItems == null) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_error2));
            finish();
            return;
        }

        setupToolbar();
        // The order matters: keepCheckedItems builds cart.items, which needsDelivery,
        // hasFreeDelivery and startCheckout read, and selectShippingTypes must see only the kept
        // items.
        keepCheckedItems();
        selectShippingTypes();

        // The adapter must exist before showTotals runs, because showTotals calls
        // notifyDataSetChanged on it.
        mAdapter = new StickyShoppingCartAdapter(this, shoppingCartModel.data, true, true, this);
        recyclerView.setAdapter(mAdapter);

        couponDiscountView.setPostCoudponModel(shoppingCartModel);
        setupGiftView();
        setupPaymentViews();

        continueButton.getTextView().setText(getString(R.string.item_buy_button_text));
        detailsOrderTitle.setText(getString(R.string.check_order_details));
        changeAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddresses();
            }
        });

        showTotals();
        // When no item needs delivery the address section stays hidden, no addresses are loaded,
        // and onBuyClick skips the address check.
        if (needsDelivery()) {
            showAddr();
        } else {
            shippingAddr.setVisibility(View.GONE);
        }
        // Until the gateways arrive no radio is checked, so buying shows the choose-payment
        // message.
        getPaymentGateways();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.payment_title);
        }
    }

    @Override
    protected void onResume() {
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, unknown ones included, is reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_support:
                UiUtil.showCustomerSupportDialog(this);
                return true;
        }
        return true;
    }

    /**
     * Only the items ticked in the cart are bought. cart.items is rebuilt from the kept orders,
     * in their order, from the same item objects.
     */
    private void keepCheckedItems() {
        ShoppingCartData data = shoppingCartModel.data;
        // Example: order A with a1 ticked and a2 not, and order B with only b1 unticked, give
        // cartItems [A with a1] and cart.items [a1]. The order objects are changed in place, so
        // later screens receive the filtered model.
        ArrayList<Order> orders = new ArrayList<>();
        ArrayList<ShoppingCartDealItem> allItems = new ArrayList<>();
        for (Order order : data.cartItems) {
            ArrayList<ShoppingCartDealItem> checked = new ArrayList<>();
            for (ShoppingCartDealItem item : order.items) {
                if (item.isChecked) {
                    checked.add(item);
                }
            }
            if (!checked.isEmpty()) {
                order.items = checked;
                orders.add(order);
                allItems.addAll(checked);
            }
        }
        data.cartItems = orders;
        // A new Order is made only to hold the flat item list when the data has no cart.
        if (data.cart == null) {
            data.cart = new Order();
        }
        data.cart.items = allItems;
    }

    /**
     * An order that comes without a chosen shipping type gets its first item's type, else the
     * company's default one.
     */
    private void selectShippingTypes() {
        for (Order order : shoppingCartModel.data.cartItems) {
            // Orders without a company, shipping types or items are left untouched.
            if (order.company == null || order.company.shipping_types == null || order.items.isEmpty()) {
                continue;
            }
            boolean hasSelected = false;
            // If any type is already selected, that selection is kept as it is.
            for (ShippingTypes type : order.company.shipping_types) {
                hasSelected |= type.selected;
            }
            if (hasSelected) {
                continue;
            }
            // Only the first item's type is consulted. Example: types flat and express with item
            // code express select express and clear flat; a code that matches no type leaves none
            // selected.
            ShippingTypes itemType = order.items.get(0).shipping_type;
            for (ShippingTypes type : order.company.shipping_types) {
                if (itemType != null && itemType.code != null && !itemType.code.isEmpty()) {
                    type.selected = itemType.code.equals(type.code);
                } else {
                    // Without an item code each type's selected flag copies is_default, so several
                    // types or none may end up selected.
                    type.selected = type.is_default;
                }
            }
        }
    }

    private float getItemPrice(ShoppingCartDealItem item) {
        // A sub-deal's price wins over a variant's, which wins over the deal's own price.
        if (item.subDeal != null) {
            return item.subDeal.discounted_price;
        } else if (item.variant != null) {
            return item.variant.discounted_price;
        }
        return item.deal.discounted_price;
    }

    /**
     * Sum of the selected shipping types. A "flat" type with a threshold is free once the order's
     * subtotal is above it.
     */
    private int getShippingSum() {
        int sum = 0;
        for (Order order : shoppingCartModel.data.cartItems) {
            if (order.company == null || order.company.shipping_types == null) {
                continue;
            }
            // Subtotal of one order, quantity times unit price for each item; for example 2 × 600
            // + 1 × 300 = 1500.
            float orderSum = 0;
            for (ShoppingCartDealItem item : order.items) {
                orderSum += item.quantity * getItemPrice(item);
            }
            for (ShippingTypes type : order.company.shipping_types) {
                // freeShipping is cleared for every type on each pass, so a type whose order falls
                // to or below its threshold loses the free label when totals are recomputed.
                type.freeShipping = "";
                if (!type.selected || type.price == null) {
                    continue;
                }
                // "Above" means strictly greater: with threshold "1000", a subtotal of 1000 still
                // pays the price and 1000.5 ships free. A threshold that is not a number makes
                // parseFloat throw NumberFormatException.
                if ("flat".equals(type.code) && type.threshold != null && !type.threshold.isEmpty()
                        && orderSum > Float.parseFloat(type.threshold)) {
                    type.freeShipping = getString(R.string.free_delivery);
                } else {
                    // Every other selected type with a price adds that price, so two selected
                    // types in one order both count.
                    sum += type.price;
                }
            }
        }
        return sum;
    }

    private String formatPrice(float price) {
        // Locale.US gives comma grouping and a dot with at most three fraction digits, so 1234.5
        // becomes 1,234.5 before it is placed into price_text.
        return getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(price));
    }

    private void showTotals() {
        // Example without a code: items 1500 and shipping 150 give 1650 in both total fields. A
        // shipping sum of 0 shows the free-delivery text instead of a price.
        int itemsSum = shoppingCartModel.data.sumPrices();
        int shippingSum = getShippingSum();
        // With a promotion code the server's total counts, discount included.
        float total = promotionCode != null ? promotionTotal : itemsSum + shippingSum;

        detailOrdersSum.setText(formatPrice(itemsSum));
        detailOrdersType.setText(shippingSum > 0 ? formatPrice(shippingSum) : getString(R.string.free_delivery));
        detailOrdersTotal.setText(formatPrice(total));
        totalSum.setText(formatPrice(total));
        // Redraws the list after getShippingSum has rewritten the shipping types' freeShipping
        // values.
        mAdapter.notifyDataSetChanged();
    }

    private ArrayList<String> getOrderIds() {
        // Ids sent by the server take precedence and are returned as the same list object;
        // otherwise the result holds one id for each kept order, in list order.
        if (shoppingCartModel.data.orderIds != null) {
            return shoppingCartModel.data.orderIds;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (Order order : shoppingCartModel.data.cartItems) {
            ids.add(order.id);
        }
        return ids;
    }

    private boolean needsDelivery() {
        // True as soon as one item is marked free-delivery, has free_shipping 1, or is of the
        // product type; an empty item list gives false.
        for (ShoppingCartDealItem item : shoppingCartModel.data.cart.items) {
            if (item.is_free_delivery || item.deal.free_shipping == 1
                    || (item.deal.product_type != null && item.deal.product_type.code == ProductTypes.product)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasFreeDelivery() {
        for (ShoppingCartDealItem item : shoppingCartModel.data.cart.items) {
            if (item.is_free_delivery) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------- ADDRESS ----------------------------------

    /**
     * Shows the address section and loads the user's addresses; the default one (else the first)
     * is used for delivery.
     */
    public void showAddr() {
        shippingAddr.setVisibility(View.VISIBLE);
        // backgroundTask makes the blocking Retrofit execute call, and onComplete handles the
        // Response it returns.
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(ShoppingCartCheckOrderActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.getUserAddresses().execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<AddressesModel> response = (Response<AddressesModel>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            AddressesModel model = response.body();
                            // An error flag or a missing list counts as no addresses, which ends
                            // in bindAddress(null).
                            if (model != null && !model.error && model.data != null && model.data.addresses != null) {
                                addresses = model.data.addresses;
                            } else {
                                addresses = new ArrayList<>();
                            }
                            // The first address is the fallback, and the loop overwrites it with
                            // each default it meets, so with [A, B default, C default] the result
                            // is C.
                            UserProfile address = addresses.isEmpty() ? null : addresses.get(0);
                            for (UserProfile profile : addresses) {
                                if (profile.is_default) {
                                    address = profile;
                                }
                            }
                            bindAddress(address);
                        } else {
                            // After a failed status the address bound earlier stays in place.
                            UiUtil.showError(ShoppingCartCheckOrderActivity.this, response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * The chosen address is also stored as the shipping address that the payment screens read.
     */
    private void bindAddress(UserProfile address) {
        selectedAddress = address;
        // With no address the details are hidden and the button offers to add one; selectedAddress
        // is then null, which blocks buying while the section is visible.
        if (address == null) {
            shippingAddrContainer.setVisibility(View.GONE);
            changeAddressButton.setText(getString(R.string.payment_add));
            return;
        }
        // A missing city or municipality becomes an empty string here and id 0 in the stored
        // ShippingAddress.
        String city = address.city != null && address.city.name != null ? address.city.name : "";
        String municipality = address.municipality != null && address.municipality.name_mk != null ? address.municipality.name_mk : "";

        shippingAddrContainer.setVisibility(View.VISIBLE);
        changeAddressButton.setText(getString(R.string.change));
        nameTextView.setText(address.full_name);
        addressTextView.setText(address.address);
        // City A with municipality B shows as "A, B"; without a municipality only the city is
        // shown.
        cityTextView.setText(municipality.isEmpty() ? city : city + ", " + municipality);
        phoneTextView.setText(address.phone_number);

        ShippingAddress shippingAddress = new ShippingAddress();
        // A null name, address or phone is stored as an empty string.
        shippingAddress.name = address.full_name != null ? address.full_name : "";
        shippingAddress.address = address.address != null ? address.address : "";
        shippingAddress.phone = address.phone_number != null ? address.phone_number : "";
        shippingAddress.city = city;
        shippingAddress.city_id = address.city != null ? address.city.id : 0;
        shippingAddress.municipality = municipality;
        shippingAddress.municipality_id = address.municipality != null ? address.municipality.id : 0;
        // The stored shipping address is overwritten each time an address is bound, and that
        // includes every reload.
        PreferenceUtil.get().setShippingAddress(shippingAddress);
        PreferenceUtil.get().setHasDefaultAddress(address.is_default);
    }

    private void openAddresses() {
        // Both screens come back under ADDRESS_REQUEST, which reloads the addresses whatever the
        // result.
        if (addresses.isEmpty()) {
            startActivityForResult(new Intent(this, ShippingAddressActivity.class), ADDRESS_REQUEST);
        } else {
            startActivityForResult(new Intent(this, AddressesActivity.class).putExtra("ADDR_DATA", addresses), ADDRESS_REQUEST);
        }
    }

    // ---------------------------------- GIFT ----------------------------------

    private void setupGiftView() {
        toggleGiftView.setOnArrowModeClickListener(this);
        toggleGiftView.setOnSubTextClickListener(this);
        toggleGiftView.setOnCheckListener(this);
        // Arrow mode needs both the is_gift extra and gift data in the request model, and it shows
        // the gift email; every other case falls back to the plain check box.
        if (getIntent().getBooleanExtra("is_gift", false) && requestModel.getIsGift() == 1) {
            toggleGiftView.toggleViewModes(ToggleLabelView.ToggleMode.ARROW_MODE);
            toggleGiftView.setText(getString(R.string.toggle_arrow_gift_text, requestModel.getGiftEmail()));
        } else {
            toggleGiftView.toggleViewModes(ToggleLabelView.ToggleMode.CHECK_MODE);
        }
    }

    /**
     * SendGiftActivity opens a new check-order screen with the gift data, so this one closes.
     */
    private void openGiftScreen() {
        Intent intent = new Intent(this, SendGiftActivity.class);
        intent.putExtra("is_gift", true);
        // The already filtered cart and the current request model go to the gift screen.
        intent.putExtra("ORDER_ITEMS", shoppingCartModel);
        intent.putExtra("request_model", requestModel);
        startActivity(intent);
        finish();
    }

    @Override
    public void onArrowClick() {
        requestModel.setStartFromGiftScreen(false);
        openGiftScreen();
    }

    @Override
    public void onSubClick() {
        // Drops the gift data from the request model and shows the check box again.
        requestModel.removeGiftData();
        toggleGiftView.toggleViewModes(ToggleLabelView.ToggleMode.CHECK_MODE);
    }

    @Override
    public void onCheck(boolean isChecked) {
        // Only the flag is reset here; onBuyClick reads later whether the box is ticked.
        requestModel.setStartFromGiftScreen(false);
    }

    // ---------------------------------- PAYMENT ----------------------------------

    private final CompoundButton.OnCheckedChangeListener radioListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The radios sit in different rows, so they are kept exclusive here.
            if (isChecked) {
                for (RadioButton radio : new RadioButton[]{payCardRadio, payWalletRadio, payMonriRadio}) {
                    // Unchecking another radio calls this listener again with isChecked false,
                    // which does nothing, so the calls do not loop.
                    if (radio != buttonView) {
                        radio.setChecked(false);
                    }
                }
            }
        }
    };

    private void setupPaymentViews() {
        payCardRadio.setOnCheckedChangeListener(radioListener);
        payWalletRadio.setOnCheckedChangeListener(radioListener);
        payMonriRadio.setOnCheckedChangeListener(radioListener);
        // The rows stay hidden and no radio is checked until setPaymentGateways runs.
        layCard.setVisibility(View.GONE);
        layMonri.setVisibility(View.GONE);
        payWalletRadio.setVisibility(View.GONE);
        updateCardButtons();
    }

    private boolean hasCard() {
        // A card counts when one came back from the card form on this screen or when a card name
        // is stored in preferences.
        return cardExtras != null || PreferenceUtil.get().getGrouperHasCardName().get() != null;
    }

    private void updateCardButtons() {
        String text = getString(hasCard() ? R.string.change : R.string.payment_add);
        changeCardButton.setText(text);
        changeCardMonriButton.setText(text);
    }

    private void getPaymentGateways() {
        final ArrayList<String> orderIds = getOrderIds();
        // With no order ids there is nothing to ask for, and all payment rows stay hidden.
        if (orderIds.isEmpty()) {
            return;
        }
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(ShoppingCartCheckOrderActivity.this, " ", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        // Only the first order's id is used to look up the gateways.
                        return api.getPaymentGateway(orderIds.get(0)).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<PaymentData> response = (Response<PaymentData>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            PaymentData paymentData = response.body();
                            // An error flag or an empty body leaves the rows as they are, with no
                            // message.
                            if (paymentData != null && !paymentData.error && paymentData.data != null) {
                                setPaymentGateways(paymentData.data);
                            }
                        } else {
                            UiUtil.showError(ShoppingCartCheckOrderActivity.this, response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Halk and ProCredit are both paid by card, so the first of them takes the card row.
     */
    private void setPaymentGateways(ArrayList<PaymentGateway> gateways) {
        cardGateway = null;
        walletGateway = null;
        monriGateway = null;
        for (PaymentGateway gateway : gateways) {
            // Gateways without a method or code are skipped; codes other than the four listed are
            // ignored.
            if (gateway.method == null || gateway.method.code == null) {
                continue;
            }
            switch (gateway.method.code) {
                case halkbank:
                case pro_credit:
                    if (cardGateway == null) {
                        cardGateway = gateway;
                    }
                    break;
                case wallet:
                    // For the wallet and Monri a later gateway replaces an earlier one, while the
                    // card row keeps the first. Example: [pro_credit, halkbank, wallet] gives card
                    // = pro_credit, a visible wallet radio and no Monri row.
                    walletGateway = gateway;
                    break;
                case monri:
                    monriGateway = gateway;
                    break;
            }
        }
        showGateway(cardGateway, payCardRadio, layCard);
        // The wallet has no separate row, so its radio itself is shown or hidden.
        showGateway(walletGateway, payWalletRadio, payWalletRadio);
        showGateway(monriGateway, payMonriRadio, layMonri);

        // The default choice is card, then Monri, then wallet; checking one unchecks the others
        // through radioListener.
        if (cardGateway != null) {
            payCardRadio.setChecked(true);
        } else if (monriGateway != null) {
            payMonriRadio.setChecked(true);
        } else if (walletGateway != null) {
            payWalletRadio.setChecked(true);
        }
    }

    private void showGateway(PaymentGateway gateway, RadioButton radio, View row) {
        row.setVisibility(gateway != null ? View.VISIBLE : View.GONE);
        // The radio keeps its layout text when the gateway has no name.
        if (gateway != null && gateway.method.name != null) {
            radio.setText(gateway.method.name);
        }
    }

    private PaymentGateway getSelectedGateway() {
        // The radios are kept exclusive, so at most one branch applies; null means that nothing is
        // checked.
        if (payCardRadio.isChecked()) {
            return cardGateway;
        } else if (payMonriRadio.isChecked()) {
            return monriGateway;
        } else if (payWalletRadio.isChecked()) {
            return walletGateway;
        }
        return null;
    }

    /**
     * Both change-card buttons open the card form; the tapped one selects its payment row.
     */
    public void onClick(View view) {
        if (view == changeCardMonriButton) {
            payMonriRadio.setChecked(true);
        } else {
            payCardRadio.setChecked(true);
        }
        // The form opens under CARD_REQUEST, so a returned card is stored but no payment starts.
        startActivityForResult(new Intent(this, CreditCardActivity.class), CARD_REQUEST);
    }

    public void onTermsClick(View view) {
        IntentUtil.startTermsActivity(this);
    }

    public void onPrivacyPolicyClick(View view) {
        IntentUtil.startPolicyActivity(this);
    }

    public void onBuyClick(View view) {
        // The checks run in the order gift, address, gateway, card, and the first one that applies
        // stops here. A ticked gift box opens the gift screen instead of paying.
        if (toggleGiftView.isChecked()) {
            openGiftScreen();
            return;
        }
        // An address is required only while the delivery section is shown.
        if (shippingAddr.getVisibility() == View.VISIBLE && selectedAddress == null) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.add_delivery_adress));
            return;
        }
        PaymentGateway gateway = getSelectedGateway();
        if (gateway == null) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.choose_payment_method));
            return;
        }
        // Halk and Monri charge a card the app sends, so one must be entered first.
        if ((gateway.method.code == PaymentMethods.halkbank || gateway.method.code == PaymentMethods.monri) && !hasCard()) {
            // BUY_CARD_REQUEST makes onActivityResult go on to startCheckout once a card comes
            // back; ProCredit and wallet payments skip this step.
            startActivityForResult(new Intent(this, CreditCardActivity.class), BUY_CARD_REQUEST);
            return;
        }
        startCheckout(gateway);
    }

    private void startCheckout(PaymentGateway gateway) {
        PaymentModel paymentModel = new PaymentModel();
        // Order ids and item ids come from the filtered cart, so unticked items are not sent.
        paymentModel.order_ids = getOrderIds();
        paymentModel.paymentMethod = gateway.method;
        paymentModel.gatewayData = gateway.gateway;
        paymentModel.promotion_code = promotionCode;
        paymentModel.has_free_delivery = hasFreeDelivery();
        paymentModel.free_delivery_address_id = selectedAddress != null ? selectedAddress.id : null;
        paymentModel.item_ids = new ArrayList<>();
        // Quantity is the sum over the items, so quantities 2 and 3 give 5.
        int quantity = 0;
        for (ShoppingCartDealItem item : shoppingCartModel.data.cart.items) {
            paymentModel.item_ids.add(item.id);
            quantity += item.quantity;
        }
        // The gift fields are copied only when the request model marks a gift with 1.
        if (requestModel.getIsGift() == 1) {
            paymentModel.is_gift = true;
            paymentModel.gift_from_name = requestModel.getGiftFrom();
            paymentModel.gift_to_name = requestModel.getGiftTo();
            paymentModel.gift_to_email = requestModel.getGiftEmail();
            paymentModel.gift_message = requestModel.getMessage();
        }

        String token = PreferenceUtil.get().getGrouperToken().get();
        // The user id is set from Crypt.decrypt over the stored token and user id, and the token
        // is stored alongside it.
        requestModel.setUserId(new Crypt().decrypt(token, PreferenceUtil.get().getGrouperUserId().get()));
        requestModel.setUserToken(token);
        requestModel.setQuantity(quantity);

        Intent intent = new Intent(this, CheckoutRememberedActivity.class);
        // The card form's extras are copied unchanged into the checkout intent.
        if (cardExtras != null) {
            intent.putExtras(cardExtras);
        }
        // Only the wallet gateway sends pay as "wallet"; every other method sends "normal".
        intent.putExtra("pay", gateway.method.code == PaymentMethods.wallet ? "wallet" : "normal");
        intent.putExtra("init_payment", paymentModel);
        intent.putExtra("request_model", requestModel);
        intent.putExtra("ORDER_ITEMS", shoppingCartModel);
        // Without an address this id is 0, while free_delivery_address_id stays null.
        intent.putExtra("addressID", selectedAddress != null ? selectedAddress.id : 0);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CARD_REQUEST || requestCode == BUY_CARD_REQUEST) {
            // A deleted card comes back as RESULT_CANCELED.
            cardExtras = resultCode == RESULT_OK && data != null ? data.getExtras() : null;
            // Any other result, or a result without data, clears cardExtras, so hasCard falls back
            // to a stored card name.
            updateCardButtons();
            // The purchase resumes only for BUY_CARD_REQUEST, with a newly returned card and a
            // checked payment row.
            if (requestCode == BUY_CARD_REQUEST && cardExtras != null && getSelectedGateway() != null) {
                startCheckout(getSelectedGateway());
            }
        } else if (requestCode == ADDRESS_REQUEST) {
            // Addresses are reloaded whatever the result code, so closing that screen without a
            // change still refreshes the list.
            showAddr();
        } else if (requestCode == SHIPPING_TYPE_REQUEST && resultCode == RESULT_OK && data != null && data.hasExtra("order")) {
            Order changed = (Order) data.getSerializableExtra("order");
            for (Order order : shoppingCartModel.data.cartItems) {
                // Orders are matched by company name and every match takes the returned types;
                // order.company.name must not be null.
                if (order.company != null && changed.company != null && order.company.name.equals(changed.company.name)) {
                    order.company.shipping_types = changed.company.shipping_types;
                }
            }
            showTotals();
        }
    }

    // ---------------------------------- PROMOTION CODE ----------------------------------

    @Override
    public void onPromotionCodeSet(float subTotal, float total, String promotionCode) {
        // A null code clears the promotion, and showTotals falls back to items plus shipping.
        this.promotionCode = promotionCode;
        this.promotionTotal = total;
        if (promotionCode != null) {
            promotionCodeLayout.setVisibility(View.VISIBLE);
            // The subTotal argument is shown as the discount: 200 appears as a minus sign before
            // the formatted 200.
            promotionCodeDiscount.setText("-" + formatPrice(subTotal));
        } else {
            promotionCodeLayout.setVisibility(View.GONE);
        }
        showTotals();
    }

    // ---------------------------------- ITEMS ----------------------------------

    /**
     * Changes an item's quantity within these orders; an applied promotion code is re-priced by
     * the server.
     */
    public void changeShoppingCartItems(String uuid, String quantity, int position, String mode) {
        final ChangeQuantityModel changeQuantityModel = new ChangeQuantityModel();
        changeQuantityModel.order_ids = getOrderIds();
        changeQuantityModel.promotion_code = promotionCode;
        changeQuantityModel.uuid = uuid;
        changeQuantityModel.quantity = quantity;

        // An empty mode passes " " to BackgroundWorker; a null mode or any other mode passes
        // dialog_bottom_gravity.
        BackgroundWorker.run(this, (mode != null && mode.equals("")) ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.changeCartItem(changeQuantityModel).execute();
            }

            @Override
            public void onComplete(Object output) {
                Response<ShoppingCartQuantityModel> response = (Response<ShoppingCartQuantityModel>) output;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    ShoppingCartQuantityModel qmodel = response.body();
                    if (qmodel == null || qmodel.data == null) {
                        return;
                    }
                    // With the error flag set, only the first server message is shown and nothing
                    // local changes.
                    if (qmodel.error) {
                        if (qmodel.data.messages != null && !qmodel.data.messages.isEmpty()) {
                            Toast.makeText(ShoppingCartCheckOrderActivity.this, qmodel.data.messages.get(0), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    if (qmodel.data.items != null) {
                        for (ShoppingCartDealItem changed : qmodel.data.items) {
                            // Since keepCheckedItems, cart.items holds the same objects as the
                            // orders' item lists, so a quantity set here shows in both.
                            for (ShoppingCartDealItem item : shoppingCartModel.data.cart.items) {
                                if (item.uuid.equals(changed.uuid)) {
                                    item.quantity = changed.quantity;
                                }
                            }
                        }
                    }
                    // Promotion totals are refreshed only when a code is applied and the server
                    // sent totals; showTotals then also rechecks the shipping thresholds against
                    // the new quantities.
                    if (promotionCode != null && qmodel.totals != null) {
                        promotionTotal = qmodel.totals.total;
                        promotionCodeDiscount.setText("-" + formatPrice(qmodel.totals.discount));
                    }
                    showTotals();
                } else {
                    UiUtil.showError(ShoppingCartCheckOrderActivity.this, response);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Message to the seller of one company's order, sent for all of its items.
     */
    @Override
    public void onSentMessageClick(final Order order, int clickedCompany) {
        final EditText messageEditText = new EditText(this);
        // The field starts with the first item's message, so the order must hold at least one
        // item.
        messageEditText.setText(order.items.get(0).message_for_seller);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.send_message))
                .setView(messageEditText)
                .setPositiveButton(getString(R.string.send_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShippingTypesMessageModel model = new ShippingTypesMessageModel();
                        model.message_for_seller = messageEditText.getText().toString();
                        // One message goes out for every item of this order, each identified by
                        // its uuid.
                        for (ShoppingCartDealItem item : order.items) {
                            model.uuids.add(item.uuid);
                        }
                        sentShippingTypesMessage(model, order, model.message_for_seller, mAdapter);
                    }
                })
                .setNegativeButton(getString(R.string.check_internet_cancel), null)
                .show();
    }
}
