/*
 * Connects a DetailCouponActivity to its layout. The constructor finds each required view under
 * the root, casts it to the field's type and assigns it, then attaches a debouncing click listener
 * to the send button that calls onSendClick. unbind clears the target reference, nulls every bound
 * field and removes that listener, and a second call throws IllegalStateException.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;

public class DetailCouponActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DetailCouponActivity target;

  /**
   * The send button, kept so unbind can remove its listener, which holds a reference to the
   * activity.
   */
  private View view7f0903f8;

  public DetailCouponActivity_ViewBinding(DetailCouponActivity target) {
    // Searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public DetailCouponActivity_ViewBinding(final DetailCouponActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with an exception naming the field,
    // rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_title, "field 'couponTitleView'");
    target.couponTitleView =
        Utils.castView(view, R.id.detail_coupon_title, "field 'couponTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_name, "field 'couponDetailNameView'");
    target.couponDetailNameView =
        Utils.castView(view, R.id.detail_coupon_name, "field 'couponDetailNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coupon_name, "field 'couponNameView'");
    target.couponNameView =
        Utils.castView(view, R.id.coupon_name, "field 'couponNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_company, "field 'companyView'");
    target.companyView =
        Utils.castView(view, R.id.detail_coupon_company, "field 'companyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_user, "field 'userView'");
    target.userView = Utils.castView(view, R.id.detail_coupon_user, "field 'userView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_image, "field 'imageView'");
    target.imageView =
        Utils.castView(view, R.id.detail_coupon_image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_expire_date, "field 'expirationView'");
    target.expirationView =
        Utils.castView(view, R.id.detail_coupon_expire_date, "field 'expirationView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_code_2, "field 'code2View'");
    target.code2View =
        Utils.castView(view, R.id.detail_coupon_code_2, "field 'code2View'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_coupon_code_1, "field 'code1View'");
    target.code1View =
        Utils.castView(view, R.id.detail_coupon_code_1, "field 'code1View'", TextView.class);
    // One lookup serves both the field and the click handler, as the description string records.
    view =
        Utils.findRequiredView(
            source, R.id.sendCouponButton, "field 'sendCouponsbutton' and method 'onSendClick'");
    target.sendCouponsbutton =
        Utils.castView(view, R.id.sendCouponButton, "field 'sendCouponsbutton'", BannerButtonView.class);
    view7f0903f8 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onSendClick(clicked);
          }
        });
  }

  @Override
  public void unbind() {
    DetailCouponActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.couponTitleView = null;
    target.couponDetailNameView = null;
    target.couponNameView = null;
    target.companyView = null;
    target.userView = null;
    target.imageView = null;
    target.expirationView = null;
    target.code2View = null;
    target.code1View = null;
    target.sendCouponsbutton = null;

    // Removing the listener relies on the constructor having completed, because otherwise this
    // field would be null.
    view7f0903f8.setOnClickListener(null);
    view7f0903f8 = null;
  }
}
