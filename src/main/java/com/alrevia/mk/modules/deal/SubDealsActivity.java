/*
 * Shows the sub deals of one deal in a list and routes taps either to an immediate purchase or to
 * the cart. onCreate takes the deal from one of three sources: a serialized intent extra, which
 * turns on buy mode; the stored deal together with request extras; or, with no extras, the stored
 * deal after a network and saved-login check. getSubDeals then fetches the items through a
 * background task and installs a list adapter whose tap handling depends on which path was taken.
 */
package com.alrevia.mk.modules.deal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.SubDealsListViewAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.listeners.GetSubDealsListener;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UtilValidation;

import java.util.ArrayList;

import retrofit2.Response;

public class SubDealsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.subDealListView)
    ListView listView;


    private RestApi api;
    private Deal deal;

    private boolean isGiftChecked = false;
    /**
     * oldDeals selects the buy-on-tap adapter in getSubDeals, and directBuy is passed to the
     * adapter by implementInterface.
     */
    private boolean oldDeals = false;
    private boolean directBuy = false;
    private PaymentInfoRequestModel requestModel;
    private ArrayList<Deal> subDealArray;
    /**
     * Deal ID from the request model or the stored deal; -1 marks that no stored deal was found on
     * the no-extras path.
     */
    private int mainId;

    public boolean buy = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdeal);
        ButterKnife.bind(this);

        api = new RestApi(this);
        requestModel = new PaymentInfoRequestModel();

        Intent intent = getIntent();


        // A deal passed in this extra takes priority over every other source and switches the
        // screen into buy mode.
        if (intent.hasExtra("dealBuy")) {
            deal = (Deal) intent.getSerializableExtra("dealBuy");
            oldDeals = true;
            buy = true;
            getSubDeals();

        } else {

            if (getIntent() != null && getIntent().getExtras() != null) {
                directBuy = getIntent().getBooleanExtra("directBuy", false);
                // Replaces the empty model built above with the one carried by the intent.
                requestModel = getIntent().getParcelableExtra("request_model");
                isGiftChecked = getIntent().getExtras().getBoolean("is_gift");
                deal = PreferencesManager.getInstance(this).getDeal();
                getSubDeals();
                mainId = requestModel.getDealId();
            } else {
                if (ConnectivityService.haveNetworkConnection(this)) {
                    String email = PreferenceUtil.get().getGrouperUserName().get();
                    String token = PreferenceUtil.get().getGrouperToken().get();
                    // The saved token is decrypted with the saved user name as key; a null result
                    // or no stored deal closes the screen with a login error toast instead of
                    // loading.
                    String decryptToken = new Crypt().decrypt(token, email);
                    mainId = -1;

                    deal = PreferencesManager.getInstance(this).getDeal();
                    if (deal != null) {
                        mainId = deal.id;
                    }
                    if (decryptToken == null || mainId == -1) {
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.subdeal_login_error));
                        this.finish();
                    } else {
                        getSubDeals();
                    }
                }


                else {
                    // Without a network connection on this path the screen closes at once with an
                    // error toast.
                    BaseNotificationUtil.makeSingleShowToast(getString(R.string.subdeal_connection_error));
                    this.finish();
                }
            }
        }

        // Runs on every path, even after finish() above, since finish does not stop onCreate from
        // continuing.
        setupToolbar();
    }


    /**
     * Requires deal to be set, since its id is the request argument. Only a successful response
     * code fills subDealArray and the adapter; other codes, parse failures and request errors are
     * only printed, leaving the list empty.
     */
    public void getSubDeals() {
        BackgroundWorker.run(SubDealsActivity.this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.getSubDeals(deal.id + "").execute();
            }

            @Override
            public void onComplete(Object object) {
                Response response = (Response) object;
                GModel model;

                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        model = (GModel) response.body();
                        subDealArray = model.data.items;

                        // oldDeals is true only on the dealBuy path; there each row's own listener
                        // sends the chosen sub deal to buyNow with the arguments shown, while
                        // otherwise implementInterface handles taps through the ListView.
                        if (oldDeals) {
                            final SubDealsListViewAdapter adapter1 = new SubDealsListViewAdapter(SubDealsActivity.this,
                                    R.layout.subdeal_list_view_item_layout, subDealArray, new GetSubDealsListener() {
                                @Override
                                public void getSubDealsClickListener(Deal deal) {
                                    buyNow(deal, null, 1, null);
                                }
                            });
                            listView.setAdapter(adapter1);
                        } else {
                            implementInterface();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.subdeal_title);
        }
    }

    @Override
    protected void onResume() {
        // Alpha runs from 0 to 255, so this makes the toolbar background fully opaque each time
        // the screen resumes.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without the superclass's back handling.
        this.finish();
    }

    private void implementInterface() {
        final SubDealsListViewAdapter adapter = new SubDealsListViewAdapter(SubDealsActivity.this,
                R.layout.subdeal_list_view_item_layout, subDealArray, new GetSubDealsListener() {
            @Override
            public void getSubDealsClickListener(Deal deal) {

            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, max_limit 5 with deal_user_count 5 stops at the check below; a null
                // max_limit never blocks the tap.
                Deal deal = (Deal) listView.getItemAtPosition(position);

                // Sold-out sub deals are not added to the cart
                if (deal.max_limit != null && deal.deal_user_count >= deal.max_limit) {
                    return;
                }

                // The tapped sub deal replaces the stored current deal before it goes to
                // addToCartItems with the arguments shown.
                PreferencesManager.getInstance(SubDealsActivity.this).setDeal(deal);
                addToCartItems(deal, null, "1", new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // The directBuy flag from the intent is handed to the adapter after the adapter is
        // installed.
        adapter.setAddToCard(directBuy);

    }
}
