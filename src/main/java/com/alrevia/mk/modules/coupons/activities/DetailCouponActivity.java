/*
 * Shows one coupon's details with a QR code built from its codes and lets the user start sending
 * it. onCreate binds views, sets up the toolbar, reads the user and token from preferences, takes
 * the deal id, coupon id and the serialized coupon and deal from the launching intent, and then
 * fills the screen. The send button shows a progress dialog and creates a CouponSnapshotService
 * for that single coupon, and the service reports back through onSnapshotsCompleted, which hides
 * the dialog. The menu action opens DetailedCouponWebActivity with the two ids, and onDestroy
 * resets any service that was started.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alrevia.mk.R;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.coupons.CouponDetailItem;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.CouponSnapshotService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.DateUtil;
import com.alrevia.mk.util.PreferenceUtil;

import java.util.ArrayList;

public class DetailCouponActivity extends BaseActivity implements CouponSnapshotService.OnSnapshotsFinishedInterface {

    @BindView(R.id.sendCouponButton)
    BannerButtonView sendCouponsbutton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.detail_coupon_title)
    TextView couponTitleView;

    @BindView(R.id.detail_coupon_name)
    TextView couponDetailNameView;

    @BindView(R.id.coupon_name)
    TextView couponNameView;

    @BindView(R.id.detail_coupon_company)
    TextView companyView;

    @BindView(R.id.detail_coupon_user)
    TextView userView;

    @BindView(R.id.detail_coupon_image)
    ImageView imageView;

    @BindView(R.id.detail_coupon_expire_date)
    TextView expirationView;

    @BindView(R.id.detail_coupon_code_2)
    TextView code2View;

    @BindView(R.id.detail_coupon_code_1)
    TextView code1View;

    /**
     * Coupon passed in the intent under "coupon"; when it is absent, populateActivity leaves every
     * view unfilled.
     */
    private CouponDetailItem coupon;
    /**
     * Deal that owns the coupon; each text taken from it falls back to an empty string when it is
     * null.
     */
    private CouponSimpleDeal dealCoupon;
    private String username;
    private GModel user;
    private int couponId;
    private int dealId;
    private String token;
    private String usernameEncoded = "";
    /**
     * A new instance is created on each send click and replaces the previous one, so onDestroy
     * resets only the latest.
     */
    private CouponSnapshotService snapshotService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_coupon);
        ButterKnife.bind(this);

        setupToolbar();

        // Installs a VM policy built with no checks enabled, replacing whatever VM policy was set
        // before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        user = PreferencesManager.getInstance(this).getUser();
        token = PreferenceUtil.get().getGrouperToken().get();

        Crypt crypt = new Crypt();
        // Both ids default to -1 when the extra is missing; they are only forwarded to
        // DetailedCouponWebActivity, which treats -1 as invalid and closes.
        dealId = getIntent().getExtras().getInt("deal_id", -1);
        couponId = getIntent().getExtras().getInt("coupon_id", -1);

        coupon = (CouponDetailItem) getIntent().getSerializableExtra("coupon");
        dealCoupon = (CouponSimpleDeal) getIntent().getSerializableExtra("dealCoupon");

        // Runs after user and the intent objects are read, because it uses both.
        populateActivity();

        App app = (App)getApplication();
        app.getTracker(App.TrackerName.APP_TRACKER);
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.coupon_title);
        }

        // The up arrow simply closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Sets the toolbar background back to full opacity (alpha 255) each time the screen
        // resumes, then redraws the toolbar.
        toolbar.getBackground().setAlpha(0xFF);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Analytics start is reported before super.onStart and stop before super.onStop, so the
        // two calls bracket the visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_coupon, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when the send button was never pressed.
        if (snapshotService != null) {
            snapshotService.resetService();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Passes dealId under "id" and couponId under "ducid", the keys
            // DetailedCouponWebActivity reads.
            case R.id.action_detailed_coupon:
                Intent intent = new Intent(this, DetailedCouponWebActivity.class);
                intent.putExtra("id", dealId);
                intent.putExtra("ducid", couponId);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.sendCouponButton)
    public void onSendClick(View view) {
        // The dialog stays up until onSnapshotsCompleted clears it.
        BaseFragmentUtil.showProgressDialog(getFragmentManager(), getString(R.string.please_wait), false);
        ArrayList<CouponDetailItem> couponsList = new ArrayList<>();
        // The service takes a list, but here it always holds just this one coupon.
        couponsList.add(coupon);
        snapshotService = new CouponSnapshotService(this, couponsList, dealCoupon);
        // Registers this activity to receive the service's completion callback.
        snapshotService.setOnSnapshotsFinishedInterface(this);
    }

    @Override
    public void onSnapshotsCompleted() {
        // Completion only hides the progress dialog; nothing else on screen changes.
        BaseFragmentUtil.clearProgressDialog(getFragmentManager());
    }

    private void populateActivity() {

        // With no coupon, nothing is filled in, including the QR image and the button text.
        if (coupon == null) {
            return;
        }
        final String unique_coupon_code = coupon.unique_coupon_code;
        final String coupon_code = coupon.coupon_code;
        sendCouponsbutton.getTextView().setText(getResources().getString(R.string.detail_coupon_send));

        Bitmap myBitmap;
        // The QR payload joins the coupon's pin code and unique code into a single address string.
        String value = "https://shop.example//checks/coupon/pin:" + coupon.coupon_code + "/code:" + coupon.unique_coupon_code;

        // The QR matrix and the bitmap are both 250 by 250, so in the copy loop each matrix cell
        // maps to exactly one pixel.
        int width = 250;
        int height = 250;
        BitMatrix bitMatrix = null;
        QRCodeWriter writer = new QRCodeWriter();
        // The bitmap is created before encoding, so if encode throws, the fresh ARGB_8888 bitmap
        // stays fully transparent and is still set on the image view.
        myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Encode data using specified format. Width and Height are
        // the size of the BitMatrix; any part of the matrix beyond them is ignored.
        try {
            bitMatrix = writer.encode(value, BarcodeFormat.QR_CODE, width, height);
            // Copy the bitMatrix data into the bitmap.
            for (int i = 0; i < width; ++i) {
                for (int j = 0; j < height; ++j) {
                    // i walks x (columns) and j walks y (rows); set matrix cells become black
                    // pixels and unset cells become white.
                    myBitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);

                }
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (myBitmap != null) {
            imageView.setImageBitmap(myBitmap);
        }

        couponTitleView.setText(dealCoupon != null ? dealCoupon.title : "");
        couponDetailNameView.setText(dealCoupon != null ? dealCoupon.name : "");
        companyView.setText(dealCoupon != null ? dealCoupon.company_name : "");
        // Shows the stored user's email address.
        userView.setText(user.data.customer.email);
        code1View.setText(unique_coupon_code);
        code2View.setText(coupon_code);
        // Expiry text is set only when the coupon has an expiry date; otherwise the layout's
        // default text remains.
        if (coupon.coupon_expiry_date != null) {
            expirationView.setText(coupon != null ? DateUtil.timeFormat(coupon.coupon_expiry_date.date) : "");
        }

        // With a parent name, the title view shows the parent name and couponNameView shows the
        // deal title. Otherwise couponNameView is hidden and the title view keeps the deal title
        // set above.
        if (dealCoupon != null && dealCoupon.parent_name != null) {

            couponTitleView.setText(dealCoupon.parent_name);
            couponNameView.setText(coupon != null ? dealCoupon.title : "");

        } else {
            couponNameView.setVisibility(View.GONE);
        }

    }
}
