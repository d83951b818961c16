/*
 * Renders a coupon as a fixed card. The caller passes a coupon detail and an optional deal to
 * setCouponData, which reads the stored user and then fills every bound view through populateView.
 * A QR bitmap is drawn from the coupon's two codes, and the texts come from the coupon, the deal
 * and the user's email. Inflation and binding happen once at construction, so setCouponData can be
 * called again to redraw the same views.
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alrevia.mk.R;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.coupons.CouponDetailItem;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.util.DateUtil;

public class CouponSnapshotView extends LinearLayout {

    public CouponDetailItem coupon;
    /**
     * Kept from the constructor because inflation and the preferences lookup both need it; every
     * constructor takes an Activity rather than a plain Context.
     */
    public Activity context;
    @BindView(R.id.coupon_name)
    TextView couponNameView;
    @BindView(R.id.couponTitleView)
    TextView couponTitleView;
    @BindView(R.id.couponCompanyView)
    TextView couponCompanyView;
    @BindView(R.id.couponUserView)
    TextView couponUserView;
    @BindView(R.id.couponQRImageView)
    ImageView couponQRImageView;
    @BindView(R.id.couponExpiryDateView)
    TextView couponExpiryDateView;
    @BindView(R.id.couponCodeView)
    TextView couponCodeView;
    @BindView(R.id.couponPinCodeView)
    TextView couponPinCodeView;
    public CouponSimpleDeal dealCoupon;
    /**
     * Replaced on every setCouponData call; populateView reads its customer email, so a user must
     * be stored before a coupon is shown.
     */
    private GModel user;

    public CouponSnapshotView(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    public CouponSnapshotView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CouponSnapshotView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Inflation attaches the layout to this view, and binding must come after it because the bound
     * ids exist only once the layout is inside.
     */
    private void init() {

        LayoutInflater.from(context).inflate(R.layout.view_coupon_snapshot, this, true);
        ButterKnife.bind(this);
    }

    public void setCouponData(CouponDetailItem coupon, CouponSimpleDeal dealCoudpon) {

        user = PreferencesManager.getInstance(context).getUser();

        this.coupon = coupon;
        this.dealCoupon = dealCoudpon;

        populateView();

    }

    /**
     * Returns with the views untouched when no coupon is set; the deal may be null, and its fields
     * then show as empty text.
     */
    private void populateView() {

        if (coupon == null) {
            return;
        }
        String code = this.coupon.unique_coupon_code;
        String codeString = this.coupon.coupon_code;

        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bmp = null;
        // Both codes are appended to a fixed prefix, coupon_code first and unique_coupon_code
        // second, so the scanned content carries them in that order.
        String qrCodeContent = "https://deals.example//checks/coupon/pin:" + this.coupon.coupon_code + "/code:" + this.coupon.unique_coupon_code;

        bmp = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);

        try {
            // The matrix is requested at the bitmap's size, so indexes 0 to 249 in both directions
            // match pixels one to one; if encoding throws, the bitmap is still shown but has no
            // drawn pixels.
            BitMatrix bitMatrix = writer.encode(qrCodeContent, BarcodeFormat.QR_CODE, 250, 250);
            for (int i = 0; i < 250; i++) {
                for (int j = 0; j < 250; j++) {
                    // i runs over x and j over y, so each set module becomes a black pixel and
                    // every other one white.
                    bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

        } catch (WriterException e) {

            e.printStackTrace();
        }

        if (bmp != null) {
            couponQRImageView.setImageBitmap(bmp);
        }
        couponTitleView.setText(this.coupon != null ? this.coupon.name : "");
        couponCompanyView.setText(this.dealCoupon != null ? this.dealCoupon.company_name : "");

        couponUserView.setText(user.data.customer.email);
        // The pin view shows unique_coupon_code, while the code view shows coupon_code.
        couponPinCodeView.setText(code);
        couponCodeView.setText(codeString);
        // With no expiry date the earlier text stays in place; with a date but no deal the view is
        // cleared to empty.
        if (this.coupon.coupon_expiry_date != null) {
            couponExpiryDateView.setText(this.dealCoupon != null ? DateUtil.timeFormat(this.coupon.coupon_expiry_date.date) : "");
        }

        // A parent name replaces the title set above, and the name row then shows the deal title.
        // Without a parent name the name row is hidden.
        if (this.dealCoupon != null && this.dealCoupon.parent_name != null) {
            couponTitleView.setText(this.dealCoupon.parent_name);
            couponNameView.setVisibility(VISIBLE);
            couponNameView.setText(this.dealCoupon != null ? this.dealCoupon.title : "");
        } else {
            couponNameView.setVisibility(GONE);
        }

    }
}
