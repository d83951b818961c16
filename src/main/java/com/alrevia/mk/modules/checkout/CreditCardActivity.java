/*
 * Collects credit card details for a logged-in user, optionally keeps them encrypted for reuse,
 * and returns them to the caller in a result intent. onCreate decrypts the user id from
 * preferences and closes the screen when the device is offline or no id results. Otherwise
 * implementInterface chains the inputs (name, card number, month, year, CVV) and pre-fills a
 * stored card. The pay button runs the card view's validation and then the annotation validator,
 * whose success callback checks the card and expiry, saves or deletes the stored card according to
 * the switch, and finishes with RESULT_OK.
 */
package com.alrevia.mk.modules.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CardNumberView;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.ListUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.Arrays;
import java.util.List;

public class CreditCardActivity extends BaseActivity implements Validator.ValidationListener,
        CustomSpinnerView.OnDropDownItemSelectedListener, CardNumberView.OnFinishedInputListener {

    /**
     * Only the two annotated fields, name and CVV, are checked by validator. The card number and
     * expiry are checked separately in onValidationSucceeded.
     */
    @NotEmpty(messageResId = R.string.name_empty_error)
    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.cardView)
    CardNumberView cardNumberView;
    @BindView(R.id.monthsSpinner)
    CustomSpinnerView cardMonthSpinner;
    @BindView(R.id.yearsSpinner)
    CustomSpinnerView cardYearSpinner;
    @NotEmpty(messageResId = R.string.cvv_error)
    @BindView(R.id.cvvEditText)
    EditText cvvEditText;
    @BindView(R.id.rememberSwitch)
    SwitchCompat rememberSwitch;
    @BindView(R.id.paymentButton)
    BannerButtonView paymentButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Reports through onValidationSucceeded or onValidationFailed. Only fields with validation
     * annotations take part.
     */
    private Validator validator;
    private String nameAndSurname;
    private String cardNumber;
    private String expireMonth;
    private String expireYear;
    private String cvv;
    /**
     * Decrypted in onCreate and passed to saveCard and deleteCard, which tie the stored card to
     * this user.
     */
    private String userId = null;
    private Crypt crypt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_halk);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        crypt = new Crypt();
        // The stored token is the key used to decrypt the stored user id. The toolbar and inputs
        // are only set up when this yields a non-null id and the device is online.
        String token = PreferenceUtil.get().getGrouperToken().get();
        String uid = PreferenceUtil.get().getGrouperUserId().get();
        userId = crypt.decrypt(token, uid);

        if (ConnectivityService.haveNetworkConnection(this)) {
            if (userId != null) {
                setupToolbar();
                implementInterface();
            } else {
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.buy_login_error));
                finish();
            }
        } else {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.buy_network_error));
            finish();
        }
    }

    @OnClick(R.id.termsView)
    public void onTermsClick(View view) {

        IntentUtil.startTermsActivity(this);
    }

    @OnClick(R.id.privacyPolicyView)
    public void onPrivacyPolicyClick(View view) {

        IntentUtil.startPolicyActivity(this);
    }

    @Override
    protected void onResume() {

        // Restores a fully opaque toolbar background each time the screen comes to the front.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.checkout_halk_title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.payment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Delete removes the stored card and returns RESULT_CANCELED. Home navigates to the parent
        // and falls back to finish if that throws. Every item, including unknown ones, is reported
        // as handled.
        switch (item.getItemId()) {
            case R.id.action_delete:
                PreferenceUtil.deleteCard(userId);
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.delete_card_success));
                setResult(RESULT_CANCELED, new Intent());
                finish();

                return true;
            case android.R.id.home:
                try {
                    NavUtils.navigateUpFromSameTask(this);
                } catch (Exception exception) {
                    finish();
                }
                return true;
            default:
                return true;
        }
    }

    public void implementInterface() {

        paymentButton.getTextView().setText(getResources().getString(R.string.checkout_halk_button));
        paymentButton.getTextView().setPadding(0, 0, 0, 5);

        //Name view
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's next action hands input to the card number view. Other actions
                // return false so default handling applies.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    cardNumberView.initLayout(false);
                    handled = true;
                }
                return handled;
            }
        });

        //Card number view
        cardNumberView.setOnFinishedInputListener(this);

        //Card month spinner
        List<String> monthsList = Arrays.asList(getResources().getStringArray(R.array.checkout_halk_months_options));
        // Through onItemSelected, picking a month opens the year list and picking a year focuses
        // the CVV field.
        cardMonthSpinner.setDropDownList(monthsList, getString(R.string.checkout_halk_month_title));
        cardMonthSpinner.setSpinnerText(getString(R.string.checkout_halk_month));
        cardMonthSpinner.setOnDropDownItemSelectedListener(this);
        cardMonthSpinner.setSpinnerTextWrapContent();

        //Card year spinner
        List<String> yearsList = ListUtil.getTenYearsFromCurrent();
        cardYearSpinner.setDropDownList(yearsList, getString(R.string.checkout_halk_year_title));
        cardYearSpinner.setSpinnerText(getString(R.string.checkout_halk_year));
        cardYearSpinner.setOnDropDownItemSelectedListener(this);
        cardYearSpinner.setSpinnerTextWrapContent();

        // The same fixed key encrypts and decrypts every stored card field.
        String secretKey = PreferenceUtil.CARD_KEY;

        String savedName = PreferenceUtil.get().getGrouperHasCardName().get();
        String savedNumber = PreferenceUtil.get().getGrouperHasCardNumber().get();
        String savedMonth = PreferenceUtil.get().getGrouperHasCardMonth().get();
        String savedYear = PreferenceUtil.get().getGrouperHasCardYear().get();
        String savedCvv = PreferenceUtil.get().getGrouperHasCardCvv().get();

        // A stored card is used only when its name, number, month and year are all present. The
        // CVV box is emptied so it must be typed again, and cvv is overwritten from that box when
        // payment validates. A decryption failure shows a toast and keeps whatever was already
        // filled in.
        if (savedName != null && savedNumber != null && savedMonth != null && savedYear != null) {
            try {
                nameAndSurname = crypt.decrypt(secretKey, savedName);
                cardNumber = crypt.decrypt(secretKey, savedNumber);
                expireMonth = crypt.decrypt(secretKey, savedMonth);
                expireYear = crypt.decrypt(secretKey, savedYear);
                cvv = crypt.decrypt(secretKey, savedCvv);
                nameEditText.setText(nameAndSurname);
                cardNumberView.toggleViews(false);
                cardNumberView.setCardNumber(cardNumber);
                cardMonthSpinner.setSpinnerText(expireMonth);
                cardYearSpinner.setSpinnerText(expireYear);
                cvvEditText.setText("");
                rememberSwitch.setChecked(true);
            } catch (Exception exception) {
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.save_card_error));
            }
        }
    }

    @OnClick(R.id.paymentButton)
    public void onPayClick(View view) {

        // The card view's validation runs before validator, whose success callback reads the card
        // view's isValidated result.
        cardNumberView.toggleViews(false);
        cardNumberView.getValidator().validate();
        validator.validate();
    }

    private boolean isDateOk() {

        // True only when neither spinner still shows its placeholder text, meaning both a month
        // and a year were picked.
        return !(cardMonthSpinner.getSpinnerText().equals(getString(R.string.checkout_halk_month)))
                && !(cardYearSpinner.getSpinnerText().equals(getString(R.string.checkout_halk_year)));
    }

    @Override
    public void onItemSelected(View view, int position, String id) {

        // Picking a month opens the year list, and picking a year moves focus to the CVV field
        // with the keyboard shown.
        if (view == cardMonthSpinner) {
            cardYearSpinner.showListDialog();
        } else if (view == cardYearSpinner) {
            cvvEditText.requestFocus();
            AppUtil.toggleSoftKeyboard(this, true);
        }
    }

    @Override
    public void onValidationSucceeded() {

        // An invalid card number ends the flow here without a message of its own.
        if (!cardNumberView.isValidated()) {
            return;
        }
        if (!isDateOk()) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.date_error));
            return;
        }

        nameAndSurname = nameEditText.getText().toString();
        cardNumber = cardNumberView.getCardNumber();
        cvv = cvvEditText.getText().toString();
        expireMonth = cardMonthSpinner.getSpinnerText();
        expireYear = cardYearSpinner.getSpinnerText();

        String secretKey = PreferenceUtil.CARD_KEY;

        // A masked card number means the saved card is reused when its last four digits match
        if (cardNumber.substring(0, 12).equals(getString(R.string.card_asterisks))) {
            // Example: if the shown number's first twelve characters equal the masked string and
            // its last four are 4321, and the stored number also ends in 4321, the stored full
            // number replaces the shown one. Otherwise the shown text is kept. Both strings need
            // at least 16 characters for these substrings.
            String saved_card_number = crypt.decrypt(secretKey, PreferenceUtil.get().getGrouperHasCardNumber().get());
            if (cardNumber.substring(12, 16).equals(saved_card_number.substring(12, 16))) {
                cardNumber = saved_card_number;
            }
        }

        // A failed save only shows a toast, and the result is still returned. With the switch off,
        // any stored card for this user is deleted.
        if (rememberSwitch.isChecked()) {
            try {
                PreferenceUtil.saveCard(userId, nameAndSurname, cardNumber, expireMonth, expireYear, cvv);
                FirebaseAnalyticsUtil.sendAddPaymentInfoEvent(this);
                FacebookAppEventsUtil.sendAddedPaymentInfoEvent(this, true);
            } catch (Exception exception) {
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.save_card_error));
            }
        } else {
            PreferenceUtil.deleteCard(userId);
        }

        // The result carries the plain card details under the keys set in setExtras.
        Intent intent = new Intent();
        setExtras(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Only EditText views get an inline error. Errors on other views are not shown.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Display error messages;
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    private void setExtras(Intent intent) {

        // These key names must match what the caller reads, and pay is always normal from this
        // screen.
        intent.putExtra("grouper_has1a", nameAndSurname);
        intent.putExtra("grouper_has1b", cardNumber);
        intent.putExtra("grouper_has1c", expireMonth);
        intent.putExtra("grouper_has1d", expireYear);
        intent.putExtra("grouper_has1e", cvv);
        intent.putExtra("pay", "normal");
    }

    /**
     * Hides the keyboard, then shows the list only for the month or year spinner.
     */
    private void openSpinner(CustomSpinnerView spinner) {

        AppUtil.toggleSoftKeyboard(this, false);
        if (spinner == cardMonthSpinner || spinner == cardYearSpinner) {
            spinner.showListDialog();
        }
    }

    /**
     * Called when the card number view reports finished input, which moves the user straight on to
     * the month list.
     */
    @Override
    public void onFinish() {

        openSpinner(cardMonthSpinner);
    }
}
