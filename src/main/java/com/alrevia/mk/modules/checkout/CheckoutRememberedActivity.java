/*
 * Runs a payment for the current order with card details that were already entered, then reports
 * the outcome through SuccessActivity. onCreate reads the order, payment model and deal from the
 * intent. implementInterface loads the card fields, either decrypted from preferences or taken
 * from extras. initPayment asks the backend to start the payment and dispatches on the payment
 * method code to payWithCard, payWithCardProCredit, payWithWallet or payWithMonri. The card flows
 * end in the WebView, where handleUrl watches requested URLs for the end addresses, while the
 * Monri flow returns through onActivityResult into onSuccess or onError. Success, failure and
 * timeout are each reported by starting SuccessActivity with a result string and then finishing
 * this activity, and a Timer task turns a stalled WebView into a timeout.
 */
package com.alrevia.mk.modules.checkout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.gson.Gson;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.app.App;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.BankData;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.ProCreditBank;
import com.alrevia.mk.models.ShippingAddress;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.InitPaymentData;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.InitPaymentModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.Monri.InitPaymentModelMonri;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.Wallet.InitPaymentModelWallet;
import com.alrevia.mk.models.shoppingcart.checkout.ShoppingCartModels;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.payment.SuccessActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.PaymentMethods;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.monri.android.Monri;
import com.monri.android.ResultCallback;
import com.monri.android.model.Card;
import com.monri.android.model.ConfirmPaymentParams;
import com.monri.android.model.CustomerParams;
import com.monri.android.model.MonriApiOptions;
import com.monri.android.model.PaymentResult;
import com.monri.android.model.TransactionParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Halk Bank checkout for user who has already past transaction
 *
 */
public class CheckoutRememberedActivity extends BaseActivity implements ResultCallback<PaymentResult> {

    /**
     * UI and session state shared by the async callbacks below; inside webViewResponse the
     * parameter named bankData shadows this field, so the WebView client reads the parameter.
     */
    private ProgressBar progressBar;
    private BankData bankData;
    private String xid;
    private WebView webView;
    private TextView txt_processing;
    private Bundle extras;
    private RestApi api;
    private String userId;
    private String pay;
    /**
     * id and subdealId start at -1 in onCreate, are derived from the deal and are only written to
     * the log here; quantity is copied from the request model.
     */
    private int id, subdealId, quantity;
    private int adressID;
    private ArrayList<String> properties;
    private String token;
    /**
     * Sent to SuccessActivity as the request_model extra on each success, fail and timeout screen;
     * onCreate creates an empty one and then replaces it with the intent's parcelable when extras
     * exist.
     */
    private PaymentInfoRequestModel requestModel;
    private ShoppingCartModel shoppingCartModel;

    private Deal deal;
    /**
     * The task and its timer are created together in webViewResponse and cancelled together in
     * onPause and by the task itself; a cancelled Timer cannot be scheduled again.
     */
    private ConnectionTimeoutTimerTask timerTask;
    private Timer connectionTimer;
    /**
     * Set only in payWithMonri; onActivityResult checks it for null before forwarding results to
     * it.
     */
    private Monri monri;
    private User user;
    private PaymentModel paymentModel;

    //Params
    private String nameAndSurname;
    /**
     * Filled by implementInterface and used by webViewResponse as form fields and by payWithMonri
     * to build the Card; expireYear is expected as two digits because payWithMonri prefixes it
     * with 20.
     */
    private String cardNumber;
    private String expireMonth;
    private String expireYear;
    private String cv2;
    private Crypt crypt;

    /**
     * Counts runs of ConnectionTimeoutTimerTask over the activity's life; the task acts when the
     * count reaches 2.
     */
    private int count = 0;

