/*
 * Generated ButterKnife binder for the calendar fragment. It assigns the three views from the
 * fragment's inflated layout to its fields, failing if any id is missing or has the wrong type.
 * unbind() nulls them and may be called only once; a second call throws IllegalStateException.
 */
package com.alrevia.mk.modules.prereservation.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CheckInOutView;
import com.squareup.timessquare.CalendarPickerView;

public class PreReservationCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind so that a repeated call can be detected.
   */
  private PreReservationCalendarFragment target;

  public PreReservationCalendarFragment_ViewBinding(PreReservationCalendarFragment target,
      View source) {
    this.target = target;

    target.datesView = Utils.findRequiredViewAsType(source, R.id.datesView, "field 'datesView'", CheckInOutView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarPickerView.class);
    target.calendarFab = Utils.findRequiredViewAsType(source, R.id.calendarFab, "field 'calendarFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    PreReservationCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datesView = null;
    target.calendarView = null;
    target.calendarFab = null;
  }
}
