/*
 * Fills the weekday and hours fields of a WorkingHoursAdapter.ViewHolder from an inflated row,
 * then clears them on unbind. A second unbind throws.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

/**
 * Binds and unbinds the views of {@link WorkingHoursAdapter.ViewHolder}.
 */
public class WorkingHoursAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkingHoursAdapter.ViewHolder target;

  public WorkingHoursAdapter$ViewHolder_ViewBinding(WorkingHoursAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view or wrong type fails here, with the quoted field name in the error.
    target.workingDay = Utils.findRequiredViewAsType(source, R.id.workingDay, "field 'workingDay'", TextView.class);
    target.workingHours = Utils.findRequiredViewAsType(source, R.id.workingHours, "field 'workingHours'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkingHoursAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped first, so any later unbind fails the null check above.
    this.target = null;

    target.workingDay = null;
    target.workingHours = null;
  }
}
