/*
 * Wires the coupon card's eight view fields to views found by id under a root view, and clears
 * them again on unbind. The constructor does every lookup. Unbind may run once: it drops the
 * target reference first, so a second call throws.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CouponSnapshotView_ViewBinding implements Unbinder {
  private CouponSnapshotView target;

  public CouponSnapshotView_ViewBinding(CouponSnapshotView target) {
    // With no separate root, the card itself is searched for its child views.
    this(target, target);
  }

  public CouponSnapshotView_ViewBinding(CouponSnapshotView target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, so a layout
    // mismatch shows up at bind time rather than later in populateView.
    target.couponTitleView = Utils.findRequiredViewAsType(source, R.id.couponTitleView, "field 'couponTitleView'", TextView.class);
    target.couponCompanyView = Utils.findRequiredViewAsType(source, R.id.couponCompanyView, "field 'couponCompanyView'", TextView.class);
    target.couponUserView = Utils.findRequiredViewAsType(source, R.id.couponUserView, "field 'couponUserView'", TextView.class);
    target.couponQRImageView = Utils.findRequiredViewAsType(source, R.id.couponQRImageView, "field 'couponQRImageView'", ImageView.class);
    target.couponExpiryDateView = Utils.findRequiredViewAsType(source, R.id.couponExpiryDateView, "field 'couponExpiryDateView'", TextView.class);
    target.couponCodeView = Utils.findRequiredViewAsType(source, R.id.couponCodeView, "field 'couponCodeView'", TextView.class);
    target.couponPinCodeView = Utils.findRequiredViewAsType(source, R.id.couponPinCodeView, "field 'couponPinCodeView'", TextView.class);
    // The coupon_name id feeds couponNameView, which populateView shows or hides depending on the
    // deal's parent name.
    target.couponNameView = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponSnapshotView target = this.target;
    // The reference is cleared just below, so every unbind after the first ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponTitleView = null;
    target.couponCompanyView = null;
    target.couponUserView = null;
    target.couponQRImageView = null;
    target.couponExpiryDateView = null;
    target.couponCodeView = null;
    target.couponPinCodeView = null;
    target.couponNameView = null;
  }
}
