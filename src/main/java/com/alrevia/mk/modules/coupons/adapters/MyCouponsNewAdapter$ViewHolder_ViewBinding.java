/*
 * Wires a MyCouponsNewAdapter.ViewHolder to one inflated coupon row, filling its seven view fields
 * by id and type, and clears them again in unbind. The holder's constructor depends on this having
 * run, since it reads expiresView straight after binding.
 */
package com.alrevia.mk.modules.coupons.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;

public class MyCouponsNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCouponsNewAdapter.ViewHolder target;

  /**
   * source is the row's root view; every lookup throws if an id is missing or the view is not the
   * stated class, and the quoted field name appears in that error.
   */
  public MyCouponsNewAdapter$ViewHolder_ViewBinding(MyCouponsNewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mainCouponLayout = Utils.findRequiredViewAsType(source, R.id.mainCouponLayout, "field 'mainCouponLayout'", LinearLayout.class);
    target.couponImage = Utils.findRequiredViewAsType(source, R.id.couponImage, "field 'couponImage'", RoundedImageView.class);
    target.couponItemNumber = Utils.findRequiredViewAsType(source, R.id.couponItemNumber, "field 'couponItemNumber'", TextView.class);
    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.couponTitle, "field 'couponTitle'", TextView.class);
    target.couponVariantName = Utils.findRequiredViewAsType(source, R.id.couponVariantName, "field 'couponVariantName'", TextView.class);
    target.couponCompany = Utils.findRequiredViewAsType(source, R.id.couponCompany, "field 'couponCompany'", TextView.class);
    target.expiresView = Utils.findRequiredViewAsType(source, R.id.expiresView, "field 'expiresView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCouponsNewAdapter.ViewHolder target = this.target;
    // A second unbind is rejected, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCouponLayout = null;
    target.couponImage = null;
    target.couponItemNumber = null;
    target.couponTitle = null;
    target.couponVariantName = null;
    target.couponCompany = null;
    target.expiresView = null;
  }
}
