/*
 * Fills and clears the view fields of a SubDealsViewHolder. The constructor looks up each id under
 * the source view and writes the view into the target. unbind later nulls the same fields, so the
 * holder no longer keeps those views alive.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SubDealsViewHolder_ViewBinding implements Unbinder {
  private SubDealsViewHolder target;

  public SubDealsViewHolder_ViewBinding(SubDealsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, using the quoted field description in its message, when the id is absent
    // under source or the view is not of the given class. A layout missing any of these seven ids
    // therefore cannot be bound.
    target.subDealsLayout = Utils.findRequiredViewAsType(source, R.id.subDealsLayout, "field 'subDealsLayout'", FrameLayout.class);
    target.subDealTitle = Utils.findRequiredViewAsType(source, R.id.subDealTitle, "field 'subDealTitle'", TextView.class);
    target.subDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.subDiscountedPrice, "field 'subDiscountedPrice'", TextView.class);
    target.subOriginalPrice = Utils.findRequiredViewAsType(source, R.id.subOriginalPrice, "field 'subOriginalPrice'", TextView.class);
    target.subDealSoldOut = Utils.findRequiredViewAsType(source, R.id.subDealSoldOut, "field 'subDealSoldOut'", TextView.class);
    target.subDealIcon = Utils.findRequiredViewAsType(source, R.id.subDealIcon, "field 'subDealIcon'", ImageView.class);
    target.itemAdddToCart = Utils.findRequiredViewAsType(source, R.id.itemAdddToCart, "field 'itemAdddToCart'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubDealsViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subDealsLayout = null;
    target.subDealTitle = null;
    target.subDiscountedPrice = null;
    target.subOriginalPrice = null;
    target.subDealSoldOut = null;
    target.subDealIcon = null;
    target.itemAdddToCart = null;
  }
}
