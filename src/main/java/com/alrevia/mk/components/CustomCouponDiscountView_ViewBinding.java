/*
 * Binds the views of a CustomCouponDiscountView to its fields, and attaches click handlers that
 * call StartDialog on the discounts layout and descriptionDialog on the description view. The
 * constructor looks up every view by id in the source and throws if one is missing or of the wrong
 * type. unbind reverses this by clearing the six fields and both listeners, and it may run only
 * once.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

/**
 * Wires CustomCouponDiscountView's six fields and its two click handlers.
 */
public class CustomCouponDiscountView_ViewBinding implements Unbinder {
  private CustomCouponDiscountView target;

  /**
   * The binding keeps its own reference because unbind nulls the target's couponDiscountsLayout
   * field before it removes the listener. The description view has no field on the target, so its
   * holder below is the only reference to it.
   */
  private View couponDiscountsLayoutView;

  private View couponDescriptionView;

  public CustomCouponDiscountView_ViewBinding(CustomCouponDiscountView target) {
    this(target, target);
  }

  public CustomCouponDiscountView_ViewBinding(final CustomCouponDiscountView target, View source) {
    this.target = target;

    View view;
    target.couponName = Utils.findRequiredViewAsType(source, R.id.couponName, "field 'couponName'", TextView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrowIcon, "field 'arrowIcon'", ImageView.class);
    target.dividerSuccess = Utils.findRequiredView(source, R.id.dividerSuccess, "field 'dividerSuccess'");
    target.couponSuccessLayout = Utils.findRequiredViewAsType(source, R.id.couponSuccessLayout, "field 'couponSuccessLayout'", LinearLayout.class);
    // This view is both a field and a click target, so it is found untyped first, then cast for
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.couponDiscountsLayout, "field 'couponDiscountsLayout' and method 'StartDialog'");
    target.couponDiscountsLayout = Utils.castView(view, R.id.couponDiscountsLayout, "field 'couponDiscountsLayout'", LinearLayout.class);
    couponDiscountsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.StartDialog();
      }
    });
    target.couponSuccessTextView = Utils.findRequiredViewAsType(source, R.id.couponSuccessTextView, "field 'couponSuccessTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponDescription, "method 'descriptionDialog'");
    couponDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.descriptionDialog();
      }
    });
  }

  @Override
  public void unbind() {
    CustomCouponDiscountView target = this.target;
    // A null target marks a finished unbind, so a second call fails here rather than touching
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponName = null;
    target.arrowIcon = null;
    target.dividerSuccess = null;
    target.couponSuccessLayout = null;
    target.couponDiscountsLayout = null;
    target.couponSuccessTextView = null;

    couponDiscountsLayoutView.setOnClickListener(null);
    couponDiscountsLayoutView = null;
    couponDescriptionView.setOnClickListener(null);
    couponDescriptionView = null;
  }
}
