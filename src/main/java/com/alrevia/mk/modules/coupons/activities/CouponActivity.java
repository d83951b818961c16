/*
 * Shows one deal's coupon codes and lets the user select some of them to hand to
 * CouponSnapshotService. onCreate reads the "coupon" model and "screenFilter" from the intent and
 * closes the screen if either is missing. It then loads the code details in the background through
 * getCouponDetails. Only when that load finishes, whether it succeeds or errors, do
 * populateActivity and setupToolbar fill the header and add one CouponCodesView per code to
 * couponHolder. The send button works in two taps, driven by isSelection: the first enters
 * selection mode with every code checked, and the second passes the checked codes to the snapshot
 * service. onSnapshotsCompleted then leaves selection mode. Menu items and the header fetch deal
 * or company details, and the answers come back through the listener callbacks.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CouponCodesView;
import com.alrevia.mk.dialogs.ListDialogFragment;
import com.alrevia.mk.listeners.GetCompanyDetailsListener;
import com.alrevia.mk.listeners.GetDealDetailsListener;
import com.alrevia.mk.models.coupons.CouponDetailItem;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.coupons.CouponItemNew;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;
import com.alrevia.mk.models.coupons.CouponSimpleDealModel;
import com.alrevia.mk.models.coupons.CouponsDetailList;
import com.alrevia.mk.models.deals.Company;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.CouponSnapshotService;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CouponActivity extends BaseActivity
        implements CouponSnapshotService.OnSnapshotsFinishedInterface,
        GetDealDetailsListener, GetCompanyDetailsListener {

    /**
     * Copied from the deal in onCreate. It drives deal detail requests and is passed to each
     * code's detail screen.
     */
    private int dealId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.couponImage)
    RoundedImageView couponImage;
    @BindView(R.id.couponTitle)
    TextView couponTitle;
    @BindView(R.id.couponVariantName)
    TextView couponVariantName;
    @BindView(R.id.couponItemNumber)
    TextView couponItemNumber;
    @BindView(R.id.couponHolder)
    LinearLayout couponHolder;
    @BindView(R.id.sendCouponsButton)
    BannerButtonView sendCouponsButton;
    @BindView(R.id.adjustView)
    View adjustView;
    @BindView(R.id.dismissCheckedButton)
    ImageButton dismissCheckedButton;
    @BindView(R.id.couponCompany)
    TextView couponCompany;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    /**
     * When false, the send button enters selection mode. When true, the next tap sends the checked
     * codes.
     */
    private boolean isSelection = false;
    private CouponSnapshotService snapshotService;
    /**
     * Replaced with a one-entry list each time company details arrive. The phone dialog's tapped
     * position indexes into this list.
     */
    private List<String> telNumbers;
    @BindView(R.id.expiresView)
    TextView expiresView;
    private CouponsDetailList coupons;
    private int typeId;
    private RestApi api;
    private String screenFilter;
    /**
     * The model passed in the intent. Its data is replaced by the fetched details before
     * populateHolder reads it.
     */
    private CouponSimpleDealModel infoCoupon;

    CouponSimpleDeal dealCoupon = new CouponSimpleDeal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        api = new RestApi(this);
        telNumbers = new ArrayList<>();

        // The calling screen must supply both the "coupon" and "screenFilter" extras; if either
        // value is missing, the check below closes the screen.
        infoCoupon = (CouponSimpleDealModel) getIntent().getSerializableExtra("coupon");
        screenFilter = getIntent().getStringExtra("screenFilter");

        dealCoupon = infoCoupon.deal;

        // The early return keeps the remaining setup and the details request from running once
        // finish has been called.
        if (dealCoupon == null || screenFilter == null ) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_clear_error));
            finish();
            return;
        }

        // Installs a VM policy built with no detections set, replacing any policy installed
        // earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // The storage check runs only on Android 6.0 (M) and later. The answer to a permission
        // request arrives in onRequestPermissionsResult, which closes the screen on denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            AppUtil.checkStoragePermission(this, new Runnable() {
                @Override
                public void run() {

                }
            });
        dealId = dealCoupon.id;
        // The count comes from the deal's total and is shown before the details load.
        couponItemNumber.setText(String.valueOf(infoCoupon.deal.total));

        ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        // An empty offset makes getCouponDetails pass " " rather than "dialog_bottom_gravity" to
        // BackgroundWorker. The codes and toolbar appear only after this request completes.
        getCouponDetails(infoCoupon.deal.work_coupon_ids, "");
    }

    /**
     * This runs only after the details request ends, not in onCreate. The default title is hidden
     * because the custom toolbarTitle view shows the title instead.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setToolbarTitle();
    }

    private void populateActivity() {
        // Picasso loads the image asynchronously and shows the placeholder drawable until it
        // arrives.
        Picasso.get().load(dealCoupon.image).placeholder(R.drawable.placeholder).config(Bitmap.Config.ARGB_8888).into(couponImage);
        couponTitle.setText(dealCoupon.title);
        couponVariantName.setText(dealCoupon.name);
        couponCompany.setText(dealCoupon.company_name);
        // When the deal has a parent, the parent name takes the title slot, and the deal's own
        // title moves into expiresView in gray.
        if (dealCoupon.parent_name != null) {
            couponTitle.setText(dealCoupon.parent_name);
            expiresView.setText(dealCoupon.title);
            expiresView.setTextColor(ContextCompat.getColor(this, R.color.alt_gray));
        }

        // This runs before populateHolder adds any code views, so on a first load it only resets
        // the send button text and hides the dismiss button and adjustView.
        toggleSelectionMode(false);
        populateHolder();
    }

    private void populateHolder() {
        // A null data list means no code views are added and couponHolder stays empty.
        CouponsDetailList couponsTemp = infoCoupon.data;
        coupons = couponsTemp;

        if (couponsTemp == null) {
            return;
        }

        // One view is added per item, in list order. Tapping a view opens DetailCouponActivity
        // with the deal id, the coupon id, the coupon and the deal.
        for (final CouponDetailItem coupon : couponsTemp.items) {
            CouponCodesView codesView = new CouponCodesView(this);
            codesView.setCoupon(coupon);
            codesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), DetailCouponActivity.class);
                    intent.putExtra("deal_id", dealId);
                    intent.putExtra("coupon_id", coupon.id);
                    intent.putExtra("coupon", coupon);
                    intent.putExtra("dealCoupon", dealCoupon);
                    startActivity(intent);
                }
            });
            couponHolder.addView(codesView);
        }
    }

    @Override
    protected void onStart() {
        // Analytics start and stop reports are paired with the activity's own start and stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        // An alpha of 255 makes the toolbar background fully opaque each time the screen resumes.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service exists only after a send tap, so it is reset here only in that case.
        if (snapshotService != null) {
            snapshotService.resetService();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coupon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still fall through to super afterwards.
        switch (item.getItemId()) {
            case R.id.menu_coupon_info:
                // Deal info needs a connection; the result arrives in getDealsSuccessful.
                if (ConnectivityService.haveNetworkConnection(this)) {
                    getDealDetails(dealId, this);
                } else {
                    BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_connection_error));
                }
                break;
            case R.id.menu_coupon_call:
                // The company id is turned into a string by concatenation. No connectivity check
                // is made here, and the result arrives in getCompanySuccessful.
                getCompanyDetails(dealCoupon.company_id+ "", this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.couponHeader)
    public void onHeaderClick(View view) {
        if (ConnectivityService.haveNetworkConnection(this)) {
            getDealDetails(dealId, this);
        } else {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_connection_error));
        }
    }

    @OnClick(R.id.sendCouponsButton)
    public void onSendClick(View view) {
        // The first tap only switches to selection mode. The progress dialog and the snapshot
        // service start on the tap after that.
        if (isSelection) {
            BaseFragmentUtil.showProgressDialog(getFragmentManager(), getString(R.string.please_wait), false);
            // The service receives the checked codes and the deal. Completion comes back through
            // onSnapshotsCompleted, which was registered on the line below.
            snapshotService = new CouponSnapshotService(this, getSelectedCoupons(), dealCoupon);
            snapshotService.setOnSnapshotsFinishedInterface(this);
        } else {
            toggleSelectionMode(true);
        }
    }

    @OnClick(R.id.dismissCheckedButton)
    public void onDismissClick(View view) {
        toggleSelectionMode(false);
    }

    /**
     * Entering selection mode shows every checkbox and checks all of them, so sending without
     * changes covers all codes. Leaving it hides the checkboxes and unchecks every code.
     */
    private void toggleSelectionMode(boolean enable) {
        isSelection = enable;

        for (int i = 0; i < couponHolder.getChildCount(); i++) {
            CouponCodesView theView = (CouponCodesView) couponHolder.getChildAt(i);
            theView.showCheckBox(enable);
            theView.setChecked(enable);
        }

        toggleSendLayout(enable);

        if (enable) {
            adjustView.setVisibility(View.VISIBLE);
        } else {
            adjustView.setVisibility(View.GONE);
        }
    }

    private void toggleSendLayout(boolean enable) {
        if (enable) {
            dismissCheckedButton.setVisibility(View.VISIBLE);
            sendCouponsButton.getTextView().setText(getString(R.string.contact_send_button_text));
        } else {
            dismissCheckedButton.setVisibility(View.GONE);
            sendCouponsButton.getTextView().setText(getString(R.string.coupons_send_all));
        }
    }

    /**
     * Collects the codes of checked views in view order. The result is an empty list when nothing
     * is checked.
     */
    private ArrayList<CouponDetailItem> getSelectedCoupons() {
        ArrayList<CouponDetailItem> coupons = new ArrayList<>();

        for (int i = 0; i < couponHolder.getChildCount(); i++) {
            CouponCodesView theView = (CouponCodesView) couponHolder.getChildAt(i);
            if (theView.isChecked()) {
                coupons.add(theView.getCoupon());
            }
        }

        return coupons;
    }

    private void setToolbarTitle() {
        toolbarTitle.setText(getString(R.string.my_coupons_title));
        // Navigation taps close the screen directly instead of using up navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onSnapshotsCompleted() {
        BaseFragmentUtil.clearProgressDialog(getFragmentManager());
        toggleSelectionMode(false);
    }


    /**
     * The API call runs in backgroundTask. onComplete then receives that result and casts it to
     * Response<CouponItemNew>.
     */
    public void getCouponDetails(final List<Integer> working_ids, final String offset) {

        BackgroundWorker.run(this, offset != null && offset.equals("") ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.getCouponDetails(working_ids, offset).execute();
            }

            @Override
            public void onComplete(Object res) {
                Response<CouponItemNew> response = (Response<CouponItemNew>) res;

                // A successful status is still rejected when the body is null, has its error flag
                // set or has no data; in that case the screen closes.
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    CouponItemNew couponItem = null;
                    try {
                        couponItem = response.body();
                        if (couponItem == null || couponItem.error || couponItem.data == null || couponItem.data == null) {
                            BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_clear_error));
                            finish();
                            return;
                        }
                        // The fetched data is written into the intent model, which is where
                        // populateHolder reads it.
                        infoCoupon.data = couponItem.data;


                        if (dealCoupon == null || screenFilter == null) {
                            BaseNotificationUtil.makeSingleShowToast(getString(R.string.item_clear_error));
                            finish();
                        }
                        populateActivity();
                        setupToolbar();
                        ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }

                } else {
                    // A non-success status is reported through UiUtil, and the screen stays open
                    // without its content being filled.
                    UiUtil.showError(CouponActivity.this, response);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // The screen finishes only when both values are null. Otherwise it is filled from
                // whatever data the intent model already carried.
                if (dealCoupon == null && screenFilter == null) {
                    finish();
                }
                else{
                    populateActivity();
                    setupToolbar();
                }
            }
        });
    }

    @Override
    public void getDealsSuccessful(CouponItem rsp) {
        Intent detailIntent = new Intent(this, DealDetailActivity.class);
        // The deal detail screen receives the response's data under the "dealItem" key.
        detailIntent.putExtra("dealItem", rsp.data);
        startActivity(detailIntent);
    }

    @Override
    public void getDealsUnsuccessful(Exception exception) {

    }

    @Override
    public void getCompanySuccessful(Company rsp) {
        // A dialog appears only when the company has a phone, and the list then holds exactly that
        // one number.
        if (rsp != null && rsp.phone != null) {
            telNumbers = new ArrayList<>();
            telNumbers.add(rsp.phone);

            final ListDialogFragment dialogFragment = ListDialogFragment.newInstance(telNumbers);
            dialogFragment.setOnListItemClickInterface(new ListDialogFragment.OnListItemClickInterface() {
                @Override
                public void onItemClick(int position) {
                    // The tapped position maps back to telNumbers, so with one entry it is always
                    // 0.
                    AppUtil.makeCall(CouponActivity.this, telNumbers.get(position));
                    dialogFragment.dismiss();
                }
            });
            dialogFragment.show(getFragmentManager(), ListDialogFragment.TAG);
        }
    }

    @Override
    public void getCompanyUnsuccessful(Exception exception) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // A denied or cancelled storage request closes the screen. Other request codes go to
            // super.
            case AppUtil.STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
