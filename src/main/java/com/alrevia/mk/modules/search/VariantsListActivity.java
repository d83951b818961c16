/*
 * Lists the variants of a deal and works in one of two modes, chosen by which intent extra started
 * it. In deal mode, tapping a variant opens a list dialog and stores the variant's position and a
 * quantity of 1. onButtonClick and onAddButtonClick later read that position and quantity,
 * together with deal and variantModelsData, to buy or add to cart. If no user name can be read,
 * each of them opens LoginActivity for a result, and onActivityResult repeats the same action on
 * RESULT_OK. In travel mode, a tap returns the variant's title to the caller instead. The
 * toolbar's cart badge is filled by getShoppingCartItems after the menu is built and after each
 * add to cart.
 */
package com.alrevia.mk.modules.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.VariantListAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.listeners.GetVariantsListListener;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.SubDealModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.shoppingcart.ShoppingCartItems;
import com.alrevia.mk.models.variants.VariantModelsData;
import com.alrevia.mk.models.variants.VariantsSelector;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Response;

public class VariantsListActivity extends BaseActivity {


    @BindView(R.id.variantListcontainer)
    LinearLayout variantListcontainer;
    @BindView(R.id.variantsDealImage)
    ImageView variantsDealImage;
    @BindView(R.id.variantsDealName)
    TextView variantsDealName;
    @BindView(R.id.variantsDealCompany)
    TextView variantsDealCompany;
    @BindView(R.id.variantsRecyclerView)
    RecyclerView variantsRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;

    /**
     * Sent to LoginActivity as the "is_gift" extra; nothing in this class sets it to true.
     */
    private boolean setGiftChecked = false;

    /**
     * Set only in onCreateOptionsMenu; getShoppingCartItems writes to it, so that method must not
     * finish before the menu exists.
     */
    TextView textCartItemCount;

    /**
     * The last count the server reported; an error flag in the response body resets it to 0.
     */
    int mCartItemCount;

    public Deal deal;

    VariantListAdapter adapter;
    /**
     * Index into variantModelsData.data.variant_selectors used by both purchase paths; it stays 0
     * until a variant is tapped.
     */
    public int positionOfVariant;
    /**
     * Quantity for buy and add; every tap in deal mode resets it to 1.
     */
    public int quntityChange = 1;

    public VariantModelsData variantModelsData;

    /**
     * Request codes that onActivityResult uses to tell which action to retry after login.
     */
    public static int REQUEST_LOGIN_BUY_NOW = 3000;
    public static int REQUEST_LOGIN_ADD_CART = 3001;

    /**
     * Rebuilt in every onResume, so values set on it do not survive a pause.
     */
    private PaymentInfoRequestModel requestModel;

    RestApi api;
    Crypt crypt;

