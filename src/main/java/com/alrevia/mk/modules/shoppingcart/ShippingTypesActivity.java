/*
 * Lets the user pick a shipping option for one company's part of an order, and returns the updated
 * order to the caller. onCreate reads an Order from the "order" extra and adds one RadioButtonView
 * to radioContainer for each entry in order.company.shipping_types, in list order. A click sends
 * every item uuid and the option's code through updateShippingTypes. Only when the server answers
 * with a success code are the selected flags rewritten; the order is then put into a RESULT_OK
 * intent and the screen finishes. A "flat" option also shows a threshold note and a link that
 * opens the company's listing in SearchActivity.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.RadioButtonView;
import com.alrevia.mk.models.deals.DealSimpleData;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShippingTypes;
import com.alrevia.mk.models.shoppingcart.ShippingTypesModel;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UtilValidation;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ShippingTypesActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.radioContainer)
    RadioGroup radioContainer;

    @BindView(R.id.shippingDescription)
    LinearLayout shippingDescription;

    @BindView(R.id.tresholdText)
    TextView tresholdText;

    @BindView(R.id.onBoldTextClick)
    TextView onBoldTextClick;

    /**
     * One request body is reused across clicks; each click overwrites both uuids and shipping_type
     * before sending.
     */
    ShippingTypesModel shippingTypesModel = new ShippingTypesModel();

    Order order;

    /**
     * Set only after a successful update; onBackPressed checks it to decide whether to return the
     * order.
     */
    ShippingTypes shippingTypesIntent;

    /**
     * Read in onCreate and not at field initialization, because getString needs an attached
     * context.
     */
    String treshold = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_types);
        // Binding must follow setContentView, because it looks up the @BindView fields in the
        // inflated layout.
        ButterKnife.bind(this);

        treshold = getString(R.string.product_orders);

        setupToolbar();

        Intent intent = getIntent();

        if (intent.hasExtra("order")) {
            order = (Order) intent.getSerializableExtra("order");

            // Hidden first and shown again only if some option has code "flat".
            shippingDescription.setVisibility(View.GONE);

            for (int i = 0; i < order.company.shipping_types.size(); i ++) {

                ShippingTypes shippingTypes = order.company.shipping_types.get(i);

                // Buttons are added in list order, so child i of radioContainer matches
                // shipping_types entry i. The reset loop in updateShippingTypes depends on this.
                RadioButtonView radioButton = new RadioButtonView(this);
                radioButton.initShippingType();

                radioButton.radioButtonTitle.setTextSize(16);
                // Example: name "Standard" and price 5 give "Standard - 5 " followed by the
                // item_currency string.
                radioButton.radioButtonTitle.setText(shippingTypes.translations.getName() + " - " + shippingTypes.price + " " + getString(R.string.item_currency));
                radioButton.radioButtonShippingTypes.setText(shippingTypes.description);

                // With several "flat" options, each one rewrites the threshold text and rebuilds
                // the link, so the last one wins.
                if (shippingTypes.code.equals("flat")) {
                    // With a null or empty threshold the text view keeps its layout text.
                    // Otherwise, for a threshold of "50", it reads the product_orders prefix, then
                    // "50 ", then the currency.
                    if (shippingTypes.threshold != null && !shippingTypes.threshold.isEmpty()) {
                        tresholdText.setText(treshold + shippingTypes.threshold + " " + getString(R.string.item_currency));
                    }

                    shippingDescription.setVisibility(View.VISIBLE);
                    setClickablePart();
                }

                // Preselects what the order already marks; a click replaces it only after the
                // server accepts.
                if (shippingTypes.selected) {
                    radioButton.setChecked(true);
                }

                radioContainer.addView(radioButton);

                // Inside the listener, shippingTypes and radioButton refer to the option this
                // listener was created for.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All item uuids are sent, so one request applies the chosen type to every
                        // item in this order.
                        ArrayList<String> uuids = new ArrayList<>();
                        for (int i = 0; i < order.items.size(); i++) {
                            uuids.add(order.items.get(i).uuid);
                        }
                        shippingTypesModel.uuids = uuids;
                        shippingTypesModel.shipping_type = shippingTypes.code;
                        updateShippingTypes(shippingTypesModel, radioButton, shippingTypes);
                    }
                });
            }
        }
    }

    /**
     * The up arrow set here arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.choose_option));
        }
    }

    @Override
    public void onBackPressed() {
        // Without a recorded selection no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (shippingTypesIntent != null) {
            Intent intent = new Intent();
            intent.putExtra("order", order);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through onBackPressed, so both exits share the same result
                // logic.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-success code leaves the flags, the buttons and the screen unchanged. An exception
     * thrown by the request goes to onError and is shown as a toast.
     */
    public void updateShippingTypes(ShippingTypesModel shippingTypesModel, RadioButtonView radioButton, ShippingTypes shippingTypes) {
        RestApi api = new RestApi(this);

        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                // Retrofit's execute() blocks until the response arrives, which is why it runs as
                // the background task.
                return api.updateShippingTypes(shippingTypesModel).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response<ResponseBody> response = (Response) result;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        Gson gson = new Gson();
                        // OkHttp's string() reads the whole body, and the body can be consumed
                        // only once.
                        String json = response.body().string();

                        DealSimpleData simpleData = gson.fromJson(json, DealSimpleData.class);

                        // Clears every flag and button first, so that only the clicked option
                        // is selected.
                        for (int i = 0; i < order.company.shipping_types.size(); i++) {
                            ShippingTypes type = order.company.shipping_types.get(i);
                            RadioButtonView button = (RadioButtonView) radioContainer.getChildAt(i);

                            type.selected = false;
                            button.setChecked(false);
                        }

                        shippingTypes.selected = true;
                        shippingTypesIntent = shippingTypes;

                        radioButton.setChecked(true);
                        Intent intent = new Intent();
                        intent.putExtra("order", order);

                        // The caller receives the order, with its selected flags updated, under
                        // the "order" extra.
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } catch (Exception e) {
                        // A read or parse failure happens before the reset loop, so it is only
                        // logged and the previous selection stays.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                Toast.makeText(ShippingTypesActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the tail of the company_offers text a link. The link opens SearchActivity with a
     * DynamicTabsData of type "company", holding the company name and its id as a string.
     */
    private void setClickablePart() {
        String str = getString(R.string.company_offers);
        SpannableString ss = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                String id = String.valueOf(order.company.id);
                DynamicTabsData companyDynamicTabsData = new DynamicTabsData(order.company.name, "company", id, "", null);
                Intent intent = new Intent(ShippingTypesActivity.this, SearchActivity.class);
                intent.putExtra("dataSelected", companyDynamicTabsData);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the theme's link color and underline; the color is then replaced
                // with gray.
                ds.setColor(Color.GRAY);
            }

        };
        // All three spans run from offset 47 to the end, so the company_offers text must be longer
        // than 47 characters for any of it to be clickable.
        ss.setSpan(clickableSpan, 47, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 47, ss.length(), 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 47, ss.length(), 0);
        onBoldTextClick.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        onBoldTextClick.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
