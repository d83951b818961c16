/*
 * Shows the outcome of a payment. onCreate binds the layout and wires the three banner buttons to
 * open orders, coupons or the main screen. Only when a network connection exists does it read the
 * result, the payment type and the serialized cart from the intent extras. A success result
 * switches to the success state and reports the purchase through Google Analytics, Firebase, the
 * Facebook util and CleverTap. A failure result switches to the failure state, a timeout result
 * reveals the timeout layout, and any other result closes the screen. toggleLayout holds the text,
 * image, colour and button visibility for the two states.
 */
package com.alrevia.mk.modules.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrevia.mk.R;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.profile.MyOrdersActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SuccessActivity extends BaseActivity {

    @BindView(R.id.topText)
    TextView topText;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.bottomText)
    TextView bottomText;

    @BindView(R.id.contactText)
    TextView contactText;

    @BindView(R.id.contactNumber)
    TextView contactNumber;

    @BindView(R.id.successDealsButton)
    Button successDealsButton;

    @BindView(R.id.failTryAgainButton)
    Button failTryAgainButton;

    @BindView(R.id.successCouponsButton)
    Button successCouponsButton;

    @BindView(R.id.btnMyOrders)
    BannerButtonView btnMyOrders;

    @BindView(R.id.btnMyCoupons)
    BannerButtonView btnMyCoupons;

    @BindView(R.id.btnAllDeals)
    BannerButtonView btnAllDeals;

    @BindView(R.id.errorTimeoutLayout)
    RelativeLayout errorTimeoutLayout;

    @BindView(R.id.contactSuccessLayout)
    LinearLayout contactSuccessLayout;

    /**
     * Cart deserialized from the ORDER_ITEMS extra; read only when the network check passes and
     * extras exist.
     */
    private ShoppingCartModel shoppingCartModel;
    /**
     * Value of the payment_type extra, forwarded to CleverTap as Payment mode.
     */
    private String paymentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        // Must follow setContentView so the ids resolve, and must precede the setText calls below,
        // which dereference the bound fields.
        ButterKnife.bind(this);
        btnMyOrders.setText(getString(R.string.nav_menu_my_orders));
        btnMyCoupons.setText(getString(R.string.my_coupons_title));
        btnAllDeals.setText(getString(R.string.all_deals));
        // Each banner button starts its destination and finishes this screen, so back from the new
        // screen does not return to the payment result.
        btnMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuccessActivity.this, MyOrdersActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnMyCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuccessActivity.this, MyCouponsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnAllDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        App application = (App) this.getApplication();
        // Fetched before the network check, but used only in the success and failure branches.
        Tracker mTracker = application.getTracker(App.TrackerName.APP_TRACKER);
        // Without a connection nothing is read from the intent and no analytics are sent; the
        // timeout layout and a toast are shown instead.
        if (ConnectivityService.haveNetworkConnection(this)) {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                paymentType = bundle.getString("payment_type");
                shoppingCartModel =
                        (ShoppingCartModel) getIntent().getSerializableExtra("ORDER_ITEMS");
                // Flattens the cart's groups into one list: two groups holding 2 and 1 items give
                // a list of 3. A null group list leaves it empty, so no per-item events are sent.
                ArrayList<ShoppingCartDealItem> items = new ArrayList<>();
                if (shoppingCartModel.data.cartItems != null)
                    for (int j = 0; j < shoppingCartModel.data.cartItems.size(); j++)
                        items.addAll(shoppingCartModel.data.cartItems.get(j).items);
                // The result extra is matched against three literal values, and the branch decides
                // both the screen state and which analytics are sent.
                if (bundle.getString("result").equals("succes_halk")) {

                    mTracker.setScreenName(getString(R.string.success));
                    mTracker.send(new HitBuilders.AppViewBuilder().build());

                    toggleLayout(true);
                    // bundles is passed to every per-item begin checkout call and is later sent as
                    // the ITEMS parameter of the purchase event. eventAttrs holds order-level
                    // attributes, and itemAttr holds one map per item for CleverTap.
                    ArrayList<Bundle> bundles = new ArrayList<>();
                    HashMap<String, Object> eventAttrs = new HashMap<String, Object>();
                    ArrayList<HashMap<String, Object>> itemAttr =
                            new ArrayList<HashMap<String, Object>>();
                    // Running sum of the per-item commission values computed below, sent as
                    // Amount.
                    double amount = 0;
                    for (int i = 0; i < items.size(); i++) {
                        ShoppingCartDealItem item = items.get(i);

                        FirebaseAnalyticsUtil.sendBeginCheckoutEvent(SuccessActivity.this,
                                item.deal, bundles, item.quantity);

                        HashMap<String, Object> attr = new HashMap<String, Object>();

                        attr.put("Product Type", item.deal.product_type.translations.en.name);
                        // For a deal with a parent_id, the parent's id and name are reported
                        // instead of its own.
                        attr.put("Deal ID", item.deal.parent_id != null ?
                                item.deal.parent_id.intValue() : item.deal.id);
                        attr.put("Deal slug", item.deal.slug);
                        attr.put("Name",
                                item.deal.parent_id != null ? item.deal.parent_name : item.deal.name);
                        // Written into the shared eventAttrs, not the item map, so with several
                        // items the value left is the one from the last item that matches.
                        if (item.variant != null || item.deal.parent_id != null)
                            eventAttrs.put("Variant Name",
                                    item.variant != null ? item.variant.title : item.deal.name);
                        attr.put("Category", item.deal.category);
                        attr.put("Company", item.deal.company_info.name);
                        attr.put("Main Deal", item.deal.is_side_deal);
                        // Uses the first variant image when the variant has a non-empty image
                        // list, otherwise the deal's main image.
                        attr.put("Image", (item.variant != null && item.variant.images != null &&
                                        item.variant.images.size() > 0) ? item.variant.images.get(0) :
                                item.deal.main_image);
                        attr.put("Agent Name", item.deal.agent);
                        // Price source precedence is sub-deal, then variant, then deal. The value
                        // is discounted price times commission percentage over 100.0, so 1000 and
                        // 15 give 150.0. The same value goes into the item's Price and into
                        // amount, so items of 150.0 and 40.0 make Amount 190.0.
                        if (item.subDeal != null) {
                            amount +=
                                    item.subDeal.discounted_price * item.subDeal.commission_percentage / 100.0;
                            attr.put("Price",
                                    item.subDeal.discounted_price * item.subDeal.commission_percentage / 100.0);
                        } else if (item.variant != null) {
                            amount +=
                                    item.variant.discounted_price * item.variant.commission_percentage / 100.0;
                            attr.put("Price",
                                    item.variant.discounted_price * item.variant.commission_percentage / 100.0);
                        } else {
                            amount +=
                                    item.deal.discounted_price * item.deal.commission_percentage / 100.0;
                            attr.put("Price",
                                    item.deal.discounted_price * item.deal.commission_percentage / 100.0);
                        }

                        itemAttr.add(attr);

                    }
                    // The purchase event is logged once for the whole order, after every item has
                    // gone through the begin checkout call.
                    Bundle params = new Bundle();
                    params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, bundles);
                    FirebaseAnalytics mFirebaseAnalytics =
                            FirebaseAnalytics.getInstance(SuccessActivity.this);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);

                    FacebookAppEventsUtil.sendAddedPaymentInfoEvent2(SuccessActivity.this, items);

                    eventAttrs.put("Amount", amount);
                    eventAttrs.put("Payment mode", paymentType);


                    // The charged event is sent only when a default CleverTap instance is
                    // available.
                    CleverTapAPI clevertap = CleverTapAPI.getDefaultInstance(this);
                    if (clevertap != null) {
                        clevertap.pushChargedEvent(eventAttrs, itemAttr);
                    }
                } else if (bundle.getString("result").equals("fail_halk")) {
                    mTracker.setScreenName(getString(R.string.failure));
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    // Failure only changes the screen and sends a screen view; no purchase events
                    // are logged.
                    toggleLayout(false);
                } else if (bundle.getString("result").equals("timeout_halk")) {
                    // Timeout only reveals the timeout layout; it neither calls toggleLayout nor
                    // sends analytics.
                    errorTimeoutLayout.setVisibility(View.VISIBLE);
                } else {
                    // An unrecognised result closes the screen without showing anything.
                    finish();
                }
            } else {

                // With no extras there is no result to show, so the screen closes.
                finish();
            }
        } else {
            errorTimeoutLayout.setVisibility(View.VISIBLE);
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.network_error));
        }
    }

    @OnClick(R.id.successCouponsButton)
    public void onCouponsClick(View v) {
        // Like the banner buttons, this opens its destination and finishes this screen.
        IntentUtil.startMyCouponsActivity(this);
        finish();
    }

    @OnClick(R.id.successDealsButton)
    public void onDealsClick(View v) {
        IntentUtil.startMainActivity(this);
        finish();
    }

    @OnClick(R.id.failTryAgainButton)
    public void onTryAgainClick(View v) {
        // Only finishes, returning to the activity below this one in the task.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly, the same effect as try again.
        finish();
    }

    /**
     * Both branches set the same views, so either state fully overwrites the other.
     */
    private void toggleLayout(boolean isSuccess) {
        if (isSuccess) {

            topText.setText(getString(R.string.top_text_success));
            topText.setTextColor(getResources().getColor(R.color.grouper_dark_green));
            image.setImageResource(R.drawable.success_hand);
            bottomText.setText(getString(R.string.bottom_text_success));
            contactText.setText(getString(R.string.bottom_contact_success));
            // Hidden on success, so neither click handler on the contact number can fire.
            contactNumber.setVisibility(View.GONE);

            failTryAgainButton.setVisibility(View.GONE);
            successDealsButton.setVisibility(View.VISIBLE);
            successCouponsButton.setVisibility(View.VISIBLE);

        } else {

            topText.setText(getString(R.string.top_text_fail));
            topText.setTextColor(getResources().getColor(R.color.gray));
            image.setImageResource(R.drawable.fail_hand);
            bottomText.setText(getString(R.string.bottom_text_fail));
            contactText.setText(getString(R.string.bottom_contact_fail));
            contactNumber.setText(getString(R.string.bottom_contact_mail));
            // A view holds one click listener, so this replaces the onSupportClick listener
            // attached during binding. In the failure state a tap opens a mail chooser instead of
            // the support dialog.
            contactNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // email.
                    Intent send = new Intent(Intent.ACTION_SENDTO);
                    String uriText =
                            "mailto:" + getString(R.string.bottom_contact_mail);
                    send.setData(Uri.parse(uriText));
                    startActivity(Intent.createChooser(send, getString(R.string.send_message)));
                }
            });

            contactNumber.setVisibility(View.VISIBLE);

            failTryAgainButton.setVisibility(View.VISIBLE);
            successDealsButton.setVisibility(View.GONE);
            successCouponsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only while the binding's listener is still on the view, that is, before
     * toggleLayout(false) replaces it.
     */
    @OnClick(R.id.contactNumber)
    public void onSupportClick(View view) {
        UiUtil.showCustomerSupportDialog(this);
    }
}