    private ArrayList<String> hiddenSubDealIds = new ArrayList<>();
    private ArrayList<SubDealModel> subDealModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variants_list);
        ButterKnife.bind(this);
        api = new RestApi(this);
        crypt = new Crypt();
        setupToolbar();

        Intent intent = getIntent();
        // With the "VariantModelsData" extra, the "VariantModelsDataDeal" extra must also hold a
        // deal, because its image, name and company are read without null checks. With neither
        // extra, no adapter is set and the list stays empty.
        if (intent.hasExtra("VariantModelsData")) {
            variantModelsData = (VariantModelsData) intent.getSerializableExtra("VariantModelsData");
            deal = (Deal) intent.getSerializableExtra("VariantModelsDataDeal");

            Picasso.get().load(deal.main_image).fit().centerCrop().into(variantsDealImage);
            variantsDealName.setText(deal.short_name);
            variantsDealCompany.setText(deal.company_info.name);

            // In this mode a tap only shows the list dialog and stores the position; the purchase
            // itself happens later in onButtonClick or onAddButtonClick.
            adapter = new VariantListAdapter(VariantsListActivity.this, new GetVariantsListListener() {
                @Override
                public void GetVariantsListClick(VariantsSelector selector, int position) {
                    AppUtil.showDialogFragment(VariantsListActivity.this, DialogType.list);

                    positionOfVariant = position;
                    quntityChange = 1;

                }
            },true);
            adapter.setItems(variantModelsData.data);

            variantsRecyclerView.setHasFixedSize(true);
            variantsRecyclerView.setLayoutManager(new LinearLayoutManager(VariantsListActivity.this));
            variantsRecyclerView.setAdapter(adapter);
        }else if (intent.hasExtra("VariantModelsDataTravel")) {

            // Travel mode has no deal, so the deal header is hidden and deal stays null.
            headerLayout.setVisibility(View.GONE);

            variantModelsData = (VariantModelsData) intent.getSerializableExtra("VariantModelsDataTravel");

            adapter = new VariantListAdapter(VariantsListActivity.this, new GetVariantsListListener() {
                @Override
                public void GetVariantsListClick(VariantsSelector selector, int position) {

                    // The caller receives the title under "variantsName" with RESULT_OK, and this
                    // screen closes at once.
                    positionOfVariant = position;

                    // return the chosen variant's title to the caller
                    Intent i = new Intent();
                    i.putExtra("variantsName", selector.variant.title);

                    setResult(RESULT_OK, i);

                    finish();

                }
            },false);
            adapter.setItems(variantModelsData.data);

            variantsRecyclerView.setHasFixedSize(true);
            variantsRecyclerView.setLayoutManager(new LinearLayoutManager(VariantsListActivity.this));
            variantsRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Set Toolbar
     */
    private void setupToolbar() {

        // The toolbar must be installed before getSupportActionBar can return it.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is turned off because toolbarTitle shows the text instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setToolbarTitle();
    }

    /**
     * set Title
     */
    private void setToolbarTitle() {

        toolbarTitle.setText(getString(R.string.choose_option));
        // The up arrow closes the screen directly, without going through onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        requestModel = new PaymentInfoRequestModel();
        // Alpha 255 makes the toolbar's background fully opaque each time the screen resumes.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_variants_list, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_my_cart);

        // The cart item is hidden in travel mode, but its action view is still looked up and the
        // count is still fetched.
        if (getIntent().hasExtra("VariantModelsDataTravel")) {
            menuItem.setVisible(false);
        }
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        // A custom action view takes its own clicks, so they are passed on to
        // onOptionsItemSelected by hand to reach the cart logic.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        // The cart count starts once the badge view exists, since its result fills that view.
        getShoppingCartItems();
        return true;
    }

    public void getShoppingCartItems() {

        BackgroundWorker.run(VariantsListActivity.this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                // Retrofit's execute() is a blocking call, which is why it runs in the background
                // task and not on the UI thread.
                return api.shoppingCartItemsCount().execute();
            }

            @Override
            public void onComplete(Object obj) {
                // The cast matches the Response that backgroundTask returns.
                Response<ShoppingCartItems> response = (Response<ShoppingCartItems>) obj;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {

                    boolean error = response.body().error;
                    if (!error) {
                        mCartItemCount = response.body().data.items_count;
                        // A count of 0 hides the badge; any other count is shown capped at 99, so
                        // 7 shows "7" and 150 shows "99".
                        if (mCartItemCount == 0) {
                            if (textCartItemCount.getVisibility() != View.GONE) {
                                textCartItemCount.setVisibility(View.GONE);
                            }
                        } else {
                            textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                            if (textCartItemCount.getVisibility() != View.VISIBLE) {
                                textCartItemCount.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // The badge is left as it was; only the stored count is reset.
                        mCartItemCount = 0;
                    }
                } else {
                    UiUtil.showError(VariantsListActivity.this, response);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the error is only logged, and the badge keeps its last value.
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_my_cart) {
            // A signed-out user goes to login, with "shoppingcart" passed as the next step.
            if (AppUtil.isUserLoggedIn()) {
                IntentUtil.startShoppingCartActivity(VariantsListActivity.this);
            } else {

                IntentUtil.startLoginActivity(VariantsListActivity.this, "shoppingcart");
            }
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Every other item also reports that it was handled, so none of them reaches the
        // superclass.
        return true;
    }

    public void onButtonClick() {
        // A null user name means no one is signed in. The login screen gets the pending action and
        // its data, and onActivityResult calls this method again on RESULT_OK.
        if (getUserName() == null) {
            Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
            loginIntent.putExtra("next_action", "BUY_NOW");
            loginIntent.putExtra("request_model", requestModel);
            loginIntent.putExtra("deal", deal);
            loginIntent.putExtra("is_gift",setGiftChecked);

            startActivityForResult(loginIntent, REQUEST_LOGIN_BUY_NOW);
        } else {
            // Buys quntityChange units of the variant chosen in the list.
            buyNow(deal, variantModelsData.data.variant_selectors.get(positionOfVariant).variant, quntityChange, null);
        }
    }


    public void onAddButtonClick(){
        // Boolean.TRUE.equals treats a null is_subdeal_available as false. These fields are set
        // before the login branch so the login screen also receives them.
        requestModel.setSubDeal(Boolean.TRUE.equals(deal.is_subdeal_available));
        requestModel.setDealId(deal.id);

        if (getUserName() == null) {
            Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
            loginIntent.putExtra("next_action", "ADD_CART");
            loginIntent.putExtra("request_model", requestModel);
            loginIntent.putExtra("deal", deal);
            loginIntent.putExtra("is_gift",setGiftChecked);

            startActivityForResult(loginIntent, REQUEST_LOGIN_ADD_CART);
        } else {

            // Adds quntityChange units of the variant chosen in the list, then refreshes the badge.
            addToCartItems(deal, variantModelsData.data.variant_selectors.get(positionOfVariant).variant, "" + quntityChange, new Runnable() {
                @Override
                public void run() {
                    getShoppingCartItems();
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK repeats the original action; a cancelled login leaves the screen
        // unchanged.
        if (requestCode == REQUEST_LOGIN_BUY_NOW) {
            if (resultCode == RESULT_OK) {
                onButtonClick();
            }
        }else if (requestCode == REQUEST_LOGIN_ADD_CART) {
            if (resultCode == RESULT_OK) {
                onAddButtonClick();
            }
        }
    }

    private String getUserName() {
        // The two stored preference values are passed to decrypt; a null result is treated as
        // signed out by both purchase paths.
        return crypt.decrypt(PreferenceUtil.get().getGrouperToken().get(),
                PreferenceUtil.get().getGrouperUserName().get());
    }
}
