/*
 * Binds MyCouponsAdapter.ViewHolder to its row: the constructor finds the layout, the image and
 * four text views by id and assigns them to the holder, and unbind sets each one back to null. The
 * holder's constructor reads expiresView's colours straight after binding, so that field has to be
 * set here first.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;

public class MyCouponsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCouponsAdapter.ViewHolder target;

  public MyCouponsAdapter$ViewHolder_ViewBinding(MyCouponsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, so a layout missing any of these views fails when the holder is created.
    target.mainCouponLayout = Utils.findRequiredViewAsType(source, R.id.mainCouponLayout, "field 'mainCouponLayout'", LinearLayout.class);
    target.couponImage = Utils.findRequiredViewAsType(source, R.id.couponImage, "field 'couponImage'", RoundedImageView.class);
    target.couponItemNumber = Utils.findRequiredViewAsType(source, R.id.couponItemNumber, "field 'couponItemNumber'", TextView.class);
    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.couponTitle, "field 'couponTitle'", TextView.class);
    target.couponCompany = Utils.findRequiredViewAsType(source, R.id.couponCompany, "field 'couponCompany'", TextView.class);
    target.expiresView = Utils.findRequiredViewAsType(source, R.id.expiresView, "field 'expiresView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCouponsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCouponLayout = null;
    target.couponImage = null;
    target.couponItemNumber = null;
    target.couponTitle = null;
    target.couponCompany = null;
    target.expiresView = null;
  }
}