    /**
     * Sets up the WebView, stops with a toast when there is no network, and loads the order
     * context from the intent. userId is set only inside the extras branch, so an intent without
     * extras leads to the logged_to_buy message and finish instead of implementInterface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_halk_remember);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        txt_processing = (TextView) findViewById(R.id.txt_processing);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21 (LOLLIPOP), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With LOAD_NO_CACHE the WebView fetches each page from the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The return is needed because finish does not stop onCreate; without it the user and
        // intent would still be read.
        if (!ConnectivityService.haveNetworkConnection(this)) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.buy_network_error));
            finish();
            return;
        }

        // Read before the intent so userId can be built from it; the same customer also supplies
        // the email for the Monri customer params.
        user = PreferencesManager.getInstance(this).getUser().data.customer;
        id = -1;
        subdealId = -1;
        quantity = -1;
        userId = null;
        api = new RestApi(this);
        requestModel = new PaymentInfoRequestModel();

        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // Replaces the empty model created above, so the intent is expected to carry
            // request_model; setShipping is then called on this instance.
            requestModel = extras.getParcelable("request_model");
            //ORDER
            shoppingCartModel = (ShoppingCartModel) getIntent().getSerializableExtra("ORDER_ITEMS");
            paymentModel = (PaymentModel) getIntent().getSerializableExtra("init_payment");
            deal = PreferencesManager.getInstance(this).getDeal();
            //SHIPPING PREFERENCES
            requestModel.setShipping(PreferenceUtil.get().getShippingAddress());
            pay = extras.getString("pay");
            // Bundle.getInt returns 0 when addressID is absent, and initPayment treats 0 as no
            // address id to send.
            adressID = extras.getInt("addressID");

            // For a sub-deal the parent id becomes id and the deal's own id becomes subdealId:
            // parent_id 10 and id 25 give id 10 and subdealId 25, while a deal with no parent and
            // id 25 gives id 25 and subdealId 0.
            if (deal != null) {
                id = deal.parent_id != null ? deal.parent_id : deal.id;
                subdealId = deal.parent_id != null ? deal.id : 0;
            }

            // Concatenating with an empty string turns the numeric id into text; this is the only
            // place userId becomes non-null, which gates implementInterface below.
            userId = user.id + "";
            quantity = requestModel.getQuantity();
            token = requestModel.getUserToken();
            Timber.e("DealID: " + id);
            Timber.e("SubDealID: " + subdealId);
        }

        if (userId != null) {
            implementInterface();
        } else {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.logged_to_buy));
            finish();
        }
    }

    /**
     * Fills the five card fields and then starts the payment. A non-null saved card name decides
     * the source: all five values then come from preferences and are decrypted with
     * PreferenceUtil.CARD_KEY, otherwise they come from the intent extras.
     */
    public void implementInterface() {

        Timber.e("Implement interface.");
        String nameAndSurnameSaved = PreferenceUtil.get().getGrouperHasCardName().get();
        if (nameAndSurnameSaved != null) {
            String cardNumberSaved = PreferenceUtil.get().getGrouperHasCardNumber().get();
            String expireMonthSaved = PreferenceUtil.get().getGrouperHasCardMonth().get();
            String expireYearSaved = PreferenceUtil.get().getGrouperHasCardYear().get();
            String cv2Saved = PreferenceUtil.get().getGrouperHasCardCvv().get();

            crypt = new Crypt();
            try {
                nameAndSurname = crypt.decrypt(PreferenceUtil.CARD_KEY, nameAndSurnameSaved);
                cardNumber = crypt.decrypt(PreferenceUtil.CARD_KEY, cardNumberSaved);
                expireMonth = crypt.decrypt(PreferenceUtil.CARD_KEY, expireMonthSaved);
                expireYear = crypt.decrypt(PreferenceUtil.CARD_KEY, expireYearSaved);
                cv2 = crypt.decrypt(PreferenceUtil.CARD_KEY, cv2Saved);
            } catch (Exception e) {
                // A failed decrypt of any field shows the technical-error toast and finishes
                // without reaching SuccessActivity; the return keeps initPayment from running with
                // partly filled card fields.
                finishActivity(e, null);
                return;
            }

        } else {
            // With no saved card the caller must supply all five values under these keys; a
            // missing key leaves that field null.
            nameAndSurname = extras.getString("grouper_has1a");
            cardNumber = extras.getString("grouper_has1b");
            expireMonth = extras.getString("grouper_has1c");
            expireYear = extras.getString("grouper_has1d");
            cv2 = extras.getString("grouper_has1e");
        }

        Log.i("DBG", "CheckoutRememberedActivity onCreate");
        // paymentModel comes from the init_payment extra, and initPayment dereferences it at once.
        initPayment(paymentModel);
    }

