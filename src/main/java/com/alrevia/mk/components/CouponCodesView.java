/*
 * Row view that shows one coupon's code and pin, with a checkbox that starts hidden. setCoupon
 * stores the item and copies its coupon_code and unique_coupon_code into the two labels.
 * getCouponId and getCoupon read the stored item, while getCouponCode and getCouponPin read the
 * labels back.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.coupons.CouponDetailItem;

public class CouponCodesView extends LinearLayout {

    // find views
    @BindView(R.id.couponCode)
    TextView couponCode;
    @BindView(R.id.couponPin)
    TextView couponPin;
    @BindView(R.id.couponCodeCheckBox)
    CheckBox checkBox;

    private CouponDetailItem coupon;



    public CouponCodesView(Context context) {
        super(context);
        init();
    }

    public CouponCodesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponCodesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // init the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_codes, this, true);
        ButterKnife.bind(this);

        // Hidden with GONE right after binding, so the checkbox takes no space until
        // showCheckBox(true) is called.
        showCheckBox(false);

    }

    /**
     * coupon must not be null, because both of its fields are read at once.
     */
    public void setCoupon(CouponDetailItem coupon) {

        this.coupon = coupon;

        couponCode.setText(coupon.coupon_code);
        couponPin.setText(this.coupon.unique_coupon_code);

    }

    public void showCheckBox(boolean show) {

        if (show) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }

    /**
     * Works even while the box is hidden, and isChecked reports this state.
     */
    public void setChecked(boolean yesno) {

        checkBox.setChecked(yesno);
    }


    /**
     * Requires setCoupon to have run first, since coupon is null until then.
     */
    public int getCouponId() {

        return coupon.id;
    }
    public CouponDetailItem getCoupon() {

        return coupon;
    }

    public boolean isChecked() {

        return checkBox.isChecked();
    }

    /**
     * Reads the label, so the result is whatever setCoupon put there.
     */
    public String getCouponCode() {

        return couponCode.getText().toString();

    }

    public String getCouponPin() {

        return couponPin.getText().toString();

    }
}
