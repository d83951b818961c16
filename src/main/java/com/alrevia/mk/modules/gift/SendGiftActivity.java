/*
 * Fills the sender field from the stored first and last name, and the recipient fields from any
 * values in the passed request model, then checks the form when Continue is tapped. Two kinds of
 * check run: each IconEditView's own validator, and a Saripaar Validator for the NotEmpty rule on
 * giftFromField. onValidationSucceeded also requires both IconEditViews to be validated and the
 * email to pass StringUtil.isEmailValid before it writes the form into the model. It then opens
 * ShoppingCartCheckOrderActivity with is_gift set to true.
 */
package com.alrevia.mk.modules.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.components.IconEditView;
import com.alrevia.mk.interfaces.OnValidateItemListener;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.StringUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects sender, recipient and message for a gift, then opens the order check screen. With
 * "is_gift" set, the cart passed in is forwarded; otherwise buyNow supplies one.
 */
public class SendGiftActivity extends BaseActivity implements Validator.ValidationListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * This is the only field in the class with a Saripaar rule, so validator.validate checks only
     * this field.
     */
    @BindView(R.id.giftFromField)
    @NotEmpty(messageResId=R.string.validate_prompt)
    EditText giftFromField;

    @BindView(R.id.giftEmailTo)
    IconEditView giftEmailTo;

    @BindView(R.id.giftNameTo)
    IconEditView giftNameTo;

    @BindView(R.id.giftMessageTo)
    IconEditView giftMessageTo;

    @BindView(R.id.giftContinueButton)
    Button giftContinueButton;

    private ShoppingCartModel       shoppingCartModel;
    private Deal                    deal;
    /**
     * Read from the "is_gift" extra and false when that extra is absent. When false,
     * onValidationSucceeded builds the cart through buyNow.
     */
    private boolean giftCheckBox;
    private Validator validator;
    /**
     * Carries the gift details to the next screen. The fields are pre-filled from it, and it is
     * replaced when a "request_model" extra is passed.
     */
    private PaymentInfoRequestModel model;
    private ArrayList<String> subIds;
    private Variant variant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gift);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        model = new PaymentInfoRequestModel();
        subIds = new ArrayList<>();

        // Extras replace the defaults created above. A missing "request_model" key keeps the
        // default model.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getStringArrayList returns null when the key is missing, and that null then
            // replaces the empty list.
            subIds = getIntent().getExtras().getStringArrayList("hidden_subdeals");
            if (getIntent().hasExtra("request_model"))
                model = getIntent().getExtras().getParcelable("request_model");
            // Read straight from the intent rather than the extras Bundle. Like deal, it stays
            // null when absent.
            shoppingCartModel = (ShoppingCartModel) getIntent().getSerializableExtra("ORDER_ITEMS");
            deal = (Deal) getIntent().getExtras().getSerializable("deal");
            giftCheckBox = getIntent().getExtras().getBoolean("is_gift");
            if (getIntent().hasExtra("variant"))
                variant = (Variant) getIntent().getExtras().getSerializable("variant");
        }

        setupToolbar();
        initViews();
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                finish();
                return true;
        }
        // Every item counts as handled, and any item other than home does nothing.
        return true;
    }

    private void initViews() {

        giftEmailTo.setIcon(R.drawable.email);
        giftEmailTo.setHint(getString(R.string.text_email_to));
        giftEmailTo.allowSingleLine();

        giftNameTo.setIcon(R.drawable.person_gray);
        giftNameTo.setHint(getString(R.string.text_name_surname));
        giftNameTo.allowSingleLine();

        giftMessageTo.setIcon(R.drawable.bubble);
        giftMessageTo.setHint(getString(R.string.text_message));
        // The message field gets a count view and, unlike the other two fields, no allowSingleLine
        // call.
        giftMessageTo.toggleCountView(true);

        populateFields();
    }

    private void populateFields() {
        StringBuilder sb = new StringBuilder();

        // Names "A" and "B" give "A B". The space is added only when both names are present.
        String name = PreferenceUtil.get().getGrouperName().get();
        String lastName = PreferenceUtil.get().getGrouperLastName().get();

        if (!TextUtils.isEmpty(name))
            sb.append(name);
        if (!TextUtils.isEmpty(lastName)) {
            if (sb.length() > 0)
                sb.append(" ");
            sb.append(lastName);
        }

        giftFromField.setText(sb.toString());

        // Each recipient field is filled only when the model holds a non-empty value, so the
        // default model leaves the hints showing.
        if (!TextUtils.isEmpty(model.getGiftEmail())) {
            giftEmailTo.setText(model.getGiftEmail());
        }

        if (!TextUtils.isEmpty(model.getGiftTo())) {
            giftNameTo.setText(model.getGiftTo());
        }

        if (!TextUtils.isEmpty(model.getMessage())) {
            giftMessageTo.setText(model.getMessage());
        }
    }

    @OnClick(R.id.giftContinueButton)
    public void onContinueClick(View view) {
        // All three checks run on every tap, so each field can report its own error.
        // onValidationSucceeded later reads the two IconEditView results through isValidated.
        giftEmailTo.getValidator().validate();
        giftNameTo.getValidator().validate();
        validator.validate();//giftFromField
    }

    @Override
    public void onValidationSucceeded() {

        // A Saripaar success covers only giftFromField, so the IconEditView results are checked
        // here. A failure returns without any message from this method.
        if (!giftEmailTo.isValidated() ||
                !giftNameTo.isValidated())
            return;

        // A badly formed recipient email shows the contact_email_error toast and stops before the
        // model is changed.
        if (!StringUtil.isEmailValid(giftEmailTo.getText())) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.contact_email_error));
            return;
        }

        model.setGiftFrom(giftFromField.getText().toString());
        model.setGiftTo(giftNameTo.getText());
        model.setGiftEmail(giftEmailTo.getText());
        model.setMessage(giftMessageTo.getText());
        // Both paths below send the model with this gift flag set to 1.
        model.setIsGift(1);

        //checking if checkbox is checked
        if (giftCheckBox) {
            // On this path the cart passed in under ORDER_ITEMS is forwarded, and this screen
            // finishes, so going back skips it.
            Intent i = new Intent(SendGiftActivity.this, ShoppingCartCheckOrderActivity.class);
            i.putExtra("is_gift", true);
            i.putExtra("ORDER_ITEMS", this.shoppingCartModel);
            i.putExtra("request_model", model);
            startActivity(i);
            finish();
        } else {

            // Orders a quantity of 1 of the deal, with the passed variant or null when none was
            // passed. The cart arrives in onItemValidated, and unlike the other path this screen
            // stays open.
            buyNow(deal, variant, 1, new OnValidateItemListener() {
                @Override
                public void onItemValidated(ShoppingCartModel shoppingCartModel) {
                    Intent i = new Intent(SendGiftActivity.this, ShoppingCartCheckOrderActivity.class);
                    i.putExtra("ORDER_ITEMS", shoppingCartModel);
                    i.putExtra("is_gift", true);
                    i.putExtra("request_model", model);
                    startActivity(i);
                }
            });
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only EditText views receive the collated message as their error.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