    /**
     * Stops the WebView timeout whenever the activity is paused; onResume does not recreate it, so
     * after a pause only the URL checks in the WebView client end the flow.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (timerTask != null) {
            timerTask.cancel();
        }

        if (connectionTimer != null) {
            connectionTimer.cancel();
        }
    }

    /**
     * Web View parse and response. Add data type and add webview listeners
     *
     * @param bankData object with data
     */
    public void webViewResponse(final BankData bankData, final ProCreditBank proCreditBank) {
        // Shows the WebView and starts the bank page for one of two flows: with bankData it posts
        // a form to RestConstants.CHECKOUT_HALK_CARD and starts the timeout timer, with
        // proCreditBank it loads that object's redirect URL after installing the client. The two
        // callers each pass exactly one of them as non-null, and handleUrl uses whichever is set
        // to recognise the end URLs.
        Log.i("DBG", "webViewResponse");

        Timber.e("WebView Response");

        StringBuilder buffer = new StringBuilder();

        Timber.e("DealID: " + id);
        Timber.e("SubDealID: " + subdealId);
        // Swaps the processing indicator for the WebView, so onBackPressed starts acting from here
        // on.
        progressBar.setVisibility(View.GONE);
        txt_processing.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        if (bankData != null) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The amount is truncated to whole units, not rounded: "199.99" parses to 199.99f and
            // the int cast gives "199"; payWithCard sends the amount converted the same way, and a
            // non-numeric amount throws NumberFormatException.
            params.add(new BasicNameValuePair("amount", "" + (int) Float.parseFloat(bankData.amount)));
            params.add(new BasicNameValuePair("callbackUrl", bankData.callbackUrl));
            params.add(new BasicNameValuePair("userId", "" + bankData.userId));
            params.add(new BasicNameValuePair("payment_id", "" + bankData.payment_id));
            params.add(new BasicNameValuePair("integrity_hash", "" + bankData.integrity_hash));

            params.add(new BasicNameValuePair("clientid", bankData.clientid));
            params.add(new BasicNameValuePair("currency", bankData.currency));
            params.add(new BasicNameValuePair("encoding", bankData.encoding));
            params.add(new BasicNameValuePair("failUrl", bankData.failUrl));
            params.add(new BasicNameValuePair("hash", bankData.hash));
            params.add(new BasicNameValuePair("islemtipi", bankData.islemtipi));
            params.add(new BasicNameValuePair("lang", bankData.lang));
            params.add(new BasicNameValuePair("oid", bankData.oid));
            params.add(new BasicNameValuePair("okUrl", bankData.okUrl));
            params.add(new BasicNameValuePair("refreshtime", "" + bankData.refreshtime));
            params.add(new BasicNameValuePair("rnd", "" + bankData.rnd));
            params.add(new BasicNameValuePair("storetype", bankData.storetype));
            params.add(new BasicNameValuePair("taksit", bankData.taksit));
            params.add(new BasicNameValuePair("addressId", "" + bankData.addressId));

            // xid is the value scraped from the bank's page in payWithCard; if it is null,
            // encodeFormValue sends the text null.
            params.add(new BasicNameValuePair("xid", bankData.xid));

            // The card fields from implementInterface are appended after the bank fields in the
            // same form body.
            params.add(new BasicNameValuePair("fismi", nameAndSurname));
            params.add(new BasicNameValuePair("pan", cardNumber));
            params.add(new BasicNameValuePair("Ecom_Payment_Card_ExpDate_Month", expireMonth));
            params.add(new BasicNameValuePair("Ecom_Payment_Card_ExpDate_Year", expireYear));
            params.add(new BasicNameValuePair("cv2", cv2));

            // Builds an application/x-www-form-urlencoded body: each name is written as is, each
            // value is URL-encoded, and pairs are joined with &.
            for (NameValuePair pair : params) {
                buffer.append(pair.getName()).append("=").append(encodeFormValue(pair.getValue())).append("&");
            }

            // Drops the trailing & left by the loop; the list always holds pairs here, so there is
            // always one to remove.
            buffer.deleteCharAt(buffer.length() - 1);

            String postData = buffer.toString();

            // After URL encoding the body holds only ASCII, so getBytes with the default charset
            // gives the same bytes as UTF-8.
            webView.postUrl(RestConstants.CHECKOUT_HALK_CARD, postData.getBytes());
            timerTask = new ConnectionTimeoutTimerTask();
            connectionTimer = new Timer();
            // The first run is immediate and the next follows after 90000 ms, so the task reaches
            // its second run, and reports a timeout, about 90 seconds after the post unless the
            // activity pauses first, which also happens when it finishes.
            connectionTimer.schedule(timerTask, 0, 90000);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.i("DBG", "webViewResponse onPageStarted " + url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // On API 21 and above the WebView calls the WebResourceRequest overload below,
                // whose super implementation delegates to this one; the version check keeps
                // handleUrl from running twice for the same request there.
                if (Build.VERSION.SDK_INT < 21) {
                    handleUrl(url);
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.i("DBG", "webViewResponse intercept   " + request.getUrl().toString() + " ");
                handleUrl(request.getUrl().toString());

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("DBG", "webViewResponse shouldOverrideUrlLoading   " + url.toString() + " ");

                // Returning true keeps the WebView from navigating to a login page; every other
                // URL loads inside the WebView.
                if (url.toString().contains("users/login")) {
                    return true;
                }
                return false;
            }

            // Recognises the end of the bank flow from a requested URL. In the bankData flow only
            // an exact, case-insensitive match with okUrl or failUrl counts, while in the
            // proCreditBank flow any URL containing success is a success and only the cancel URL
            // is a failure; other URLs are ignored and loading continues.
            private void handleUrl(String url) {
                if ((bankData != null && url.equalsIgnoreCase(bankData.okUrl)) || (proCreditBank != null && url.contains("success"))) {

                    Intent i = new Intent(getBaseContext(), SuccessActivity.class);
                    i.putExtra("result", "succes_halk");
                    i.putExtra("payment_type", "card");
                    i.putExtra("request_model", requestModel);
                    i.putExtra("ORDER_ITEMS", shoppingCartModel);
                    startActivity(i);
                    // finishActivity gets no exception or response here, so it only finishes and
                    // shows no toast.
                    finishActivity(null, null);

                } else if ((bankData != null && url.equalsIgnoreCase(bankData.failUrl)) || (proCreditBank != null && url.equalsIgnoreCase(proCreditBank.getCancel_url()))) {
                    // Finishes first; paymentFail then starts the fail screen and finishes again.
                    finishActivity(null, null);
                    paymentFail();

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("DBG", "webViewResponse onPageFinished " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("DBG", "webViewResponse onReceivedError " + description);
                Timber.e("WebView error: %s", description);
                // Only connection-level errors end the flow with a timeout result; other load
                // errors are logged and the page stays as it is.
                if (description.contains("ERR_CONNECTION")) {
                    BaseNotificationUtil.makeSingleShowToast(getString(R.string.try_again_technical));
                    paymentTimeout();
                }
            }
        });

        // Loaded only after the client above is installed, so handleUrl sees the requests made by
        // the redirect page.
        if (proCreditBank != null)
            webView.loadUrl(proCreditBank.getRedirect_url());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back never closes this screen because super is not called: it only steps back through the
     * WebView history when the WebView is shown and has history, and does nothing while the
     * processing view is up.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    /**
     * Starts the Monri payment. The result is delivered through onActivityResult.
     */
    private void payWithMonri(InitPaymentModelMonri monriData) {

        // Builds a Monri card payment from the stored card fields and the first entry of the init
        // response, and starts it with this activity as the ResultCallback; the outcome comes back
        // through onActivityResult, which hands it to onSuccess or onError.
        String client_secret = monriData.getData().get(0).client_secret;
        MonriApiOptions monriApiOptions = new MonriApiOptions(paymentModel.gatewayData.extra_data.getAuthenticity_token(), false);

        this.monri = new Monri(getApplicationContext(), monriApiOptions);

        // Month and year are parsed as integers, with the two-digit year prefixed, so "27" becomes
        // "2027" and then 2027. A non-numeric value throws NumberFormatException, which the caller
        // in initPayment catches and turns into paymentFail.
        Card card = new Card(cardNumber, Integer.parseInt(expireMonth), Integer.parseInt("20" + expireYear), cv2);

        ShippingAddress shippingAddress = PreferenceUtil.get().getShippingAddress();
        // Fallback customer values used when no shipping address is saved; a saved address
        // replaces all three.
        String address = "Nepoznato";
        String city = "Skopje";
        String phone = "12345678";
        if (shippingAddress != null) {
            address = shippingAddress.address;
            city = shippingAddress.city;
            phone = shippingAddress.phone;
        }

        CustomerParams customerParams = new CustomerParams(user.email,
                nameAndSurname, address, city, "1000", phone, "MK");

        // custom_params from the init response are passed through unchanged as a transaction
        // parameter.
        String custom_params = monriData.data.get(0).getCustom_params();

        TransactionParams transactionParams = TransactionParams.create()
                .set(customerParams)
                .set("custom_params", custom_params);

        ConfirmPaymentParams confirmPaymentParams = new ConfirmPaymentParams(
                client_secret,
                card.toPaymentMethodParams(),
                transactionParams);
        // The card is checked locally before any network call; an invalid card shows a toast and
        // goes straight to the fail screen.
        if (card.validateCard()) {
            this.monri.confirmPayment(
                    this,
                    confirmPaymentParams
            );
        } else {
            Toast.makeText(this, "Невалидна картичка.", Toast.LENGTH_LONG).show();
            paymentFail();
        }
    }

    /**
     * If the credit card are filed use this method to pay with Card.
     */
    private void payWithCard(final BankData data) {

        // First step of the PaymentMethods.halkbank flow: posts the bank fields through the API,
        // scrapes the xid hidden field out of the returned HTML into data, and passes data to
        // webViewResponse, which posts the full form, card fields included, in the WebView.
        Log.i("DBG", "payWithCard");

        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.payWithCard("" + (int) Float.parseFloat(data.amount), "" + data.userId, data.callbackUrl, data.clientid, data.currency,
                        data.encoding, data.failUrl, data.hash, data.islemtipi, data.lang, data.oid, data.okUrl, "" + data.refreshtime,
                        "" + data.rnd, data.storetype, data.taksit).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response response = (Response) result;

                // A missing body (the NullPointerException) or a read error leaves pageData null,
                // which leads to the timeout branch below.
                String pageData = null;
                try {
                    pageData = ((ResponseBody) response.body()).string();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                Log.i("DBG", "payWithCard success " + pageData);
                Timber.e("Checkout connection request response: %s", pageData);

                if (pageData != null && !pageData.equals("")) {

                    // Splitting on < gives each tag its own piece. For a piece such as input
                    // name="xid" value="abc123"> the split on value=" leaves abc123"> and the text
                    // up to the next quote, abc123, becomes xid. If several pieces match, the last
                    // one wins; if none does, xid keeps its earlier value.
                    String[] splitString = pageData.split("<");
                    for (int i = 0; i < splitString.length; i++) {
                        if (splitString[i].contains("name=\"xid\"")) {

                            String[] arr = splitString[i].split("value=\"");
                            int index = arr[1].indexOf("\"");
                            data.xid = (arr[1].substring(0, index));
                        }
                    }

                    webViewResponse(data, null);

                } else {
                    // An empty or unreadable reply is reported as a timeout, not as a failure.
                    paymentTimeout();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                paymentTimeout();
            }
        });
    }

    /**
     * If the credit card are filed use this method to pay with Card.
     */
    private void payWithCardProCredit(final ProCreditBank proCreditBankData) {

        // Sends the ProCreditBank data to the API. On an HTTP success whose body has no error
        // flag, it stores the returned redirect_url on the same object and opens it through
        // webViewResponse; an error flag, a non-success code or an exception while reading the
        // body leads to paymentFail.
        Log.i("DBG", "payWithCard ProCredit");

        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.payWithProCredit(proCreditBankData).execute();
            }

            @Override
            public void onComplete(Object result) {

                Response<GModel> response = (Response<GModel>) result;
                GModel pageData = null;
                try {
                    // The body is serialised to JSON and parsed again as GModel; a null body makes
                    // pageData null, and the resulting NullPointerException on pageData.error is
                    // caught below.
                    pageData = new Gson().fromJson(new Gson().toJson(response.body()), GModel.class);

                    if (UtilValidation.isRequestSuccssesfull(response.code())) {

                        if (pageData.error) {
                            UiUtil.showError(CheckoutRememberedActivity.this, response);
                            paymentFail();
                        } else {
                            proCreditBankData.setRedirect_url(pageData.data.redirect_url);
                            webViewResponse(null, proCreditBankData);
                        }
                        // The return skips the log line below, so that line runs only after the
                        // failure branches.
                        return;
                    } else {
                        finishActivity(null, response);
                        paymentFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishActivity(null, response);
                    paymentFail();
                }

                Log.i("DBG", "payWithCard ProCredit success " + pageData);
            }

            @Override
            public void onError(Exception e) {
                // A request that could not complete is reported as a timeout.
                paymentTimeout();
            }
        });
    }

    /**
     * URL-encodes one form value as UTF-8, so "a b&c" becomes "a+b%26c"; String.valueOf turns a
     * null value into the text null, and the catch falls back to the raw text, though UTF-8 is a
     * charset every JVM must support.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Common exit: an exception adds the technical-error toast, a response adds the server error
     * through UiUtil.showError, and the activity always finishes. Callers that report an outcome
     * start SuccessActivity before calling this.
     */
    private void finishActivity(Exception e, Response response) {

        if (e != null) {
            e.printStackTrace();
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.try_again_technical));
        }

        if (response != null) {
            UiUtil.showError(this, response);
        }

        finish();
    }

    /**
     * Monri response
     */
    @Override
    public void onSuccess(PaymentResult paymentResult) {
        // Only a status equal to approved, ignoring case, counts as paid and opens the success
        // screen with payment_type card; any other status goes to paymentFail.
        if (paymentResult.getStatus().equalsIgnoreCase("approved")) {
            Intent i = new Intent(getBaseContext(), SuccessActivity.class);
            i.putExtra("result", "succes_halk");
            i.putExtra("payment_type", "card");
            i.putExtra("request_model", requestModel);
            i.putExtra("ORDER_ITEMS", shoppingCartModel);
            startActivity(i);
            finishActivity(null, null);
        } else {
            paymentFail();
        }
    }

    /**
     * Any error reported by Monri goes to the fail screen.
     */
    @Override
    public void onError(Throwable throwable) {
        paymentFail();
    }

    /**
     * Gives Monri the first chance at each activity result; onPaymentResult returns whether it
     * handled the result, and only unhandled results, or every result before payWithMonri has run,
     * reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (monri == null || !monri.onPaymentResult(requestCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pays from the wallet with the payment id from initPayment. On an HTTP success it either
     * shows the server error and fails when the body's error flag is set, or opens the success
     * screen with payment_type bag, and then finishes in both cases; a non-success code shows the
     * server error and fails, and a request exception fails.
     */
    public void payWithWallet(final String paymentId) {

        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(CheckoutRememberedActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.payWithWallet(paymentId).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<ShoppingCartModels> response = (Response<ShoppingCartModels>) result;
                        ShoppingCartModels cart = response.body();

                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            if (cart.error) {
                                UiUtil.showError(CheckoutRememberedActivity.this, response);
                                paymentFail();
                            } else {
                                Log.i("DBG", "payFromBag success");
                                Timber.e("PAY WITH BAG SUCCESS! response");
                                Intent i = new Intent(getBaseContext(), SuccessActivity.class);
                                i.putExtra("result", "succes_halk");
                                i.putExtra("payment_type", "bag");
                                i.putExtra("request_model", requestModel);
                                i.putExtra("ORDER_ITEMS", shoppingCartModel);
                                startActivity(i);

                            }
                            finishActivity(null, null);
                        } else {
                            finishActivity(null, response);
                            paymentFail();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        paymentFail();
                    }
                });
            }
        });
    }

    /**
     * Asks the backend to start the payment and dispatches the reply by
     * paymentModel.paymentMethod.code; the second argument to api.initPayment is "monri" only for
     * PaymentMethods.monri and empty otherwise. An HTTP failure, a request error, an error flag in
     * the reply and exceptions while parsing or dispatching all end in paymentFail.
     */
    public void initPayment(final PaymentModel paymentModel) {
        // The model's id is copied into method_id before the model is sent.
        paymentModel.method_id = paymentModel.getId();
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(CheckoutRememberedActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.initPayment(paymentModel, paymentModel.paymentMethod.code == PaymentMethods.monri ? "monri" : "").execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response response = (Response) result;

                        boolean success = UtilValidation.isRequestSuccssesfull(response.code());

                        if (success) {
                            InitPaymentModel data = null;
                            InitPaymentModelMonri monriData = null;
                            InitPaymentModelWallet walletData = null;
                            try {

                                // The body is round-tripped through Gson into the class for the
                                // method: the Monri shape for PaymentMethods.monri, the general
                                // shape otherwise.
                                if (paymentModel.paymentMethod.code == PaymentMethods.monri) {
                                    monriData = new Gson().fromJson(new Gson().toJson(response.body()), InitPaymentModelMonri.class);
                                } else {
                                    data = new Gson().fromJson(new Gson().toJson(response.body()), InitPaymentModel.class);
                                }

                            } catch (Exception e) {
                                // If that parse throws, the body is tried as the wallet shape; if
                                // that also fails, the payment fails at once.
                                try {
                                    e.printStackTrace();
                                    walletData = new Gson().fromJson(new Gson().toJson(response.body()), InitPaymentModelWallet.class);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    paymentFail();
                                    return;
                                }
                            }

                            // A wallet reply is copied into a general InitPaymentModel carrying
                            // only error, amount, integrity_hash and payment_id, so the dispatch
                            // below can handle it; extra_data is not copied, and the wallet branch
                            // reads only payment_id.
                            if (data == null && walletData != null) {
                                try {
                                    data = new InitPaymentModel();
                                    data.error = walletData.error;

                                    InitPaymentData initPaymentData = new InitPaymentData();
                                    initPaymentData.amount = walletData.data.amount;
                                    initPaymentData.integrity_hash = walletData.data.integrity_hash;
                                    initPaymentData.payment_id = walletData.data.payment_id;

                                    data.setData(initPaymentData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    paymentFail();
                                    return;
                                }
                            }

                            if (data != null) {
                                try {
                                    if (!data.error) {
                                        // Sends the init-checkout analytics event before dispatch,
                                        // with the amount, the order ids and the integrity hash as
                                        // the order unique id.
                                        HashMap<String, Object> prop = new HashMap<>();
                                        prop.put("Amount", data.data.amount);
                                        prop.put("Order ID", paymentModel.order_ids);
                                        prop.put("Order Unique ID", data.data.integrity_hash);

                                        CleverTapAppEventsUtil.sendSimpleEvent(CheckoutRememberedActivity.this, CleverTapAppEventsUtil.SIMPLE_EVENT_INIT_CHECKOUT, prop);

                                        // The payment fields from the reply are copied onto its
                                        // extra_data, the amount as text, before payWithCard posts
                                        // them.
                                        if (paymentModel.paymentMethod.code == PaymentMethods.halkbank) {
                                            final BankData bankData = data.data.extra_data;
                                            bankData.payment_id = data.data.payment_id;
                                            bankData.integrity_hash = data.data.integrity_hash;
                                            bankData.amount = data.data.amount + "";

                                            // An addressID of 0, which also covers a missing
                                            // extra, leaves addressId as the reply set it.
                                            if (adressID != 0) {
                                                bankData.addressId = String.valueOf(adressID);
                                            }

                                            payWithCard(bankData);

                                        } else if (paymentModel.paymentMethod.code == PaymentMethods.pro_credit) {

                                            // morphProCreditData fills a ProCreditBank from
                                            // extra_data, and its result replaces the local so the
                                            // payment fields below are set on the returned object.
                                            ProCreditBank proCreditBank = new ProCreditBank();
                                            proCreditBank = data.data.extra_data.morphProCreditData(proCreditBank);
                                            proCreditBank.setPayment_id(data.data.payment_id);
                                            proCreditBank.setAmount(data.data.amount);
                                            proCreditBank.setIntegrity_hash(data.data.integrity_hash);

                                            payWithCardProCredit(proCreditBank);

                                        } else if (paymentModel.paymentMethod.code == PaymentMethods.wallet) {
                                            // The wallet flow needs only the payment id.
                                            payWithWallet(data.data.payment_id);
                                        }
                                    } else {
                                        paymentFail();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    paymentFail();
                                    return;
                                }
                            }

                            //Monri Payment
                            if (monriData != null) {
                                // An error flag fails the payment, otherwise payWithMonri starts
                                // the card confirmation; its exceptions, such as a non-numeric
                                // expiry value, are caught here.
                                try {
                                    if (!monriData.error) {
                                        payWithMonri(monriData);
                                    } else {
                                        paymentFail();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    paymentFail();
                                    return;
                                }

                            }

                            // Looked up after a flow has been dispatched; an exception from it
                            // still sends the user to the fail screen.
                            try {
                                App application = (App) getApplication();
                                application.getTracker(App.TrackerName.APP_TRACKER);
                            } catch (Exception e) {
                                e.printStackTrace();
                                paymentFail();
                                return;
                            }
                        } else {
                            paymentFail();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        paymentFail();
                    }
                });
            }
        });

    }

    /**
     * Opens SuccessActivity with the fail_halk result plus the request model and order items,
     * without a payment_type extra, and finishes this activity.
     */
    public void paymentFail() {
        Intent i = new Intent(getBaseContext(), SuccessActivity.class);
        i.putExtra("result", "fail_halk");
        i.putExtra("request_model", requestModel);
        i.putExtra("ORDER_ITEMS", shoppingCartModel);
        startActivity(i);
        finishActivity(null, null);
    }

    /**
     * Like paymentFail but with the timeout_halk result; used for WebView connection errors, the
     * 90-second timer, empty replies in payWithCard and request errors in both card flows.
     */
    public void paymentTimeout() {
        Intent i = new Intent(getBaseContext(), SuccessActivity.class);
        i.putExtra("result", "timeout_halk");
        i.putExtra("request_model", requestModel);
        i.putExtra("ORDER_ITEMS", shoppingCartModel);
        startActivity(i);
        finishActivity(null, null);
    }

    /**
     * Runs on the Timer's own thread: the first run, right when webViewResponse schedules it, only
     * raises count to 1, and the second cancels both task and timer and posts paymentTimeout to
     * the UI thread with runOnUiThread.
     */
    class ConnectionTimeoutTimerTask extends TimerTask {
        @Override
        public void run() {
            count++;

            Log.i("DBG", "ConnectionTimeoutTimerTask count " + count);
            if (count == 2) {
                timerTask.cancel();
                connectionTimer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("DBG", "ConnectionTimeoutTimerTask run");
                        Timber.e("WebView error: timeout");
                        paymentTimeout();
                    }
                });
            }
        }
    }
}
