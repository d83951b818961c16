/*
 * Runs the purchase screen for a single deal: it shows the price, quantity, payment method, gift
 * option and delivery option, then passes a filled PaymentInfoRequestModel on to the next screen.
 * onCreate reads the deal from PreferencesManager and the request model from the launching intent,
 * then implementInterface fills the views and registers this activity as the listener for the
 * spinners and toggles. The buy button checks the delivery address and then routes the purchase. A
 * gift goes to SendGiftActivity, the first payment method goes to CreditCardActivity or
 * CheckoutRememberedActivity, and the second goes to the wallet checkout. setIntentExtras is the
 * shared step that writes the deal, user, token and quantity into requestModel; checkout targets
 * then go through startCheckout, which creates an order and picks a matching payment gateway.
 * requestModel, address and send are shared by all of these steps and change as the user
 * interacts.
 */
package com.alrevia.mk.modules.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.components.ToggleLabelView;
import com.alrevia.mk.interfaces.OnValidateItemListener;
import com.alrevia.mk.listeners.GetCompanyDetailsListener;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.CityModel;
import com.alrevia.mk.models.MunicipalityModel;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.ShippingAddress;
import com.alrevia.mk.models.deals.Company;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentData;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentGateway;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentModel;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.checkout.CheckoutRememberedActivity;
import com.alrevia.mk.modules.checkout.CreditCardActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.main.activities.ShippingAddressActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PaymentMethods;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * One instance listens to several spinners and toggles, so onItemSelected and onClick tell the
 * views apart by comparing the caller's identity with the bound fields.
 */
