/*
 * Shows one deal's detail screen and runs its buy, add-to-cart, gift, wishlist, share, bug-report
 * and pre-reservation actions. A deal arrives in one of two ways: whole, as a serialized intent
 * extra, or as a slug or id from a link or push extra that is handed to the fetch helpers with
 * this activity as listener. setDealDetail then stores it in itemModel, fills every section
 * through populateActivity and starts the background requests for variant options, and the load
 * paths also request images and company details. Those requests run through BackgroundWorker and
 * write their results into shared fields (itemModel.company, variantModelsData, mCartItemCount)
 * and into the views. The chosen variant gates the purchase buttons, and logged-out users are sent
 * to login for a result that replays the interrupted action.
 */
package com.alrevia.mk.modules.deal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.api.requests.bug.ReportBugRequest;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.IconLabelView;
import com.alrevia.mk.components.SectionConditionView;
import com.alrevia.mk.components.SectionHeaderView;
import com.alrevia.mk.components.SectionImagePager;
import com.alrevia.mk.components.SectionLocationView;
import com.alrevia.mk.components.SectionRemainingButton;
import com.alrevia.mk.components.SectionTextView;
import com.alrevia.mk.components.SectionVariantsView;
import com.alrevia.mk.components.SimilarDealsView;
import com.alrevia.mk.dialogs.ReportDialogFragment;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.interfaces.FilterDialogListener;
import com.alrevia.mk.interfaces.FoodDeliveryVariantsListener;
import com.alrevia.mk.interfaces.GenericDialogListener;
import com.alrevia.mk.listeners.GetDealDetailsListener;
import com.alrevia.mk.listeners.GetDealsListener;
import com.alrevia.mk.listeners.GetSelectedVariantListener;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.SubDealModel;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.deals.CompanyModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.deals.DealSimpleData;
import com.alrevia.mk.models.deals.Images.DealImagesData;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartItems;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Values;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.models.variants.VariantModelsData;
import com.alrevia.mk.models.wishlist.WishListRemoveModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.services.GrouperMapService;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.DateUtil;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.ProductTypes;
import com.alrevia.mk.util.StatusName;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.manuelpeinado.fadingactionbar.view.ObservableScrollView;
import com.manuelpeinado.fadingactionbar.view.OnScrollChangedCallback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the scroll, map, variant, bottom-bar, dialog and deal-loading callbacks itself, so
 * the views and helpers it registers with call straight back into this activity's fields.
 */
