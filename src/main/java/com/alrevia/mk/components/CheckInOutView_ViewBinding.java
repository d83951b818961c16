/*
 * Looks up CheckInOutView's five text views by id and stores them in its fields, then nulls them
 * on unbind. The single-argument constructor uses the view as its own lookup root, so the ids must
 * come from the layout it inflated. A second unbind call throws because target is cleared on the
 * first.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CheckInOutView_ViewBinding implements Unbinder {
  private CheckInOutView target;

  public CheckInOutView_ViewBinding(CheckInOutView target) {
    this(target, target);
  }

  public CheckInOutView_ViewBinding(CheckInOutView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView. The quoted string
    // names the field in that error.
    target.extraCheckInView = Utils.findRequiredViewAsType(source, R.id.extraCheckInView, "field 'extraCheckInView'", TextView.class);
    target.checkInDateView = Utils.findRequiredViewAsType(source, R.id.checkInDateView, "field 'checkInDateView'", TextView.class);
    target.extraCheckOutView = Utils.findRequiredViewAsType(source, R.id.extraCheckOutView, "field 'extraCheckOutView'", TextView.class);
    target.checkOutDateView = Utils.findRequiredViewAsType(source, R.id.checkOutDateView, "field 'checkOutDateView'", TextView.class);
    target.checkOutNightsView = Utils.findRequiredViewAsType(source, R.id.checkOutNightsView, "field 'checkOutNightsView'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInOutView target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, CheckInOutView methods that use these fields must not run.
    target.extraCheckInView = null;
    target.checkInDateView = null;
    target.extraCheckOutView = null;
    target.checkOutDateView = null;
    target.checkOutNightsView = null;
  }
}
