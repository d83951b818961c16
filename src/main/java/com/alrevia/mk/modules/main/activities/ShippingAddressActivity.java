/*
 * Lets a user create or edit a shipping address. onCreate fills the form from an optional
 * UserProfile extra, then loads cities in the background, and municipalities for one fixed city
 * id, to populate two CustomSpinnerView drop-downs. Picking a city calls onItemSelected, which
 * reloads the municipality list for that city and shows or hides its row. The save click checks
 * the form, builds a UserProfile, and either adds it or changes the existing one by id. A
 * successful response stores it as the shipping address in preferences, returns RESULT_OK and
 * finishes. The background callbacks replace cityList, municipalityList and data, which the save
 * path reads.
 */
package com.alrevia.mk.modules.main.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.MunicipalityModel;
import com.alrevia.mk.models.ShippingAddress;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.user.City;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.InfoUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShippingAddressActivity extends BaseActivity implements CustomSpinnerView.OnDropDownItemSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    @NotEmpty(messageResId = R.string.validate_prompt)
    EditText name;
    @BindView(R.id.address)
    EditText addressTxt;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.municipality_wrapper)
    LinearLayout municipalityWrapper;
    @BindView(R.id.citySpinner)
    CustomSpinnerView citySpinner;
    @BindView(R.id.municipalitySpinner)
    CustomSpinnerView municipalitySpinner;
    @BindView(R.id.saveButton)
    Button saveButton;
    /**
     * Non-null only when the activity was started with an ADDR_DATA extra; its id is reused when
     * the edited address is sent back.
     */
    private UserProfile addressExtra;
    /**
     * True in edit mode, which makes save call changeAddress instead of addUserAddress.
     */
    private boolean changeItem = false;
    /**
     * Replaced by getCity on success; save indexes it with the city spinner position, so cities
     * must have loaded before save passes its size check.
     */
    private ArrayList<City> cityList = new ArrayList<>();
    /**
     * Emptied at the start of every getMunicipality call and refilled only on success; an empty
     * list means the address is saved without a municipality.
     */
    private ArrayList<MunicipalityModel> municipalityList = new ArrayList<>();
    /**
     * Names shown in the city drop-down, appended to on each successful city load.
     */
    private List<String> cityNamesList = new ArrayList<>();
    private RestApi api;
    /**
     * The whole city response body; onItemSelected resolves a spinner name back to a city id
     * through it.
     */
    GModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        ButterKnife.bind(this);
        // Read before anything is filled, since every branch below depends on whether it is null.
        addressExtra = (UserProfile) getIntent().getSerializableExtra("ADDR_DATA");

        setupToolbar();

        api = new RestApi(this);

        // Edit mode prefills the three text fields and switches save to the change request.
        if (addressExtra != null) {
            name.setText(addressExtra.full_name);
            addressTxt.setText(addressExtra.address);
            number.setText(addressExtra.phone_number);
            changeItem = true;
        }

        //City spinner initial text
        citySpinner.setSpinnerText(addressExtra != null && addressExtra.city != null ? InfoUtil.getCityFromId(this, data, addressExtra.city.id) : "Град");
        citySpinner.toggleSpinnerIcon(false);
        // Black marks a real value taken from the extra, and gray marks the placeholder text.
        citySpinner.setSpinnerTextColor(addressExtra != null && addressExtra.city != null ? getResources().getColor(R.color.black) : getResources().getColor(R.color.medium_gray));
        citySpinner.setSpinnerTextSize(18);

        // municipality spinner initial text
        municipalitySpinner.setSpinnerText(addressExtra != null && addressExtra.municipality != null ? addressExtra.municipality.name_mk : "Општина");
        municipalitySpinner.toggleSpinnerIcon(false);
        municipalitySpinner.setSpinnerTextColor(addressExtra != null && addressExtra.municipality != null ? getResources().getColor(R.color.black) : getResources().getColor(R.color.medium_gray));
        municipalitySpinner.setSpinnerTextSize(18);

        // get Municipalities
        if (addressExtra != null && addressExtra.city != null && addressExtra.city.id == 42566) {
            // The municipality row starts visible only when the stored city id equals the fixed id
            // 42566; any other city, or no extra, starts with it hidden until onItemSelected loads
            // a non-empty list.
            municipalityWrapper.setVisibility(View.VISIBLE);
            getMunicipality(addressExtra.city.id);
        } else {
            municipalityWrapper.setVisibility(View.GONE);
        }

        // Every later selection in the city drop-down goes to onItemSelected below.
        citySpinner.setOnDropDownItemSelectedListener(this);

        // Cities load last and in the background, so the city spinner has no drop-down list until
        // the response is handled.
        getCity();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.address));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        // The payment menu is reused with its support item hidden.
        menu.findItem(R.id.action_support).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setting a result; every other item is reported as handled with no
        // action.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }


    /**
     * Get and fill the spinner with municipalities from api
     *
     */
    private void getMunicipality(final int id) {
        // The request runs in the background and the result is handled in onComplete.
        // municipalityList is emptied first and filled only on a successful response.
        municipalityList = new ArrayList<>();
        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {

            @Override
            public Object backgroundTask() throws Exception {
                return api.getMunicipality(id).execute();
            }

            @Override
            public void onComplete(Object result) {

                Response<ArrayList<MunicipalityModel>> response = (Response<ArrayList<MunicipalityModel>>) result;

                // If the check rejects the code, municipalityList keeps the empty list made at the
                // start, so its size is 0 and the wrapper is hidden below.
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    municipalityList = response.body();

                    // Names are collected in response order, so a spinner position indexes the
                    // same municipality in municipalityList at save time.
                    List<String> municipalityNamesList = new ArrayList<String>(municipalityList.size());
                    for (MunicipalityModel municipality : municipalityList) {
                        municipalityNamesList.add(municipality.name_mk);
                    }
                    municipalitySpinner.setDropDownList(municipalityNamesList, getString(R.string.profile_mun_drop_label));
                    municipalitySpinner.setBackgroundResource(android.R.color.transparent);
                    municipalitySpinner.toggleSpinnerDropIcon(true);
                    municipalitySpinner.toggleSpinnerIcon(false);
                    municipalitySpinner.toggleSpinnerExtraText(false);
                }

                // Visibility follows the result, so a city with no municipalities hides the row.
                // That same empty list lets save skip the municipality check.
                if (municipalityList.size() > 0) {
                    municipalityWrapper.setVisibility(View.VISIBLE);
                } else {
                    municipalityWrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Get and fill the spinner with cities from api
     *
     */
    private void getCity() {
        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {

            @Override
            public Object backgroundTask() throws Exception {
                return api.getCity("140").execute();
            }

            @Override
            public void onComplete(Object result) {

                Response<GModel> response = (Response<GModel>) result;

                // data is stored before the code check, so onItemSelected later reads whatever
                // body came back.
                data = response.body();
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    cityList = data.data.cities;
                    // Names are appended in list order, so a spinner position matches the index
                    // into cityList that save uses.
                    for (int i = 0; i < cityList.size(); i++) {
                        cityNamesList.add(cityList.get(i).name);
                    }

                    citySpinner.setDropDownList(cityNamesList, getString(R.string.profile_city_drop_label));
                    citySpinner.setBackgroundResource(android.R.color.transparent);
                    citySpinner.toggleSpinnerDropIcon(true);
                    citySpinner.toggleSpinnerIcon(false);
                    citySpinner.toggleSpinnerExtraText(false);
                    // An address opened for editing showed the label: its city is shown now.
                    if (addressExtra != null && addressExtra.city != null) {
                        citySpinner.setSpinnerText(InfoUtil.getCityFromId(ShippingAddressActivity.this, data, addressExtra.city.id));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Reached through the view binding's debounced listener on the save button.
     */
    @OnClick(R.id.saveButton)
    public void onContinueClick(View view) {
        // Each text field needs at least 3 characters, so "Ana" passes and "Al" fails. Cities must
        // also have loaded; otherwise the same all-fields toast is shown.
        if (name.getText().toString().length() > 2 && addressTxt.getText().toString().length() > 2 && number.getText().toString().length() > 2 && cityList != null && cityList.size() > 0) {
            // The selected spinner position picks the city object, whose id is what gets sent.
            City city = cityList.get(citySpinner.getSelectedItemPosition());
            MunicipalityModel municipalityModel = null;
            // A municipality is taken only when the last load returned some; otherwise
            // municipality_id stays unset.
            if (!municipalityList.isEmpty())
                municipalityModel = municipalityList.get(municipalitySpinner.getSelectedItemPosition());
            UserProfile address = new UserProfile();
            address.full_name = name.getText().toString();
            address.city_id = city.id;
            if (municipalityModel != null) {
                address.municipality_id = municipalityModel.id;
            }
            address.address = addressTxt.getText().toString();
            address.phone_number = number.getText().toString();

            // The city spinner text must differ from its label string, showing that a choice was
            // made. The municipality text is checked the same way unless municipalityList is
            // empty.
            if (!citySpinner.getSpinnerText().equals(getString(R.string.profile_city_spinner_label)) && (municipalityList.isEmpty() || !(municipalitySpinner.getSpinnerText().equals(getString(R.string.profile_mun_spinner_label))))) {
                // Both calls pass an empty message, which selects " " as the dialog argument in
                // the request methods below.
                if (!changeItem)
                    addUserAddress(address, "");
                else {
                    // The extra's id tells the change request which stored address to replace.
                    address.id = addressExtra.id;
                    changeAddress(address, "");
                }
            } else {
                Toast.makeText(this, getString(R.string.all_fields_requried), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.all_fields_requried), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * add user address to the api
     *
     */
    public void addUserAddress(final UserProfile address, String message) {
        // An empty message maps to " ", while any other message, null included, maps to
        // "dialog_bottom_gravity" as the second argument.
        BackgroundWorker.run(this, message != null && message.equals("") ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {

            @Override
            public Object backgroundTask() throws Exception {
                return api.addUserAddress(address).execute();
            }

            @Override
            public void onComplete(Object result) {

                Response<Void> response = (Response<Void>) result;
                // Only a success stores the address and finishes with RESULT_OK; a rejected code
                // shows the server error and keeps the form open.
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    storeShippingAddress(address);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UiUtil.showError(ShippingAddressActivity.this, response);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A thrown exception leaves the activity open with a retry toast, so the user can
                // press save again.
                Toast.makeText(ShippingAddressActivity.this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Change user address through the api
     *
     */
    public void changeAddress(final UserProfile address, String message) {
        // Uses the same dialog choice as addUserAddress; the request targets address.id, which
        // onContinueClick copied from the extra.
        BackgroundWorker.run(this, message != null && message.equals("") ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {

            @Override
            public Object backgroundTask() throws Exception {
                return api.changeUserAddress(address.id, address).execute();
            }

            @Override
            public void onComplete(Object result) {

                Response<Void> response = (Response<Void>) result;
                // Success follows the same path as adding: store the address locally, set
                // RESULT_OK, and finish.
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    storeShippingAddress(address);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UiUtil.showError(ShippingAddressActivity.this, response);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(ShippingAddressActivity.this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The saved address is also the shipping address the payment screens read back.
     */
    private void storeShippingAddress(UserProfile address) {
        ShippingAddress shipping = new ShippingAddress();
        shipping.name = address.full_name;
        shipping.address = address.address;
        shipping.phone = address.phone_number;
        shipping.city_id = address.city_id;
        // City and municipality names come from the spinner text, not from the models, so they
        // hold whatever the spinners show at save time.
        shipping.city = citySpinner.getSpinnerText();
        // The municipality fields are filled only when save picked a municipality, which is the
        // only case where its id is non-null.
        if (address.municipality_id != null) {
            shipping.municipality_id = address.municipality_id;
            shipping.municipality = municipalitySpinner.getSpinnerText();
        }
        PreferenceUtil.get().setShippingAddress(shipping);
    }

    @Override
    public void onItemSelected(View view, int spinnerPosition, String itemText) {
        // The chosen name is mapped back to an id through data, then municipalities for that city
        // are fetched; spinnerPosition and itemText are not used.
        getMunicipality(InfoUtil.getCityIdFromName(data, citySpinner.getSpinnerText()));
    }
}