@SuppressWarnings("ALL")
public class DealDetailActivity extends BaseActivity implements
        GetSelectedVariantListener,
        OnScrollChangedCallback,
        SectionRemainingButton.OnShopClickListener,
        SectionRemainingButton.OnButtonClickListener,
        SectionRemainingButton.OnAddButtonClickListener,
        GetDealDetailsListener, GetDealsListener, OnMapReadyCallback, GenericDialogListener,
        FilterDialogListener {
    /**
     * Request codes for LoginActivity started with startActivityForResult; onActivityResult
     * matches the first two and, on RESULT_OK, re-runs onButtonClick or onAddButtonClick so the
     * purchase continues after login.
     */
    public static int REQUEST_LOGIN_BUY_NOW = 3000;
    public static int REQUEST_LOGIN_ADD_CART = 3001;
    /**
     * True only when the screen was opened through an ACTION_VIEW link without the applink extra;
     * onBackPressed then routes to MainActivity instead of doing the normal back step.
     */
    private boolean isLink;
    public static int GIFT_INTENT = 3002;

    /**
     * ButterKnife fills these bound views in onCreate, so none of them may be touched before
     * ButterKnife.bind runs.
     */
    @BindView(R.id.mainLayout)
    CoordinatorLayout mainLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Receives up to three image sets in turn: the main image in setDealDetail, the fetched
     * gallery when it is non-empty, and a selected variant's own images.
     */
    @BindView(R.id.itemImagePagerSection)
    public SectionImagePager itemImageSection;
    @BindView(R.id.itemOfferSection)
    SectionTextView itemOfferSection;
    @BindView(R.id.itemConditionSection)
    SectionConditionView conditionSection;
    @BindView(R.id.itemDescriptionSection)
    SectionTextView itemDescriptionSection;
    @BindView(R.id.itemCompanyProfileSection)
    SectionTextView itemCompanyProfileSection;
    @BindView(R.id.itemShippingInfoSection)
    SectionTextView itemShippingInfoSection;
    @BindView(R.id.itemHeaderView)
    SectionHeaderView itemHeaderView;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.foodDeliverySection)
    SectionTextView foodDeliverySection;
    /**
     * Bottom bar whose buy, add and shop callbacks all point at this activity once
     * populateActivity runs; its cartBadge and cart views are used by setupBadge and
     * shoppingCartListener.
     */
    @BindView(R.id.remainingButtonSection)
    public SectionRemainingButton buttonSection;
    @BindView(R.id.itemLocationSection)
    SectionLocationView itemLocationSection;
    @BindView(R.id.similarDealsView)
    SimilarDealsView similarDealsView;
    @BindView(R.id.favouriteFab)
    FloatingActionButton favouriteFab;
    @BindView(R.id.itemVariantsView)
    public SectionVariantsView itemVariantsView;

    @BindView(R.id.btnItemVariantsList)
    public BannerButtonView btnItemVariantsList;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.preReservationField)
    IconLabelView preReservationField;
    @BindView(R.id.imgBadgeLeft)
    ImageView imgBadgeLeft;
    @BindView(R.id.giftField)
    IconLabelView giftField;

    @BindView(R.id.shippingSection)
    SectionTextView shippingSection;

    /**
     * Created in onCreate before any branch starts a request; every background call below goes
     * through it.
     */
    private RestApi api;
    /**
     * Copied from itemModel.id in setDealDetail; the image request, the bug report and the request
     * model read it, so they rely on setDealDetail having run.
     */
    private int dealId;
    /**
     * Passed as the is_gift extra to the login, sub-deal and gift screens.
     */
    private boolean setGiftChecked = false;
    /**
     * Both lists are forwarded unchanged as extras to the sub-deal, login and gift screens.
     */
    private ArrayList<String> hiddenSubDealIds = new ArrayList<>();
    private ArrayList<SubDealModel> subDealModels = new ArrayList<>();
    /**
     * The chosen variant, or null while none is chosen; set by onVariantSelected and by the
     * food-delivery listener, and checked together with variants_count by the buy, cart and gift
     * handlers.
     */
    public Variant variant;
    /**
     * Parsed in getVariantOptions, so it stays null until that response arrives; the
     * pre-reservation screen receives whatever it holds at click time.
     */
    public VariantModelsData variantModelsData;

    /**
     * Set in populateActivity when the status is missing or is neither Upcoming, Open nor Tipped.
     */
    private boolean soldOut = false;
    /**
     * Both are created in startTimer; onResume and onPause post and remove the runnable only when
     * it exists, so a deal whose end date has already passed never ticks.
     */
    private Handler timerHandler;
    private Runnable timerRunnable;
    /**
     * Cart size from the last count response; setupBadge caps what it shows at 99.
     */
    private int mCartItemCount = 0;

    /**
     * Decrypts the stored user name and id, using the stored token as key.
     */
    private Crypt crypt = new Crypt();

    /**
     * Replaced with a new instance in every onResume, so the deal id, sub-deal flag and gift-start
     * flag are written onto it again right before each login, sub-deal or gift launch.
     */
    private PaymentInfoRequestModel requestModel;
    private List<Integer> wishListIds;

    private int lastDampedScroll = 0;
    public Deal itemModel;
    public String headerName = "";

    /**
     * Mirrors the server wishlist state; only setFavourite changes it, which also swaps the fab
     * icon.
     */
    private boolean isFavourite;
    /**
     * Shared by onGiftClick and giftIntent, each of which overwrites it before starting an
     * activity.
     */
    Intent intent;

    /**
     * Quantity sent with add to cart (as a string) and buy now (as an int); it starts at 1 and is
     * public, so other classes may change it.
     */
    public int quantityDialogChange = 1;
    private TextView textCartItemCount;

    /**
     * Null until a variant dialog is opened; onAddButtonClick sets it true and onButtonClick sets
     * it false just before showing the dialog, recording which button opened it.
     */
    public Boolean fromAddTooCartButton;

    /**
     * Entry point: binds views, picks the load path from the intent and wires scrolling and the
     * cart buttons.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind can find the views it binds.
        setContentView(R.layout.activity_item);
        ButterKnife.bind(this);
        // api is created before any of the branches below, since each of them may start a request.
        api = new RestApi(this);
        // Four ways in, checked in order: a full serialized deal, an ACTION_VIEW link, a push deal
        // id and a push deal slug; anything else closes the screen. Only the first fills the page
        // right away; the others fetch the deal and fill it later through the listener callbacks.
        if (getIntent().hasExtra("dealItem")) {
            setDealDetail((Deal) getIntent().getSerializableExtra("dealItem"));
            // Images and company details need dealId and itemModel, which setDealDetail has just
            // set.
            getImagesFromDeal();
            getCompanyDetails();

        } else if (getIntent().getAction() == Intent.ACTION_VIEW) {
            // Any exception while reading the link, for example a URI with no path, is caught
            // below and closes the screen.
            try {
                Uri data = getIntent().getData();
                // A link without the applink extra marks the screen so that back goes to
                // MainActivity.
                if (!getIntent().hasExtra("applink")) {
                    isLink = true;
                }
                String dealLink = data.getPath();
                // A path without /deal/ is not a deal link, so the screen closes.
                if (dealLink.contains("/deal/")) {
                    String dealSlug;
                    // For other schemes the slug is whatever follows the first /deal/: the path
                    // /deal/summer-offer yields summer-offer, and /x/deal/abc yields abc. For the
                    // scheme checked here only the leading slash is dropped, so /deal/abc yields
                    // deal/abc.
                    if (!data.getScheme().equalsIgnoreCase("groupermk")) {
                        dealSlug = dealLink.substring(dealLink.indexOf("/deal/") + 6, dealLink.length());
                    } else {
                        dealSlug = dealLink.substring(1, dealLink.length());
                    }
                    Log.d("linkk slug", "" + dealSlug);
                    getDealFromSlug(dealSlug, this);
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else if (getIntent().hasExtra("gcm_deal_id")) {
            // String.valueOf accepts the extra whether it was stored as a number or as text, so 42
            // and "42" both give 42; a non-numeric value throws NumberFormatException, which is
            // not caught here.
            int dealId = Integer.parseInt(String.valueOf(getIntent().getExtras().get("gcm_deal_id")));
            getDealDetails(dealId, this);
        } else if (getIntent().hasExtra("gcm_deal_slug")) {
            getDealFromSlug(getIntent().getStringExtra("gcm_deal_slug"), this);
        } else finish();
        // Runs for every path that did not finish: similar deals stay hidden, and the favourite
        // button shows until populateActivity decides otherwise.
        similarDealsView.setVisibility(View.GONE);
        favouriteFab.setVisibility(View.VISIBLE);

        // Each scroll change calls onScroll, which fades the toolbar and hides or shows the
        // favourite fab.
        scrollView.setOnScrollChangedCallback(DealDetailActivity.this);
        // Both the cart frame and its image in the bottom bar open the cart, or the login screen
        // for logged-out users.
        shoppingCartListener(this, buttonSection.frameCart, buttonSection.shoppingCartImage);
    }

    /**
     * Makes the main layout and the bottom bar visible; populateActivity calls it first, once a
     * deal is available.
     */
    @SuppressWarnings("ConstantConditions")
    private void showContent() {
        mainLayout.setVisibility(View.VISIBLE);
        buttonSection.setVisibility(View.VISIBLE);
    }

    /**
     * Looks the map up through the platform fragment manager, since it is a MapFragment; a layout
     * without it is skipped. It is called both from setDealDetail and after company details load,
     * and each getMapAsync call leads to onMapReady, so the map can be centered again once the
     * company location is known.
     */
    private void setupMapFragment() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Refreshes per-visit state each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        // A fresh request model for each visit; the handlers below fill it just before launching
        // another screen.
        requestModel = new PaymentInfoRequestModel();
        // Refetches the cart count so the badge matches the cart after visits to other screens.
        getShoppingCartItems();
        // itemModel is null while a linked or pushed deal is still loading, so nothing is stored
        // then; otherwise it is stored again as the current deal, as setDealDetail did on load.
        if (itemModel != null) {
            PreferencesManager.getInstance(this).setDeal(itemModel);
        }
        // Restarts the countdown removed in onPause; a delay of 0 makes the first tick run on the
        // next pass of the message loop.
        if (timerRunnable != null) {
            timerHandler.postDelayed(timerRunnable, 0);
        }
        // onScroll ignores its arguments and reads scrollView directly, so this only reapplies the
        // toolbar fade and fab state for the current scroll position.
        onScroll(-1, 0);
        super.onResume();
    }

    /**
     * Stops the once-a-second countdown while the screen is not in the foreground; the runnable
     * reposts itself, so removing it here is what ends the loop.
     */
    @Override
    public void onPause() {
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        super.onPause();
    }


    /**
     * Must run after itemModel is set, since it reads itemModel.company_info.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Without an action bar the title setup is skipped entirely.
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is hidden and the custom toolbarTitle shows the company name, or empty
        // text when the name is null.
        toolbarTitle.setText(itemModel.company_info.name != null ? itemModel.company_info.name : "");
    }

    /**
     * Decrypts the stored user name with the stored token as key; callers compare the result with
     * null to decide whether to send the user to login.
     */
    private String getUserName() {
        return crypt.decrypt(PreferenceUtil.get().getGrouperToken().get(), PreferenceUtil.get().getGrouperUserName().get());
    }

    /**
     * Same decryption for the stored user id; only the bug report uses it.
     */
    private String getUserId_2() {
        return crypt.decrypt(PreferenceUtil.get().getGrouperToken().get(), PreferenceUtil.get().getGrouperUserId().get());
    }

    /**
     * Keeps the flag and the fab icon in step; every change to isFavourite goes through here.
     */
    private void setFavourite(boolean flag) {
        isFavourite = flag;
        toggleFavouriteIcon();
    }

    /**
     * Picks the on or off drawable from isFavourite; it changes nothing else.
     */
    @SuppressWarnings("deprecation")
    private void toggleFavouriteIcon() {
        if (isFavourite) {
            favouriteFab.setImageDrawable(getResources().getDrawable(R.drawable.favourite_on));

        } else {
            favouriteFab.setImageDrawable(getResources().getDrawable(R.drawable.favourite_off));

        }
    }

    /**
     * Fetches the gallery for the dealId field, so it relies on setDealDetail having set it. A
     * failed status leaves the main image seeded in setDealDetail in place, as does an empty image
     * list or a null body, which throws and is caught.
     */
    public void getImagesFromDeal() {
        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.getImagesFromDeal("" + dealId).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response<DealImagesModel> response = (Response<DealImagesModel>) result;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        DealImagesModel images = response.body();
                        // The single-image pager is replaced only when the response holds at least
                        // one image.
                        if (images.data.images != null && images.data.images.size() > 0) {
                            itemImageSection.addImageSlider(getSupportFragmentManager(), images);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Fetches company data for the current deal and then refreshes the location view and the map.
     */
    public void getCompanyDetails() {
        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                // An empty id is sent when company_info.id is null; company_info itself is read
                // without a check.
                return api.getCompanyDetails(itemModel.company_info.id != null ? itemModel.company_info.id : "").execute();
            }

            @Override
            public void onComplete(Object result) {
                Response<CompanyModel> response = (Response<CompanyModel>) result;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        CompanyModel company = response.body();
                        // Each level is checked, so a partial response leaves itemModel.company
                        // unchanged, while the location view and the map are still refreshed with
                        // whatever itemModel holds.
                        if (itemModel != null) {
                            if (company != null) {
                                if (company.data != null) {
                                    if (company.data.company != null) {
                                        itemModel.company = company.data.company;
                                    }
                                }
                            }
                        }
                        itemLocationSection.setModel(itemModel);
                        // Requests the map again so onMapReady can fall back to the company main
                        // location just loaded.
                        setupMapFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Fills the whole page from one deal. Order matters: itemModel and dealId are set before the
     * variant request, the image seed, populateActivity and setupToolbar, all of which read them.
     */
    private void setDealDetail(Deal deal) {
        setupMapFragment();
        // Stores the deal as current in PreferencesManager, as onResume also does.
        PreferencesManager.getInstance(this).setDeal(deal);
        itemModel = deal;
        if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
            buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.BUY_TEXT);
        } else {
            buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.BUY_TEXT);
        }
        dealId = itemModel.id;
        // A list template overrides the buy label with the list label.
        if (this.itemModel.variant_template != null) {
            if (this.itemModel.variant_template.code == DialogType.list) {
                buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.LIST);
            }

        }

        // With variants, the variant view gets its dialog type, this activity as listener and the
        // deal with the current variant, which is null on first load; a list template still hides
        // the view. Without variants the view is hidden.
        if (itemModel.variants_count > 0) {
            if (this.itemModel.variant_template != null) {
                if (this.itemModel.variant_template.code != null) {
                    itemVariantsView.setDialogType(itemModel.variant_template.code);
                    itemVariantsView.setVariantListener(this);
                    itemVariantsView.setDealInfo(deal, variant);

                    if (itemModel.variant_template.code == DialogType.list) {
                        itemVariantsView.setVisibility(View.GONE);
                    }


                }
            }

        } else {
            itemVariantsView.setVisibility(View.GONE);
        }

        // Runs in the background, so variantModelsData stays null until it returns.
        getVariantOptions(dealId);

        // Seeds the pager with just the main image so a picture shows before the gallery request
        // returns.
        final DealImagesModel model = new DealImagesModel();
        model.data = new DealImagesData();
        ArrayList<String> main_img = new ArrayList<>();
        main_img.add(itemModel.main_image);
        model.data.images = main_img;
        itemImageSection.addImageSlider(getSupportFragmentManager(), model);

        populateActivity();
        setupToolbar();

        // Clears any progress dialog held by the platform fragment manager once the content is in
        // place.
        BaseFragmentUtil.clearProgressDialog(getFragmentManager());

        // View events for three analytics helpers, fired each time a deal is loaded into the page.
        FirebaseAnalyticsUtil.sendViewItemEvent(this, itemModel);
        FacebookAppEventsUtil.sendViewedContentEvent(this, itemModel);
        CleverTapAppEventsUtil.dealEvent(this, CleverTapAppEventsUtil.SIMPLE_EVENT_VIEWED_DEAL, itemModel, variant);
    }

    /**
     * Chooses the menu by login state, judged by whether the decrypted user name is null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The logged-in menu's cart item starts hidden along with its badge; the count shown to
        // the user lives in the bottom bar badge (see setupBadge).
        if (getUserName() != null) {
            getMenuInflater().inflate(R.menu.item, menu);

            final MenuItem menuItem = menu.findItem(R.id.action_my_cart);
            menuItem.setVisible(false);
            View actionView = MenuItemCompat.getActionView(menuItem);
            textCartItemCount =
                    actionView.findViewById(R.id.cart_badge);
            textCartItemCount.setVisibility(View.GONE);
            // A menu item with a custom action view does not deliver taps to onOptionsItemSelected
            // on its own, so the click is forwarded by hand.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(menuItem);
                }
            });
        } else {
            getMenuInflater().inflate(R.menu.item_not_logged, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the cart count on the bottom bar badge: 0 hides it, 1 to 99 show the number, and
     * anything larger shows 99, so 150 items display as 99. Visibility is set only when it
     * actually changes.
     */
    private void setupBadge() {
        if (buttonSection.cartBadge != null) {
            if (mCartItemCount == 0) {
                if (buttonSection.cartBadge.getVisibility() != View.GONE) {
                    buttonSection.cartBadge.setVisibility(View.GONE);
                }
            } else {
                buttonSection.cartBadge.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (buttonSection.cartBadge.getVisibility() != View.VISIBLE) {
                    buttonSection.cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Every item, known or not, is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so screens opened from a link still route to
            // MainActivity.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_my_cart:
                if (AppUtil.isUserLoggedIn()) {
                    IntentUtil.startShoppingCartActivity(this);
                } else {
                    IntentUtil.startLoginActivity(this, "shoppingcart");
                }

                return true;
            case R.id.action_share:
                if (itemModel != null) {
                    AppUtil.openShareMenu(this, itemModel);
                }
                return true;
            case R.id.action_support:
                UiUtil.showCustomerSupportDialog(this);
                return true;
            case R.id.action_report_a_bug:
                // Without a connection the report option does nothing beyond consuming the click.
                if (ConnectivityService.haveNetworkConnection(this)) {
                    final ReportDialogFragment bugDialog = ReportDialogFragment.newInstance();
                    bugDialog.setPositiveButtonText(getString(R.string.item_report_positive));
                    bugDialog.setNegativeButtonText(getString(R.string.check_internet_cancel));
                    bugDialog.setOnErrorSubmitListener(new ReportDialogFragment.OnErrorSubmitListener() {
                        @Override
                        public void onErrorSubmit(String message) {
                            // An empty message shows a prompt toast and sends nothing; otherwise
                            // the app version, dealId and deal slug are appended through a format
                            // string, and the report is sent in the background with the user's
                            // decrypted name and id.
                            if (!message.equals("")) {
                                message += getString(R.string.report_deal, AppUtil.getVersionName(DealDetailActivity.this), dealId, itemModel.slug);

                                ReportBugRequest reportBugRequest = new ReportBugRequest(DealDetailActivity.this, getUserName(), getUserId_2(), message);
                                reportBugRequest.executeAsync();
                            } else
                                BaseNotificationUtil.makeToast(getString(R.string.item_bug_field_prompt));
                        }
                    });
                    BaseFragmentUtil.showDialogFragment(bugDialog, ReportDialogFragment.TAG, getFragmentManager());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Decides what back does, based on how the screen was opened.
     */
    @Override
    public void onBackPressed() {
        // Screens opened from a link close and start MainActivity with NEW_TASK and CLEAR_TOP, so
        // back lands on MainActivity, with anything above an existing MainActivity cleared.
        if (isLink) {
            finish();
            Intent home = new Intent(this, MainActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills every section from itemModel and wires the bottom bar and favourite button. Sections
     * without data are hidden rather than shown empty, and the deal status sets the bottom button
     * label.
     */
    private void populateActivity() {
        showContent();

        // Get tracker.
        Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        // The tracked screen name is a fixed path prefix plus the deal slug.
        t.setScreenName("/зделка/" + itemModel.slug);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        // Header
        itemHeaderView.setModel(itemModel);
        // This activity handles all three bottom bar callbacks: buy, add to cart and shop.
        buttonSection.setOnButtonClickListener(this);
        buttonSection.setOnAddButtonClickListener(this);
        buttonSection.setOnShopClickListener(this);
        // Header layout by product type. Products hide the offer section, and those with variants
        // also hide prices and the bought and remaining counters. Coupons show the bought counter
        // and original price. Deals with a labels, list or radio template hide the price row.
        if (itemModel.product_type.code == ProductTypes.product) {
            itemOfferSection.setVisibility(View.GONE);
            itemHeaderView.toggleTimeLayout(true);
            if (itemModel.variants_count > 0) {
                itemHeaderView.pricesLayout.setVisibility(View.GONE);
                itemHeaderView.layBought.setVisibility(View.GONE);
                itemHeaderView.layRemaining.setVisibility(View.GONE);

            } else {
                itemHeaderView.pricesLayout.setVisibility(View.VISIBLE);
            }
        } else if (itemModel.product_type.code == ProductTypes.coupon) {
            itemHeaderView.toggleTimeLayout(true);
            itemHeaderView.layBought.setVisibility(View.VISIBLE);
            itemHeaderView.itemOriginalPrice.setVisibility(View.VISIBLE);
        } else if (itemModel.product_type.code == ProductTypes.deal) {
            itemHeaderView.toggleTimeLayout(true);
            itemHeaderView.toggleTimeOnlyLayout(false);
            itemHeaderView.pricesLayout.setVisibility(View.VISIBLE);
            if (itemModel.variant_template != null && itemModel.variant_template.code == DialogType.labels) {
                itemHeaderView.pricesLayout.setVisibility(View.GONE);
            }
            if (itemModel.variant_template != null && itemModel.variant_template.code == DialogType.list) {
                itemHeaderView.pricesLayout.setVisibility(View.GONE);
            }
            if (itemModel.variant_template != null && itemModel.variant_template.code == DialogType.radio) {
                itemHeaderView.pricesLayout.setVisibility(View.GONE);
            }
        }
        // Defaults to now, so if end_date is missing or not in the yyyy-MM-dd HH:mm:ss form,
        // after() below is false and no countdown starts.
        Date itemEndDate = new Date();
        try {
            itemEndDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(itemModel.end_date.date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date currentDate = new Date();
        // Only a deal that ends in the future gets the timer and the base prices in the variant
        // view, passed with no variant.
        if (itemEndDate.after(currentDate)) {
            startTimer(itemEndDate);
            itemVariantsView.setItemOriginalPrice(itemModel, null);
            itemVariantsView.setItemDiscountedPrice(itemModel, null);
        }
        // Button label by status: Upcoming shows the upcoming label, while Open and Tipped keep
        // the label already set. Any other status, or none at all, marks the deal sold out and
        // hides the favourite button.
        if (itemModel.status_name != null && itemModel.status_name == StatusName.Upcoming) {
            buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.UPCOMING);
        } else if (itemModel.status_name != null && itemModel.status_name != StatusName.Open &&
                itemModel.status_name != StatusName.Tipped) {
            soldOut = true;
            buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.SOLD_OUT_TEXT);
            favouriteFab.setVisibility(View.GONE);
        } else if (itemModel.status_name == null) {
            soldOut = true;
            buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.SOLD_OUT_TEXT);
            favouriteFab.setVisibility(View.GONE);
        }
        itemOfferSection.setSectionTitleView(getString(R.string.item_heading_offer));
        // The text is set before the empty check, so a hidden section still holds an empty string.
        itemOfferSection.setSectionTextView(itemModel.coupon_highlights != null ? itemModel.coupon_highlights : "");
        if (itemModel.coupon_highlights == null || itemModel.coupon_highlights.isEmpty()) {
            itemOfferSection.setVisibility(View.GONE);
        }
        itemOfferSection.setSectionTextViewHighlights(itemModel.coupon_highlights_excerpt);
        // Conditions, description, company profile and shipping info each show with their title
        // only when their text is non-empty, and are hidden otherwise; company_info is read
        // without a null check.
        if (itemModel.conditions != null && !itemModel.conditions.isEmpty()) {
            conditionSection.setSectionTitleView(getString(R.string.item_heading_conditions));
            conditionSection.setItemConditions(itemModel.conditions);
        } else {
            conditionSection.setVisibility(View.GONE);
        }

        if (itemModel.description != null && !itemModel.description.isEmpty()) {
            itemDescriptionSection.setSectionTitleView(getString(R.string.item_heading_description));
            itemDescriptionSection.setSectionTextViewHighlights("");
            itemDescriptionSection.setSectionTextView(itemModel.description);
        } else {
            itemDescriptionSection.setVisibility(View.GONE);
        }
        if (itemModel.company_info.company_profile != null && !itemModel.company_info.company_profile.isEmpty()) {
            itemCompanyProfileSection.setSectionTextViewHighlights("");
            itemCompanyProfileSection.setSectionTitleView(getString(R.string.item_heading_company_profile));
            itemCompanyProfileSection.setSectionTextView(itemModel.company_info.company_profile);
        } else {
            itemCompanyProfileSection.setVisibility(View.GONE);
        }
        if (itemModel.company_info.shipping_info != null && !itemModel.company_info.shipping_info.isEmpty()) {
            itemShippingInfoSection.setSectionTitleView(getString(R.string.item_heading_shipping_info));
            itemShippingInfoSection.setSectionTextView(itemModel.company_info.shipping_info);
            itemShippingInfoSection.setSectionTextViewHighlights("");
        } else {
            itemShippingInfoSection.setVisibility(View.GONE);
        }
        conditionSection.toggleMaxLimit(false);
        // Without locations in the deal, company details are fetched and the location view is set
        // when they return; otherwise it is set right away.
        if (itemModel.company_available_locations == null || itemModel.company_available_locations.size() == 0) {
            getCompanyDetails();
        } else {
            itemLocationSection.setModel(itemModel);
        }

        try {
            // For timeless_deal equal to 0 the coupon validity range is built with bold tags, then
            // Html.fromHtml(...).toString() drops the tags, so the conditions view gets plain
            // text. A missing coupon date throws and is caught, leaving the dates unset.
            if (itemModel.timeless_deal != null) {
                if (itemModel.timeless_deal == 0) {
                    String dates = getString(R.string.coupon_start_date) + " <b>" + DateUtil.removeTimeAndFormat(itemModel.coupon_start_date.date) + "</b> " + getString(R.string.till) + " <b>" + DateUtil.removeTimeAndFormat(itemModel.coupon_expiry_date.date) + "</b>";
                    Spanned html = Html.fromHtml(dates);
                    conditionSection.setItemDates(html.toString());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Case-insensitive comparison against a string resource; a null root_taxon falls to the
        // else branch.
        if (itemModel.root_taxon != null && itemModel.root_taxon.equalsIgnoreCase(getString(R.string.travels))) {
            conditionSection.toggleTourismConditions(true);

        } else {
            conditionSection.toggleTourismConditions(false);
        }

        // equals is called on the resource string, so a null root_taxon simply does not match. The
        // food layout hides variants, pre-reservation and gift, and picking a food variant sets
        // variant and simulates a tap on add to cart.
        if (getString(R.string.food_delivery).equals(itemModel.root_taxon)) {
            itemHeaderView.setTitleForFood(itemModel.name);
            buttonSection.toggleAddButtonText(SectionRemainingButton.ButtonText.FOOD);
            foodDeliverySection.setVisibility(View.VISIBLE);
            itemHeaderView.setFoodHeader();
            itemVariantsView.setVisibility(View.GONE);
            preReservationField.setVisibility(View.GONE);
            giftField.setVisibility(View.GONE);
            foodDeliverySection.getListener(new FoodDeliveryVariantsListener() {
                @Override
                public void onFoodVariantSelected(Variant foodVariant) {
                    Log.d("Food", foodVariant.name + " " + foodVariant.title);
                    variant = foodVariant;
                    // The simulated tap runs the food choice through the same add-to-cart button
                    // handling as a real tap.
                    buttonSection.btnAddtoCart.performClick();

                }
            });

        }

        if (itemModel.badge != null) {
            // The badge image is loaded with Picasso in ARGB_8888, with a placeholder shown until
            // it arrives.
            Picasso.get().load(itemModel.badge).placeholder(R.drawable.placeholder).config(Bitmap.Config.ARGB_8888).into(imgBadgeLeft);
        }

        // Only the value 1 shows the free shipping section and the bottom bar banner; any other
        // value hides both.
        if (itemModel.free_shipping == 1) {
            shippingSection.setVisibility(View.VISIBLE);
            shippingSection.setSectionTitleView(getString(R.string.item_shipping_title));
            shippingSection.setSectionTextView(getString(R.string.item_shipping_text));
            buttonSection.toggleButtonBanner(true);

        } else {
            shippingSection.setVisibility(View.GONE);
            buttonSection.toggleButtonBanner(false);
        }

        //wishlist
        if (itemModel != null && itemModel.is_wished) {
            setFavourite(true);
        } else {
            setFavourite(false);
        }
        favouriteFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
        favouriteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login instead of changing the wishlist.
                if (!AppUtil.isUserLoggedIn()) {
                    IntentUtil.startLoginActivity(DealDetailActivity.this, "item");
                } else {
                    // The current flag selects add or remove. The flag and the
                    // icon only change through setFavourite once the server reports no error.
                    if (!isFavourite) {
                        addToWishList(itemModel, DealDetailActivity.this);
                    } else {
                        removeFromWishList(itemModel.id, DealDetailActivity.this);
                    }
                }
            }
        });
        // Pre-reservation shows only when the deal has reservations, and is never hidden here; its
        // icon and text are set either way.
        if (itemModel.has_reservations) {
            preReservationField.setVisibility(View.VISIBLE);
        }
        preReservationField.setIcon(R.drawable.calendar_pre_reservations);
        preReservationField.setText(getString(R.string.pre_reservation_title));

        giftField.setIcon(R.drawable.gift_green);
        giftField.setText(getString(R.string.text_gift));
        giftField.setTextSizeInSp(15);

    }


    /**
     * Fades the toolbar as the image pager scrolls away and hides the fab once it is gone.
     */
    @Override
    public void onScroll(int l, int t) {
        // headerTop is the scroll distance at which the pager is covered up to the toolbar.
        // Transparency grows linearly to 1: a 600 px pager and a 100 px toolbar give headerTop
        // 500, so scrollY 250 yields 0.5 and scrollY 700 is clamped to 1.0. With no scroll, or
        // headerTop of 0 or less, it is 0.
        int headerTop = itemImageSection.getItemImagePager().getHeight() - toolbar.getHeight();
        float transparency = (scrollView.getScrollY() > 0 && headerTop > 0) ?
                Math.min(Math.max(scrollView.getScrollY(), 0), headerTop) / (float) headerTop : 0.0f;
        UiUtil.updateToolbarTransparency(transparency, toolbar, toolbarTitle);
        // Past headerTop the fab is hidden, as at scrollY 700 with headerTop 500.
        if (scrollView.getScrollY() > headerTop) {
            favouriteFab.hide();
        } else {
            favouriteFab.show();
        }
    }

    /**
     * Logged-out users go to login; otherwise the pre-reservation screen gets the deal and the
     * variant data, which may still be null if getVariantOptions has not returned.
     */
    @OnClick(R.id.preReservationField)
    public void onReservationClick(View v) {
        if (!AppUtil.isUserLoggedIn()) {
            IntentUtil.startLoginActivity(this, "item");
        } else {
            IntentUtil.startPreReservationActivity(this, itemModel, variantModelsData);
        }
    }

    /**
     * Adds the deal to the cart once login, sub-deals and variant choice are settled.
     */
    @Override
    public void onAddButtonClick() {
        // The deal id and sub-deal flag go onto the request model before either launch, since
        // login and the sub-deal screen both receive it.
        if (requestModel != null) {
            requestModel.setSubDeal(Boolean.TRUE.equals(itemModel.is_subdeal_available));
            requestModel.setDealId(dealId);
        }
        // Logged out: login opens for a result with next_action ADD_CART, and on RESULT_OK
        // onActivityResult calls this method again.
        if (getUserName() == null) {
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("next_action", "ADD_CART");
            intent.putExtra("request_model", requestModel);
            intent.putExtra("Login", true);
            intent.putExtra("deal", itemModel);
            intent.putExtra("is_gift", setGiftChecked);
            startActivityForResult(intent, REQUEST_LOGIN_ADD_CART);
        } else {
            if (itemModel != null) {
                if (itemModel.is_subdeal_available != null) {
                    // Deals with sub-deals always go to SubDealsActivity with directBuy false,
                    // skipping the variant checks below.
                    if (itemModel.is_subdeal_available) {
                        Intent subDeals = new Intent(getBaseContext(), SubDealsActivity.class);
                        subDeals.putStringArrayListExtra("hidden_subdeals", hiddenSubDealIds);
                        subDeals.putParcelableArrayListExtra("sub_deals", subDealModels);
                        subDeals.putExtra("directBuy", false);
                        subDeals.putExtra("request_model", requestModel);
                        subDeals.putExtra("deal", itemModel);
                        subDeals.putExtra("is_gift", setGiftChecked);
                        startActivity(subDeals);
                    } else {
                        if (itemModel.variant_template != null) {
                            // Per template, when the deal has variants but none is chosen: select
                            // and modal open SortDialogFragment, both shown with the select type,
                            // and mark it as opened from add to cart; radio shows a toast; labels
                            // shows a toast and asks the variant view to validate its labels. With
                            // a variant chosen, or no variants, the item is added with
                            // quantityDialogChange.
                            if (itemModel.variant_template.code == DialogType.select) {
                                if (variant == null && itemModel.variants_count != 0) {
                                    fromAddTooCartButton = true;
                                    SortDialogFragment sortDialogFragment = new SortDialogFragment();
                                    sortDialogFragment.setVariantListener(this);
                                    AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);
                                } else {
                                    // The Runnable passed along calls getShoppingCartItems to
                                    // refresh the badge count.
                                    addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                        @Override
                                        public void run() {
                                            getShoppingCartItems();
                                        }
                                    });
                                }
                            } else if (itemModel.variant_template.code == DialogType.modal) {
                                if (variant == null && itemModel.variants_count != 0) {
                                    fromAddTooCartButton = true;
                                    SortDialogFragment sortDialogFragment = new SortDialogFragment();
                                    sortDialogFragment.setVariantListener(this);
                                    AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);

                                } else {
                                    addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                        @Override
                                        public void run() {
                                            getShoppingCartItems();
                                        }
                                    });
                                }
                            } else if (itemModel.variant_template.code == DialogType.radio) {
                                if (variant == null && itemModel.variants_count != 0) {
                                    Toast.makeText(DealDetailActivity.this, getString(R.string.choose_option), Toast.LENGTH_LONG).show();

                                } else {
                                    addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                        @Override
                                        public void run() {
                                            getShoppingCartItems();

                                        }
                                    });
                                }
                            } else if (itemModel.variant_template.code == DialogType.labels) {

                                if (variant == null && itemModel.variants_count != 0) {
                                    Toast.makeText(DealDetailActivity.this, getString(R.string.choose_option), Toast.LENGTH_LONG).show();
                                    itemVariantsView.validateSelectedLabels();
                                } else {
                                    addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                        @Override
                                        public void run() {
                                            getShoppingCartItems();
                                        }
                                    });
                                }
                            } else {
                                // Templates other than the four above add directly, whether or not
                                // a variant is chosen.
                                addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                    @Override
                                    public void run() {
                                        getShoppingCartItems();
                                    }
                                });

                            }
                        } else {
                            // Without a variant template the item is added directly.
                            addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                @Override
                                public void run() {
                                    getShoppingCartItems();
                                }
                            });
                        }

                    }
                } else {
                    // A null is_subdeal_available is handled exactly like false: the same template
                    // checks repeat here.
                    if (itemModel.variant_template != null) {
                        if (itemModel.variant_template.code == DialogType.select) {
                            if (variant == null && itemModel.variants_count != 0) {
                                fromAddTooCartButton = true;
                                SortDialogFragment sortDialogFragment = new SortDialogFragment();
                                sortDialogFragment.setVariantListener(this);
                                AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);
                            } else {
                                addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                    @Override
                                    public void run() {
                                        getShoppingCartItems();
                                    }
                                });
                            }
                        } else if (itemModel.variant_template.code == DialogType.modal) {
                            if (variant == null && itemModel.variants_count != 0) {
                                fromAddTooCartButton = true;
                                SortDialogFragment sortDialogFragment = new SortDialogFragment();
                                sortDialogFragment.setVariantListener(this);
                                AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);
                            } else {
                                addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                    @Override
                                    public void run() {
                                        getShoppingCartItems();
                                    }
                                });
                            }
                        } else if (itemModel.variant_template.code == DialogType.radio) {
                            if (variant == null && itemModel.variants_count != 0) {
                                Toast.makeText(DealDetailActivity.this, getString(R.string.choose_option), Toast.LENGTH_LONG).show();

                            } else {
                                addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                    @Override
                                    public void run() {
                                        getShoppingCartItems();

                                    }
                                });
                            }
                        } else if (itemModel.variant_template.code == DialogType.labels) {
                            if (variant == null && itemModel.variants_count != 0) {
                                Toast.makeText(DealDetailActivity.this, getString(R.string.choose_option), Toast.LENGTH_LONG).show();
                                itemVariantsView.validateSelectedLabels();
                            } else {
                                addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                    @Override
                                    public void run() {
                                        getShoppingCartItems();
                                    }
                                });
                            }
                        } else {
                            addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                                @Override
                                public void run() {
                                    getShoppingCartItems();
                                }
                            });

                        }
                    } else {
                        addToCartItems(itemModel, variant, "" + quantityDialogChange, new Runnable() {
                            @Override
                            public void run() {
                                getShoppingCartItems();
                            }
                        });
                    }

                }

            }
        }
    }

    /**
     * Buys the deal directly once login, variant choice and sub-deals are settled.
     */
    @Override
    public void onButtonClick() {
        // Logged out: login opens for a result with next_action BUY_NOW, and on RESULT_OK
        // onActivityResult runs this method again.
        if (getUserName() == null) {
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("next_action", "BUY_NOW");
            intent.putExtra("request_model", requestModel);
            intent.putExtra("deal", itemModel);
            intent.putExtra("is_gift", setGiftChecked);
            startActivityForResult(intent, REQUEST_LOGIN_BUY_NOW);
        } else {
            // Same per-template variant checks as add to cart, but the dialog is marked as opened
            // from buy now. Once a variant is chosen or not needed, deals with sub-deals open
            // SubDealsActivity with only the dealBuy extra, and others call buyNow with the
            // variant and quantity.
            if (itemModel.variant_template != null) {
                if (itemModel.variant_template.code == DialogType.select) {
                    if (variant == null && itemModel.variants_count != 0) {
                        fromAddTooCartButton = false;
                        SortDialogFragment sortDialogFragment = new SortDialogFragment();
                        sortDialogFragment.setVariantListener(this);
                        AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);
                    } else {
                        if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
                            Intent intent = new Intent(this, SubDealsActivity.class);
                            intent.putExtra("dealBuy", itemModel);
                            startActivity(intent);
                        } else {
                            buyNow(itemModel, variant, quantityDialogChange, null);
                        }
                    }
                } else if (itemModel.variant_template.code == DialogType.modal) {
                    if (variant == null && itemModel.variants_count != 0) {
                        fromAddTooCartButton = false;
                        SortDialogFragment sortDialogFragment = new SortDialogFragment();
                        sortDialogFragment.setVariantListener(this);
                        AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);

                    } else {
                        if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
                            Intent intent = new Intent(this, SubDealsActivity.class);
                            intent.putExtra("dealBuy", itemModel);
                            startActivity(intent);
                        } else {
                            buyNow(itemModel, variant, quantityDialogChange, null);
                        }
                    }
                } else if (itemModel.variant_template.code == DialogType.radio) {
                    if (variant == null && itemModel.variants_count != 0) {
                        Toast.makeText(DealDetailActivity.this, getString(R.string.choose_option), Toast.LENGTH_LONG).show();

                    } else {
                        if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
                            Intent intent = new Intent(this, SubDealsActivity.class);
                            intent.putExtra("dealBuy", itemModel);
                            startActivity(intent);
                        } else {
                            buyNow(itemModel, variant, quantityDialogChange, null);
                        }
                    }
                } else if (itemModel.variant_template.code == DialogType.labels) {
                    if (variant == null && itemModel.variants_count != 0) {
                        Toast.makeText(DealDetailActivity.this, getString(R.string.choose_option), Toast.LENGTH_LONG).show();
                        itemVariantsView.validateSelectedLabels();
                    } else {
                        if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
                            Intent intent = new Intent(this, SubDealsActivity.class);
                            intent.putExtra("dealBuy", itemModel);
                            startActivity(intent);
                        } else {
                            buyNow(itemModel, variant, quantityDialogChange, null);
                        }
                    }
                } else {
                    // Other templates skip the variant check entirely.
                    if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
                        Intent intent = new Intent(this, SubDealsActivity.class);
                        intent.putExtra("dealBuy", itemModel);
                        startActivity(intent);
                    } else {
                        buyNow(itemModel, variant, quantityDialogChange, null);
                    }

                }
            } else {

                // Without a variant template there is no variant check at all.
                if (Boolean.TRUE.equals(itemModel.is_subdeal_available)) {
                    Intent intent = new Intent(this, SubDealsActivity.class);
                    intent.putExtra("dealBuy", itemModel);
                    startActivity(intent);
                } else {
                    buyNow(itemModel, variant, quantityDialogChange, null);
                }
            }
        }
    }

    /**
     * Starts the gift flow, sending the user to login or to a variant choice first where needed.
     */
    @OnClick(R.id.giftField)
    public void onGiftClick(View v) {
        // The request model is flagged to start from the gift screen before either launch.
        if (requestModel != null) {
            requestModel.setDealId(dealId);
            requestModel.setSubDeal(Boolean.TRUE.equals(itemModel.is_subdeal_available));
            requestModel.setStartFromGiftScreen(true);
        }
        // Logged out: login opens without waiting for a result, carrying next_action gift plus the
        // deal, the sub-deal lists and the request model.
        if (getUserName() == null) {
            intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("next_action", "gift");
            intent.putExtra("deal", itemModel);
            intent.putStringArrayListExtra("hidden_subdeals", hiddenSubDealIds);
            intent.putParcelableArrayListExtra("sub_deals", subDealModels);
            intent.putExtra("request_model", requestModel);
            startActivity(intent);
        } else {
            // For select and modal templates, a gift-mode selection dialog always opens, even if a
            // variant is already chosen. Other templates need a variant chosen on the page.
            if (itemModel.variants_count > 0) {
                if (itemModel.variant_template.code == DialogType.select) {
                    SortDialogFragment sortDialogFragment = new SortDialogFragment();
                    sortDialogFragment.setVariantListener(this);
                    sortDialogFragment.giftSortPopUp = true;
                    AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);
                } else if (itemModel.variant_template.code == DialogType.modal) {
                    SortDialogFragment sortDialogFragment = new SortDialogFragment();
                    sortDialogFragment.setVariantListener(this);
                    sortDialogFragment.giftSortPopUp = true;
                    AppUtil.showDialogFragment(this, DialogType.select, sortDialogFragment);
                } else {
                    if (variant == null) {
                        Toast.makeText(this, getString(R.string.choose_option), Toast.LENGTH_SHORT).show();
                    } else {
                        giftIntent();
                    }
                }
            } else {
                giftIntent();
            }
        }
    }

    /**
     * Starts SendGiftActivity with the sub-deal lists, request model, gift flag and deal; the
     * variant extra is added only when one is chosen, so otherwise the gift screen gets no variant
     * key.
     */
    public void giftIntent() {
        intent = new Intent(getBaseContext(), SendGiftActivity.class);
        intent.putStringArrayListExtra("hidden_subdeals", hiddenSubDealIds);
        intent.putParcelableArrayListExtra("sub_deals", subDealModels);
        intent.putExtra("request_model", requestModel);
        intent.putExtra("is_gift", setGiftChecked);
        intent.putExtra("deal", itemModel);
        if (variant != null) {
            intent.putExtra("variant", variant);
        }
        startActivity(intent);
    }

    /**
     * Ticks once a second on a Handler bound to the calling thread's looper, starting at once. The
     * runnable reposts itself after each tick, so only removeCallbacks in onPause stops it.
     */
    private void startTimer(final Date finalEndDate) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Date currentDate = new Date();
                // Recomputed from the clock on every tick, so a late tick does not drift the
                // display: an end 90 seconds away gives 90000 ms. Once the end passes the value
                // goes negative and is passed on as is.
                long timeRemaining = finalEndDate.getTime() - currentDate.getTime();
                // A timeless_deal or limited_time value of 1 shows the limited label instead of
                // the remaining time.
                if (itemModel != null && ((itemModel.timeless_deal != null && itemModel.timeless_deal == 1) || itemModel.limited_time == 1)) {
                    itemHeaderView.setLimited();
                } else {
                    itemHeaderView.setRemainingTimeInMs(timeRemaining);
                }
                timerHandler.postDelayed(this, 1000);
            }
        };
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * Centers the map when any coordinates are known.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        GrouperMapService map = new GrouperMapService(this, googleMap, true);
        try {
            // Centers on the first available location, else on the company main location loaded by
            // getCompanyDetails; with neither, the map is left as is. Coordinates are joined into
            // a string before parsing, so numeric and text fields both work; an unparseable one
            // throws and is caught.
            if (itemModel != null && itemModel.company_available_locations != null && itemModel.company_available_locations.size() > 0) {
                map.setCoordinates(Double.parseDouble("" + itemModel.company_available_locations.get(0).latitude),
                        Double.parseDouble("" + itemModel.company_available_locations.get(0).longitude));
            } else if (itemModel != null && itemModel.company != null && itemModel.company.main_location != null) {
                map.setCoordinates(Double.parseDouble("" + itemModel.company.main_location.latitude),
                        Double.parseDouble("" + itemModel.company.main_location.longitude));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refetches the cart count and updates the bottom bar badge; the request runs inside
     * api.checkInternet's runnable.
     */
    public void getShoppingCartItems() {
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(DealDetailActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.shoppingCartItemsCount().execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<ShoppingCartItems> response = (Response<ShoppingCartItems>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            // A body flagged as error counts as an empty cart and hides the badge,
                            // while a failed status shows the error and leaves the count
                            // unchanged.
                            if (!response.body().error) {
                                mCartItemCount = response.body().data.items_count;
                            } else {
                                mCartItemCount = 0;
                            }
                            setupBadge();
                        } else {
                            UiUtil.showError(DealDetailActivity.this, response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Requests images and company details for the current dealId and itemModel without loading a
     * new deal.
     */
    @Override
    public void getDealsSuccessful(DealSimpleData.DealData dealData) {
        getImagesFromDeal();
        getCompanyDetails();
    }

    /**
     * The deal in the coupon response fills the page first, then images and company details are
     * requested, since both read the dealId and itemModel it set.
     */
    @Override
    public void getDealsSuccessful(CouponItem couponItem) {
        setDealDetail(couponItem.data);
        getImagesFromDeal();
        getCompanyDetails();
    }

    /**
     * A failed deal fetch closes the screen.
     */
    @Override
    public void getDealsUnsuccessful(Exception e) {
        finish();
    }

    /**
     * Adds the deal to the server wishlist. The raw JSON body is read: an error flag shows the
     * first data entry as a toast and leaves the favourite state alone; otherwise the favourite
     * flag turns on and an add-to-wishlist analytics event is sent. A non-success status changes
     * nothing.
     */
    private void addToWishList(final Deal deal, final Context context) {
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.addToWishlist("" + deal.id).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<ResponseBody> response = (Response<ResponseBody>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                // The body can be read as a string only once, so it is parsed
                                // straight into a JSONObject here.
                                JSONObject object = new JSONObject(response.body().string());
                                if (object.has("error") && object.getBoolean("error")) {
                                    Toast.makeText(context, object.getJSONArray("data").get(0).toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    setFavourite(true);
                                    CleverTapAppEventsUtil.dealEvent(DealDetailActivity.this, CleverTapAppEventsUtil.SIMPLE_EVENT_ADD_WISHLIST, deal, variant);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Sends a removal model holding just this deal id. The response is handled as in
     * addToWishList, except that success turns the favourite flag off and sends no analytics
     * event.
     */
    private void removeFromWishList(final int deal_id, final Context context) {
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        WishListRemoveModel model = new WishListRemoveModel();
                        model.deal_ids.add(deal_id);
                        return api.removeFromWishlist(model).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<ResponseBody> response = (Response<ResponseBody>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                JSONObject object = new JSONObject(response.body().string());
                                if (object.has("error") && object.getBoolean("error")) {
                                    Toast.makeText(context, object.getJSONArray("data").get(0).toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    setFavourite(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * For food-delivery deals the flag picks between a company search (true) and a search with a
     * fixed root-taxon deeplink and title (false); for every other deal it opens the company
     * search and ignores the flag.
     */
    @Override
    public void onShopClick(boolean shoptext) {
        if (getString(R.string.food_delivery).equals(itemModel.root_taxon)) {
            if (shoptext) {
                DynamicTabsData dataSelected = new DynamicTabsData(itemModel.company_info.name, "company",
                        itemModel.company_info.id, "", null);
                Intent companySearch = new Intent(this, SearchActivity.class);
                companySearch.putExtra("dataSelected", dataSelected);
                startActivity(companySearch);
            } else {
                Intent companySearch = new Intent(this, SearchActivity.class);
                companySearch.putExtra("deeplink", "root_taxon=hrana-do-doma");
                companySearch.putExtra("title", "#Храна" + "До" + "Дома");
                startActivity(companySearch);
            }
        } else {
            DynamicTabsData dataSelected = new DynamicTabsData(itemModel.company_info.name, "company",
                    itemModel.company_info.id, "", null);
            Intent companySearch = new Intent(this, SearchActivity.class);
            companySearch.putExtra("dataSelected", dataSelected);
            startActivity(companySearch);
        }
    }

    /**
     * Loads the variant options and selectors for a deal, marks option values of used-up variants
     * as expired and hands the result to the variant, offer and food views.
     */
    public void getVariantOptions(final int id) {
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(DealDetailActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.getVariantOptions(id).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<ResponseBody> response = (Response<ResponseBody>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try {
                                JSONObject object = new JSONObject(response.body().string());
                                // Gson maps the whole response first, giving the selector and
                                // option lists; the loop below adds what Gson cannot map, the raw
                                // key and value pairs of each selector.
                                variantModelsData = new Gson().fromJson(object.toString(), VariantModelsData.class);
                                JSONArray variantSelectorArray = object.getJSONObject("data").getJSONArray("variant_selectors");
                                // Selector objects are matched to Gson's list by index i, relying
                                // on both keeping the JSON order. Nested objects are skipped and
                                // every other value is parsed as an int, so a selector holding a
                                // nested variant object plus the pair 12 and "45" puts 12 -> 45
                                // into variantsMap. A non-numeric value throws and ends the parse
                                // in the catch below.
                                for (int i = 0; i < variantSelectorArray.length(); i++) {
                                    JSONObject array = variantSelectorArray.getJSONObject(i);
                                    JSONArray keys = array.names();
                                    for (int j = 0; j < keys.length(); j++) {
                                        String keyName = keys.getString(j);
                                        if (!(array.get(keyName) instanceof JSONObject)) {
                                            String value = array.getString(keyName);
                                            variantModelsData.data.variant_selectors.get(i).variantsMap.put(keyName, Integer.parseInt(value));
                                        }
                                    }
                                }
                                // A selector's variant counts as used up when max_limit is
                                // positive and deal_user_count has reached it, for example
                                // max_limit 2 with deal_user_count 2. For such a variant, each
                                // option value whose id equals the selector's entry for its
                                // option_id is marked expired, and so is the variant; a max_limit
                                // of 0 marks nothing.
                                for (int i = 0; i < variantModelsData.data.variant_selectors.size(); i++) {
                                    Variant variant = variantModelsData.data.variant_selectors.get(i).variant;
                                    HashMap<String, Integer> selectorsMap = variantModelsData.data.variant_selectors.get(i).variantsMap;
                                    if (variant.max_limit > 0 && variant.deal_user_count >= variant.max_limit) {
                                        for (int k = 0; k < variantModelsData.data.options.size(); k++) {
                                            for (int j = 0; j < variantModelsData.data.options.get(k).values.size(); j++) {
                                                Values value = variantModelsData.data.options.get(k).values.get(j);
                                                // The map lookup is unboxed to int, so an option_id
                                                // missing from this selector throws and skips the
                                                // view updates below.
                                                int optionId = selectorsMap.get("" + value.option_id);
                                                if (optionId == value.id) {
                                                    value.expired = true;
                                                    variant.expired = true;
                                                }


                                            }
                                        }
                                    }
                                }
                                // The views receive the data only if the whole parse succeeded; an
                                // exception leaves them without it, even though variantModelsData
                                // may already be set.
                                itemVariantsView.setModel(variantModelsData);
                                itemOfferSection.setModel(variantModelsData.data, itemModel.root_taxon);
                                foodDeliverySection.setFoodModel(variantModelsData.data, itemModel.root_taxon, itemModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }


    /**
     * Picks up results from screens started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results replay the interrupted action. Code 1234 with RESULT_OK shows a success
        // snackbar allowing up to five lines and sends pre-reservation events to the three
        // analytics helpers.
        if (requestCode == REQUEST_LOGIN_BUY_NOW && resultCode == Activity.RESULT_OK) {
            onButtonClick();
        } else if (requestCode == REQUEST_LOGIN_ADD_CART && resultCode == Activity.RESULT_OK) {
            onAddButtonClick();
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.dealDetailMainLayout), getString(R.string.pre_reservation_success), Snackbar.LENGTH_LONG);
            final TextView textMaxLines = snackbar.getView().findViewById(R.id.snackbar_text);
            textMaxLines.setMaxLines(5);
            snackbar.show();

            FirebaseAnalyticsUtil.sendPreReservationEvent(this, itemModel);
            FacebookAppEventsUtil.sendPreReservationEvent(this, itemModel);
            CleverTapAppEventsUtil.dealEvent(this, CleverTapAppEventsUtil.SIMPLE_EVENT_MADE_PRE_RESERVATION, itemModel, variant);
        }
    }

    /**
     * Both views get the same listener logic: the cart for logged-in users, and the login screen
     * with the shoppingcart tag otherwise.
     */
    @SuppressWarnings("ConstantConditions, MissingPermission")
    public void shoppingCartListener(Context context, View costumShoppingCartImageLayout, View shoppingCartImage) {
        costumShoppingCartImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isUserLoggedIn()) {
                    IntentUtil.startShoppingCartActivity(DealDetailActivity.this);
                } else {
                    IntentUtil.startLoginActivity(DealDetailActivity.this, "shoppingcart");
                }
            }
        });

        shoppingCartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isUserLoggedIn()) {
                    IntentUtil.startShoppingCartActivity(DealDetailActivity.this);
                } else {
                    IntentUtil.startLoginActivity(DealDetailActivity.this, "shoppingcart");
                }
            }
        });
    }

    /**
     * Stores a variant choice coming from the variant view or the sort dialog and updates the page
     * to match.
     */
    @Override
    public void onVariantSelected(Variant variant, ArrayList<Options> selectedViews) {
        // Variant images, when present, replace the pager content; a variant without images keeps
        // the current pictures.
        if (variant != null && variant.images != null && !variant.images.isEmpty()) {
            final DealImagesModel model = new DealImagesModel();
            model.data = new DealImagesData();
            model.data.images = variant.images;
            itemImageSection.addImageSlider(getSupportFragmentManager(), model);
        }
        // Stored even when null, so a null variant clears the choice; setDealInfo then updates the
        // variant view's prices for it.
        this.variant = variant;
        this.selectedViews = selectedViews;
        itemVariantsView.setDealInfo(itemModel, variant);

        // Selected options are pushed back to the variant view for every template except labels.
        if (selectedViews != null) {
            if (itemModel != null && itemModel.variant_template != null && itemModel.variant_template.code != null) {
                if (itemModel.variant_template.code != DialogType.labels) {
                    itemVariantsView.setOptions(selectedViews);

                }
            }
        }
    }


    /**
     * Required by the dialog and filter listener interfaces; these two do nothing here.
     */
    @Override
    public void onDialogSelected(DialogInterface dialog, String selectedValue, int id) {

    }

    @Override
    public void onFilterSelected(Options selectedOption) {

    }

    /**
     * This is set by onVariantSelected.
     */
    public ArrayList<Options> selectedViews;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
