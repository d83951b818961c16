/*
 * Looks up CouponCodesView's code label, pin label and checkbox by id and stores them in its
 * fields, then nulls them on unbind. A second unbind call throws because target is cleared on the
 * first.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CouponCodesView_ViewBinding implements Unbinder {
  private CouponCodesView target;

  public CouponCodesView_ViewBinding(CouponCodesView target) {
    this(target, target);
  }

  public CouponCodesView_ViewBinding(CouponCodesView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class.
    target.couponCode = Utils.findRequiredViewAsType(source, R.id.couponCode, "field 'couponCode'", TextView.class);
    target.couponPin = Utils.findRequiredViewAsType(source, R.id.couponPin, "field 'couponPin'", TextView.class);
    // The checkBox field is bound from the id couponCodeCheckBox, which does not match the field's
    // name.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.couponCodeCheckBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CouponCodesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the view's getters and setters that touch these fields must not be called.
    target.couponCode = null;
    target.couponPin = null;
    target.checkBox = null;
  }
}
