/*
 * Finds the four views CalendarActivity needs, either in the activity's window or under a given
 * root, and assigns them to its fields. The lookup fails if a view is missing or of the wrong
 * type, and unbind clears the fields again.
 */
package com.alrevia.mk.modules.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrevia.mk.R;
import com.squareup.timessquare.CalendarPickerView;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  public CalendarActivity_ViewBinding(CalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarPickerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.calendarFab, "field 'fab'", FloatingActionButton.class);
    target.datesView = Utils.findRequiredViewAsType(source, R.id.datesView, "field 'datesView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // Nulling target first means a second unbind throws. Clearing the fields stops the activity
    // from holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.fab = null;
    target.datesView = null;
    target.toolbar = null;
  }
}
