/*
 * Shows a contact form beside a map and a fixed location section, and posts the entered message,
 * name, email and phone through SendContactRequest. onCreate binds the views, sets up the toolbar,
 * asks for the map and wires a live character counter, then closes the screen at once if there is
 * no network connection. The toolbar's send item copies the four fields into members, validates
 * them in checkForms and calls sendContact. While a request is in flight, the isSendEnabled flag
 * and invalidateOptionsMenu keep the send item disabled through onPrepareOptionsMenu. Both request
 * callbacks re-enable it and clear the progress dialog, and only success closes the screen.
 */
package com.alrevia.mk.modules.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.alrevia.mk.R;
import com.alrevia.mk.api.requests.contact.SendContactRequest;
import com.alrevia.mk.components.SectionLocationView;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.GrouperMapService;
import com.alrevia.mk.util.StringUtil;

public class ContactActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contact_message)
    EditText messageEditText;
    @BindView(R.id.contact_name)
    EditText nameEditText;
    @BindView(R.id.contact_email)
    EditText emailEditText;
    @BindView(R.id.contact_number)
    EditText phoneEditText;
    @BindView(R.id.charCountView)
    TextView charCountView;
    @BindView(R.id.contactLocationSection)
    SectionLocationView contactLocationSection;

    private String messageString;
    private String nameString;
    private String emailString;
    private String phoneString;
    /**
     * Read by onPrepareOptionsMenu to enable or disable the send item. It starts true, so the item
     * is usable when the menu is first built.
     */
    private boolean isSendEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // Binding needs the inflated layout, so it must follow setContentView; every @BindView
        // field stays null until this runs.
        ButterKnife.bind(this);
        setupToolbar();
        // The map arrives later in onMapReady, since getMapAsync does not block.
        setupMapFragment();


        // Seeds the counter with zero before any typing; after that, OnMessageTextWatcher rewrites
        // it on every change.
        charCountView.setText(getString(R.string.contact_count, 0 ));
        messageEditText.addTextChangedListener(new OnMessageTextWatcher());

        // The toolbar, map request and text watcher are already in place, but without a connection
        // the screen closes right after the toast.
        if(!ConnectivityService.haveNetworkConnection(this)) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.contact_connection_error));
            finish();
        }
        else{
            // The location section is filled only when a connection exists; the phone resource is
            // used both as the displayed text and for the call button.
            contactLocationSection.setLocationTitle(getString(R.string.location_title));
            contactLocationSection.toggleSubtitle(false);
            contactLocationSection.setItemContactAddress(getString(R.string.location_street));
            contactLocationSection.setItemContactPhone(getString(R.string.location_phones));
            contactLocationSection.initCallButton(getString(R.string.location_phones));
            contactLocationSection.setItemContactFacebook("https://www.facebook.com/example.page/");
            contactLocationSection.initWebsiteButton("https://www.shop.example/");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.contact_title);
        }
    }

    /**
     * The map fragment is looked up through the framework fragment manager, so R.id.mapView must
     * be a MapFragment in activity_contact, and this activity becomes its map-ready callback.
     */
    private void setupMapFragment() {
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send item is handled here; every other item, including the home/up arrow, falls
        // through to super. The field values are copied into members because sendContact builds
        // the request from them.
        if (item.getItemId() == R.id.action_send) {
            messageString = messageEditText.getText().toString();
            nameString = nameEditText.getText().toString();
            emailString = emailEditText.getText().toString();
            phoneString = phoneEditText.getText().toString();

            // checkForms shows its own toast on failure, so nothing more is done here when it
            // returns false.
            if(checkForms()) {
                sendContact();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the send action is the first item in menu_contact. It is re-run after each
        // invalidateOptionsMenu, which applies the current isSendEnabled value.
        menu.getItem(0).setEnabled(isSendEnabled);

        return true;
    }

    /**
     * The send item is disabled and a progress dialog is shown before the async request starts,
     * which blocks a second tap from sending a duplicate. Each callback undoes both before showing
     * its toast.
     */
    private void sendContact() {
        toggleSendButton(false);
        BaseFragmentUtil.showProgressDialog(getFragmentManager(), getString(R.string.please_wait), false);

        new SendContactRequest(this, messageString, nameString, emailString, phoneString)
                .setCallback(new HttpCallback<Void>() {
                    @Override
                    public void onSuccess(Void response, ResponseStatus responseStatus) {
                        toggleSendButton(true);
                        BaseFragmentUtil.clearProgressDialog(getFragmentManager());
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.contact_success));
                        finish();
                    }

                    @Override
                    public void onHttpError(ResponseStatus responseStatus) {
                        toggleSendButton(true);
                        BaseFragmentUtil.clearProgressDialog(getFragmentManager());
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.contact_error));
                    }
                })
                .executeAsync();
    }

    /**
     * invalidateOptionsMenu triggers onPrepareOptionsMenu again, which is where the flag actually
     * reaches the menu item.
     */
    private void toggleSendButton(boolean enable) {
        isSendEnabled = enable;
        invalidateOptionsMenu();
    }

    /**
     * Checks stop at the first failure, so at most one toast is shown. TextUtils.isEmpty treats
     * both null and "" as empty. Name and phone are not checked and may be sent blank.
     */
    private boolean checkForms() {
        if (TextUtils.isEmpty(messageString)) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.contact_field_error));
            return false;
        }

        if (!StringUtil.isEmailValid(emailString)) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.contact_email_error));
            return false;
        }

        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is passed to GrouperMapService together with this activity; no reference to the
        // service is kept here.
        new GrouperMapService(this, googleMap, true);
    }

    private class OnMessageTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The count is recomputed from the full text length on each change. For example,
            // typing a fifth character shows 5, and deleting all text shows 0.
            charCountView.setText(getString(R.string.contact_count, String.valueOf(charSequence.length())));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