public class PaymentActivity extends BaseActivity implements
        CustomSpinnerView.OnDropDownItemSelectedListener,
        CustomSpinnerView.OnNormalClickListener,
        ToggleLabelView.OnArrowModeClickListener,
        ToggleLabelView.OnSubTextClickListener,
        ToggleLabelView.OnCheckListener,
        GetCompanyDetailsListener {

    @BindView(R.id.toggleGiftView)
    ToggleLabelView toggleGiftView;
    @BindView(R.id.dealImage)
    ImageView dealImage;
    @BindView(R.id.dealDescription)
    TextView dealDescription;
    @BindView(R.id.dealDescriptionParent)
    TextView dealDescriptionParent;

    @BindView(R.id.itemCompany)
    TextView itemCompany;
    @BindView(R.id.itemDiscountedPrice)
    TextView itemDiscountedPrice;
    @BindView(R.id.rememberedCardView)
    CustomSpinnerView rememberedCardView;
    @BindView(R.id.payMethodSpinner)
    CustomSpinnerView methodSpinner;
    @BindView(R.id.quantitySpinner)
    CustomSpinnerView quantitySpinner;
    @BindView(R.id.paymentPricePerCoupon)
    TextView paymentPricePerCoupon;
    @BindView(R.id.paymentTotal)
    TextView paymentTotal;
    @BindView(R.id.paymentButton)
    BannerButtonView paymentBuyButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;
    @BindView(R.id.paymentTotalButtonView)
    TextView paymentTotalButtonView;
    @BindView(R.id.shippingLayout)
    LinearLayout shippingLayout;
    @BindView(R.id.shippingInfo)
    TextView shippingInfo;
    @BindView(R.id.checkShipping)
    ToggleLabelView checkShipping;
    @BindView(R.id.shippingTxt)
    TextView shippingTxt;
    @BindView(R.id.shippingLabel)
    TextView shippingLabel;
    @BindView(R.id.changeTxt)
    TextView changeTxt;
    @BindView(R.id.checkLayout)
    LinearLayout checkLayout;

    /**
     * Keys for intent extras. REQUEST_MODEL and SET_GIFT_CHECKED are read from the launching
     * intent, while REQUEST_MODEL, DEAL, INIT_PAYMENT and ORDER_ITEMS are written to the intents
     * this screen starts.
     */
    public static final String VARIANT = "variant";
    public static final String SUBDEAL = "subdeal";
    public static final String DEAL = "deal";
    public static final String INIT_PAYMENT = "init_payment";
    public static final String SET_GIFT_CHECKED = "is_gift";
    public static final String REQUEST_MODEL = "request_model";
    public static final String ORDER_ITEMS = "ORDER_ITEMS";
    /**
     * Request codes that onActivityResult uses to tell the returning screens apart.
     */
    private static final int CARD_REQUEST = 1;
    private static final int ADDRESS_REQUEST = 2;
    private static final int BUY_CARD_REQUEST = 3;

    /**
     * Both stay -1 when the activity starts without extras; otherwise onCreate derives them from
     * the stored deal.
     */
    private int id = -1;
    private int subdeal_id = -1;

    private String user;
    private String token;
    private RestApi api;
    private Deal deal;
    private Deal subDeal;
    private AppEventsLogger logger;
    private List<String> paymentMethodList;
    /**
     * Holds the stored card value read in onCreate; a non-empty value makes the remembered-card
     * row visible and sends card payments straight to CheckoutRememberedActivity.
     */
    private boolean setGiftChecked = false;
    private String send;
    private Crypt crypt;
    /**
     * Collects the purchase choices across the screen and is re-stamped by setIntentExtras or
     * onClick before each outgoing intent.
     */
    private PaymentInfoRequestModel requestModel;

    private ArrayList<CityModel> cityList = new ArrayList<CityModel>();
    private ArrayList<MunicipalityModel> municipalityList = new ArrayList<MunicipalityModel>();
    /**
     * True only for deals with free shipping; in that case a missing address blocks the buy
     * button.
     */
    private boolean hasFreeShipping = false;
    /**
     * Refreshed from preferences by updateShippingTxt and filled from the user profile by
     * updateProfileInfo.
     */
    private ShippingAddress address;
    private ArrayAdapter municipalityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        ButterKnife.bind(this);
        setupToolbar();
        logger = AppEventsLogger.newLogger(this);
        crypt = new Crypt();
        api = new RestApi(this);
       requestModel = new PaymentInfoRequestModel();
        if (ConnectivityService.haveNetworkConnection(this)) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                deal = PreferencesManager.getInstance(this).getDeal();
                requestModel = getIntent().getParcelableExtra(REQUEST_MODEL);
                // A sub-deal is addressed through its parent. For example, parent_id 10 and id 25
                // give id 10 and subdeal_id 25, while a deal with no parent gives id = deal.id and
                // subdeal_id 0.
                id = (deal.parent_id != null) ? deal.parent_id : deal.id;
                subdeal_id = (deal.parent_id != null) ? deal.id : 0;
                setGiftChecked = getIntent().getExtras().getBoolean(SET_GIFT_CHECKED);
            }
            contentLayout.setVisibility(View.VISIBLE);
            ((App) getApplication()).getTracker(
                    App.TrackerName.APP_TRACKER);
            send = PreferenceUtil.get().getGrouperHasCardCvv().get();

        } else {
            // Without a network the screen closes; the return keeps the view setup below from
            // running on a finishing activity.
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.buy_network_error));

            finish();
            return;
        }
        UiUtil.changeButtonFont(this, paymentBuyButton);
        // Stays disabled until implementInterface finishes filling the views and enables it again.
        paymentBuyButton.setEnabled(false);

        shippingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShippingDialog();
            }
        });

        implementInterface();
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
    protected void onStart() {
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
        // Resets the toolbar background to fully opaque each time the screen comes back to the
        // foreground.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    /**
     * Finishes directly rather than going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_support and home are handled explicitly, but every other item also reaches the
        // final return true, so every menu item is reported as consumed.
        switch (item.getItemId()) {
            case R.id.action_support:
                UiUtil.showCustomerSupportDialog(this);

                return true;
            default:
                break;

            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A card was saved, so the screen restarts with its own intent; onCreate then re-reads the
        // stored card value and rebuilds the remembered-card row.
        if (requestCode == CARD_REQUEST && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // The address screen saves to preferences, so re-reading them is enough to show the new
        // address.
        if (requestCode == ADDRESS_REQUEST && resultCode == RESULT_OK) {
            updateShippingTxt();
        }
        // The card just entered goes on to the checkout in the extras CreditCardActivity returns.
        if (requestCode == BUY_CARD_REQUEST && resultCode == RESULT_OK) {
            // The returned extras are copied first, then setIntentExtras overwrites REQUEST_MODEL,
            // DEAL and pay with this screen's current values.
            setIntentExtras(new Intent(getBaseContext(), CheckoutRememberedActivity.class).putExtras(data), "normal");
        }
    }


    private void implementInterface() {
        crypt = new Crypt();
        paymentBuyButton.setEnabled(true);
        // Position 0 in this list leads to the card flows and position 1 to the wallet checkout,
        // both in onButtonClick and in onItemSelected.
        paymentMethodList = Arrays.asList(getResources().getStringArray(
                R.array.cardSpinnerItems));
        // The result arrives in getCompanySuccessful, which sets the pickup line under the
        // delivery checkbox.
        if (deal != null) getCompanyDetails(deal.company_info.id, this);
        if (deal != null && deal.main_image != null) {

            String url = deal.main_image;
            Picasso.get().load(url).placeholder(R.drawable.placeholder).config(Bitmap.Config.ARGB_8888).fit().centerCrop().into(dealImage);

            // For free-shipping deals, delivery defaults to 1 with the pickup box unchecked.
            // Checking the box sets delivery to 0 and hides the address block; unchecking it
            // restores both.
            if (deal.free_shipping == 1) {

                // Starts an asynchronous profile fetch that later overwrites the saved shipping
                // address.
                updateProfileInfo();
                requestModel.setDelivery(1);
                hasFreeShipping = true;
                shippingLabel.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.VISIBLE);
                shippingLayout.setVisibility(View.VISIBLE);
                shippingTxt.setVisibility(View.VISIBLE);

                checkShipping.toggleViewModes(ToggleLabelView.ToggleMode.CHECK_MODE);
                checkShipping.setChecked(false);
                checkShipping.setText(getString(R.string.pick_the_order));
                checkShipping.showIcon(View.INVISIBLE);

                checkShipping.setOnCheckListener(new ToggleLabelView.OnCheckListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        if (isChecked) {
                            requestModel.setDelivery(0);

                            shippingLayout.setVisibility(View.GONE);
                            shippingTxt.setVisibility(View.GONE);

                        } else {
                            requestModel.setDelivery(1);
                            shippingLayout.setVisibility(View.VISIBLE);
                            shippingTxt.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Shows whatever address is already saved without waiting for the profile fetch,
                // which calls this again when it completes.
                updateShippingTxt();
            }
        }

        if (send != null && !TextUtils.isEmpty(send)) {
            toggleRememberedView(true);
        } else {
            toggleRememberedView(false);
        }

        dealDescription.setText(deal.name);

        if (deal.parent_name != null)
            dealDescriptionParent.setText(deal.parent_name);

        itemCompany.setText(deal.company_info.name);

        // US grouping is fixed regardless of the device locale, so 1500 is shown as "1,500".
        itemDiscountedPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price));
        paymentPricePerCoupon.setText(getString(R.string.price_suffix, NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price)));
        paymentTotal.setText(getString(R.string.price_suffix, NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price)));
        methodSpinner.setOnDropDownItemSelectedListener(this);
        methodSpinner.setDropDownList(paymentMethodList, null);
        methodSpinner.setSpinnerText(paymentMethodList.get(0));
        methodSpinner.setSpinnerIcon(R.drawable.credit);
        methodSpinner.toggleSpinnerExtraText(false);

        quantitySpinner.setOnDropDownItemSelectedListener(this);
        quantitySpinner.setBackgroundResource(R.drawable.bg_item_section);
        // Caps the quantity list at what the user may still buy. For example, max_limit 5 with
        // deal_user_count 2 gives 3 options, a null or zero count gives 5, and no max_limit gives
        // 20.
        if (deal.max_limit != null) {
            quantitySpinner.setDropDownNumbering(deal.deal_user_count != null && deal.deal_user_count > 0 ? (deal.max_limit - deal.deal_user_count) : deal.max_limit, getString(R.string.payment_quantity_label));
        } else {
            quantitySpinner.setDropDownNumbering(20, getString(R.string.payment_quantity_label));
        }
        quantitySpinner.setSpinnerText(getString(R.string.payment_quantity_label));
        // This text is what setIntentExtras and onClick parse as the quantity, so it must stay a
        // plain integer.
        quantitySpinner.setSpinnerExtraText("1");
        quantitySpinner.setSpinnerIcon(R.drawable.add);
        quantitySpinner.toggleSpinnerExtraText(true);

        // If gift data was already entered, the toggle shows an arrow with the recipient's email
        // instead of a checkbox.
        if (requestModel.getIsGift() == 1) {
            toggleGiftView.toggleViewModes(ToggleLabelView.ToggleMode.ARROW_MODE);
            toggleGiftView.setText(getString(R.string.toggle_arrow_gift_text, requestModel.getGiftEmail()));
        } else {

            toggleGiftView.toggleViewModes(ToggleLabelView.ToggleMode.CHECK_MODE);
        }

        toggleGiftView.setOnArrowModeClickListener(this);
        toggleGiftView.setOnSubTextClickListener(this);
        toggleGiftView.setOnCheckListener(this);
        // Restores the checked state passed by the launcher under SET_GIFT_CHECKED, which defaults
        // to false.
        toggleGiftView.setChecked(setGiftChecked);
        paymentTotalButtonView.setText(getString(R.string.price_suffix, NumberFormat.getNumberInstance(Locale.US).format(deal.discounted_price)));
    }

    /**
     * Shows or hides the saved-card row and switches the method spinner's background between a
     * stand-alone section and the top half of a two-part section.
     */
    private void toggleRememberedView(boolean remember) {
        if (remember) {
            rememberedCardView.setVisibility(View.VISIBLE);
            // The card number is stored encrypted and is decrypted here with CARD_KEY just to
            // build the masked label.
            String cardNumber = crypt.decrypt(PreferenceUtil.CARD_KEY, PreferenceUtil.get().getGrouperHasCardNumber().get());
            rememberedCardView.setOnNormalClickListener(this);
            rememberedCardView.setSpinnerIcon(R.drawable.credit);
            rememberedCardView.setSpinnerText(getString(R.string.payment_card));
            rememberedCardView.toggleSpinnerDropIcon(false);
            // shows the last four digits of the stored card number
            rememberedCardView.setSpinnerExtraText(getString(R.string.card_number_prefix, cardNumber.substring(cardNumber.length() - 4)));
            rememberedCardView.setSpinnerExtraTextItalic();
            rememberedCardView.setBackgroundResource(R.drawable.bg_item_section_bottom);
            // Pairs with the bottom background above so the two rows render as one grouped block.
            methodSpinner.setBackgroundResource(R.drawable.bg_item_section_up);

        } else {
            rememberedCardView.setVisibility(View.GONE);
            methodSpinner.setBackgroundResource(R.drawable.bg_item_section);
        }
    }

    public void updateProfileInfo() {

        // The profile is only requested when checkInternet runs the runnable. The call runs in
        // backgroundTask, and its response is handled in onComplete.
        api.checkInternet(new Runnable() {
            @Override
            public void run() {

                BackgroundWorker.run(PaymentActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.myUserInfo().execute();
                    }

                    @Override
                    public void onComplete(Object obj) {
                        Response<GModel> response = (Response) obj;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {

                                UserProfile usr = response.body().data.customer.profile;

                                // Reuses the current address object, so fields not set below keep
                                // their previous values.
                                if (address == null) {
                                    address = new ShippingAddress();
                                }
                                // A missing city or municipality becomes id 0 and an empty name,
                                // which keeps updateShippingTxt from concatenating null.
                                address.city_id = (usr.city != null) ? usr.city.id : 0;
                                address.city = (usr.city != null) ? usr.city.name : "";
                                address.municipality_id = (usr.municipality != null) ? usr.municipality.id : 0;
                                address.municipality = (usr.municipality != null) ? usr.municipality.name_mk : "";
                                address.name = usr.first_name + " " + usr.last_name;
                                address.address = usr.address;
                                address.phone = usr.phone;
                                // Saves the profile-based address to preferences, replacing any
                                // saved one, because updateShippingTxt reads only from
                                // preferences.
                                PreferenceUtil.get().setShippingAddress(address);
                                updateShippingTxt();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            UiUtil.showError(PaymentActivity.this, response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });

            }
        }, false);

    }

    private void showShippingDialog() {
        Intent i = new Intent(this, ShippingAddressActivity.class);

        startActivityForResult(i, ADDRESS_REQUEST);
    }

    /**
     * Re-reads the address from preferences each time, so the field always matches what was last
     * saved by the profile fetch or the address screen.
     */
    private void updateShippingTxt() {
        address = PreferenceUtil.get().getShippingAddress();
        if (address == null) {
            shippingInfo.setText(getString(R.string.enter_adress) + "!");
            changeTxt.setText(getString(R.string.payment_add));
        } else {
            changeTxt.setText(getString(R.string.change));
            // The separator is added only when a municipality exists. For example, "Main St 5,
            // Area, City" becomes "Main St 5, City" when the municipality is empty.
            String extra = address.municipality;
            if (extra.length() > 0) {
                extra += ", ";
            }
            // The name is rendered bold and italic, and the address line and phone follow on
            // separate lines.
            shippingInfo.setText(TextUtils.concat(Html.fromHtml("<strong><em>" + address.name + "</em></strong>"), "\n" + address.address + ", " + extra + address.city + "\n" + address.phone));
        }
    }

    @OnClick(R.id.txtTerms)
    public void onTermsClick(View view) {
        IntentUtil.startTermsActivity(PaymentActivity.this);
    }

    @OnClick(R.id.txtPolicy)
    public void onPrivacyPolicyClick(View view) {
        IntentUtil.startPolicyActivity(PaymentActivity.this);
    }

    @OnClick(R.id.paymentButton)
    public void onButtonClick(View view) {

        String token = PreferenceUtil.get().getGrouperToken().get();
        String userId = PreferenceUtil.get().getGrouperUserId().get();
        // The user id is decrypted with the token; a null result on the card path shows a toast
        // and closes the screen.
        String userDecrypted = crypt.decrypt(token, userId);
        // Address checks apply only when pickup is not checked.
        if (!checkShipping.isChecked()) {
            // A missing address blocks only deals with free shipping.
            if (address == null && hasFreeShipping) {
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.add_delivery_adress));

                return;
            }
            // A saved address also needs a phone, street, city and a name of at least 3
            // characters; a name such as "Al" is rejected.
            if (address != null && (address.phone.isEmpty() || address.address.isEmpty() || address.name.isEmpty() || address.name.length() < 3 || address.city.isEmpty())) {

                BaseNotificationUtil.makeSingleShowToast(getString(R.string.add_delivery_adress));
                return;
            }
        }
        // The gift toggle takes precedence over the selected payment method.
        if (toggleGiftView.isChecked()) {
            Intent intent = new Intent(this, SendGiftActivity.class);
            setIntentExtras(intent, "");
        } else if (methodSpinner.getSpinnerText().equals(paymentMethodList.get(0))) {
            Intent payment;
            if (userDecrypted == null) {
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.add_delivery_adress));

                finish();
            } else {
                payment = new Intent(getBaseContext(), CreditCardActivity.class);


                // With a stored card, the card form is skipped and the order goes straight to
                // checkout.
                if (send != null && !TextUtils.isEmpty(send)) {


                    payment = new Intent(getBaseContext(), CheckoutRememberedActivity.class);
                }
                setIntentExtras(payment, "normal");
            }
        } else if (methodSpinner.getSpinnerText().equals(paymentMethodList.get(1))) {
            Intent payment = new Intent(getBaseContext(), CheckoutRememberedActivity.class);
            setIntentExtras(payment, "wallet");
        }
    }

    /**
     * Writes the current choices into requestModel and routes by the target class. Checkout goes
     * through startCheckout, the card form returns through BUY_CARD_REQUEST, and any other target,
     * such as the gift screen, is started directly.
     */
    private void setIntentExtras(Intent payment, String payType) {

        String tokenEnc = PreferenceUtil.get().getGrouperToken().get();
        String userIdEnc = PreferenceUtil.get().getGrouperUserId().get();
        String userId = crypt.decrypt(tokenEnc, userIdEnc);
        requestModel.setDealId(id);
        requestModel.setSubDealId(subdeal_id);
        requestModel.setUserId(userId);
        requestModel.setUserToken(tokenEnc);
        // Parses the quantity from the spinner's extra text, which starts as "1".
        requestModel.setQuantity(Integer.parseInt(quantitySpinner.getSpinnerExtraText()));
        payment.putExtra(REQUEST_MODEL, requestModel);
        payment.putExtra(DEAL, deal);
        // The pay type is "normal", "wallet" or an empty string for the gift screen, and
        // startCheckout uses it to pick a gateway.
        payment.putExtra("pay", payType);
        // Routing compares the component class name, so the intent must have been built with an
        // explicit class.
        if (CheckoutRememberedActivity.class.getName().equals(payment.getComponent().getClassName())) {
            startCheckout(payment, payType);
        } else if (CreditCardActivity.class.getName().equals(payment.getComponent().getClassName())) {
            startActivityForResult(payment, BUY_CARD_REQUEST);
        } else {
            startActivity(payment);
        }
    }

    /**
     * CheckoutRememberedActivity pays an order: buy-now makes one of the deal, and the payment
     * starts with the order's gateway for the pay type (the wallet, else a card through a bank).
     */
    private void startCheckout(final Intent payment, final String payType) {
        // The listener receives the created order, whose cart id is used both for the gateway
        // lookup and as the single order id paid.
        buyNow(deal, null, requestModel.getQuantity(), new OnValidateItemListener() {
            @Override
            public void onItemValidated(final ShoppingCartModel order) {
                BackgroundWorker.run(PaymentActivity.this, " ", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        // Requests the gateways available for this order.
                        return api.getPaymentGateway(order.data.cart.id).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<PaymentData> response = (Response<PaymentData>) result;
                        if (!UtilValidation.isRequestSuccssesfull(response.code())) {
                            UiUtil.showError(PaymentActivity.this, response);
                            return;
                        }
                        for (PaymentGateway gateway : response.body().data) {
                            PaymentMethods code = gateway.method.code;
                            // The wallet gateway matches only pay type "wallet", and any other
                            // gateway matches only a non-wallet pay type that is not monri. The
                            // first match wins: with pay type "normal" and gateways [wallet,
                            // monri, X], X is chosen.
                            if (code == PaymentMethods.wallet ? payType.equals("wallet") : !payType.equals("wallet") && code != PaymentMethods.monri) {
                                PaymentModel paymentModel = new PaymentModel();
                                // shopping_cart false marks this as a direct single-deal purchase,
                                // and the gift fields are copied from requestModel.
                                paymentModel.order_ids.add(order.data.cart.id);
                                paymentModel.shopping_cart = false;
                                paymentModel.paymentMethod = gateway.method;
                                paymentModel.gatewayData = gateway.gateway;
                                paymentModel.is_gift = requestModel.getIsGift() == 1;
                                paymentModel.gift_from_name = requestModel.getGiftFrom();
                                paymentModel.gift_to_name = requestModel.getGiftTo();
                                paymentModel.gift_to_email = requestModel.getGiftEmail();
                                paymentModel.gift_message = requestModel.getMessage();
                                payment.putExtra(INIT_PAYMENT, paymentModel);
                                payment.putExtra(ORDER_ITEMS, order);
                                startActivity(payment);
                                return;
                            }
                        }
                        // Reached when no gateway matched, so no checkout is started.
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.choose_payment_method));
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.buy_network_error));
                    }
                });
            }
        });
    }

    @Override
    public void onItemSelected(View caller, int position, String itemName) {
        if (caller == methodSpinner) {
            // Selecting the card method shows the saved-card row only when a stored card value
            // exists; any other choice hides it.
            if (position == 0 && send != null && !TextUtils.isEmpty(send)) {

                toggleRememberedView(true);
            } else {
                toggleRememberedView(false);
            }
        } else if (caller == quantitySpinner) {
            // The selected item text is the quantity. For example, a price of 250 and quantity 3
            // show "750" in both total fields.
            int finalSum = Integer.parseInt(itemName);
            paymentTotal.setText(getString(R.string.price_suffix,
                    NumberFormat.getNumberInstance(java.util.Locale.US).format(deal.discounted_price * finalSum)));
            paymentTotalButtonView.setText(getString(R.string.price_suffix,
                    NumberFormat.getNumberInstance(java.util.Locale.US).format(deal.discounted_price * finalSum)));
        }
    }

    @Override
    public void onClick(View caller) {
        // Tapping the saved card opens the card form with a partly filled request model and no
        // deal extra; a successful result restarts this screen through CARD_REQUEST.
        if (caller == rememberedCardView) {
            Intent payment;

           String tokenEnc = PreferenceUtil.get().getGrouperToken().get();
            String userIdEnc = PreferenceUtil.get().getGrouperUserId().get();
            String user = crypt.decrypt(tokenEnc, userIdEnc);
            payment = new Intent(getBaseContext(), CreditCardActivity.class);
            requestModel.setDealId(id);
            requestModel.setSubDealId(subdeal_id);
            requestModel.setUserId(user);
            requestModel.setQuantity(Integer.parseInt(quantitySpinner.getSpinnerExtraText()));
            payment.putExtra(REQUEST_MODEL, requestModel);
            startActivityForResult(payment, CARD_REQUEST);
        }
    }

    @Override
    public void onArrowClick() {
        Intent intent = new Intent(this, SendGiftActivity.class);
        // Tells the gift screen that it was opened from this payment screen before setIntentExtras
        // starts it.
        requestModel.setStartFromGiftScreen(false);
        setIntentExtras(intent, "");
    }

    @Override
    public void onSubClick() {
        // Clears the entered gift data and returns the toggle to a plain checkbox.
        requestModel.removeGiftData();
        toggleGiftView.toggleViewModes(ToggleLabelView.ToggleMode.CHECK_MODE);
    }

    @Override
    public void onCheck(boolean isChecked) {
        // Any change to the gift checkbox marks the flow as not started from the gift screen.
        requestModel.setStartFromGiftScreen(false);
    }

    @Override
    public void getCompanySuccessful(Company company) {
        if (company != null) {

            // The pickup option shows the company's main location address after the pickup label.
            checkShipping.setSubText(getString(R.string.delivery_pickup) + company.main_location.address_one);
        } else {
            checkShipping.setSubText("");
        }
    }

    /**
     * A failed lookup leaves the pickup line as it was.
     */
    @Override
    public void getCompanyUnsuccessful(Exception e) {


    }
}
