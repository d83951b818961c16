/*
 * Connects a TripsFragment to the views of its inflated layout and later disconnects it. The
 * constructor finds each required view by id under the source view, casts it to the field's type
 * and stores it on the fragment. Three views also get debounced click listeners that forward to
 * the fragment's calendar, remove-filter and retry handlers. unbind reverses all of this once, and
 * a second call throws.
 */
package com.alrevia.mk.modules.main.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class TripsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private TripsFragment target;

  /**
   * Held only so unbind can clear this view's listener after the fragment's field has been nulled.
   */
  private View calendarSelectTextView;

  private View removeDateFilterButtonView;

  private View retryCalendarButtonView;

  public TripsFragment_ViewBinding(final TripsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a Spinner; the quoted text names the field in
    // that error.
    target.categoriesSpinner = Utils.findRequiredViewAsType(source, R.id.trips_categories, "field 'categoriesSpinner'", Spinner.class);
    View view;
    // A single lookup serves both the field and the listener, so the description names both.
    view = Utils.findRequiredView(source, R.id.calendarButton, "field 'calendarSelectText' and method 'onCalendarClick'");
    target.calendarSelectText = Utils.castView(view, R.id.calendarButton, "field 'calendarSelectText'", TextView.class);
    calendarSelectTextView = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick, so the handler
    // is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCalendarClick(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.removeDateFilterButton, "field 'removeDateFilterButton' and method 'onRemoveCalendarClick'");
    target.removeDateFilterButton = Utils.castView(view, R.id.removeDateFilterButton, "field 'removeDateFilterButton'", ImageButton.class);
    removeDateFilterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRemoveCalendarClick(clickedView);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.emptyListView = Utils.findRequiredViewAsType(source, R.id.emptyListView, "field 'emptyListView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retryCalendarButton, "field 'retryCalendarButton' and method 'onRetryCalendarClick'");
    target.retryCalendarButton = Utils.castView(view, R.id.retryCalendarButton, "field 'retryCalendarButton'", Button.class);
    retryCalendarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryCalendarClick(clickedView);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
  }

  @Override
  public void unbind() {
    TripsFragment target = this.target;
    // Because target is nulled right after this check, a second call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoriesSpinner = null;
    target.calendarSelectText = null;
    target.recyclerView = null;
    target.removeDateFilterButton = null;
    target.emptyView = null;
    target.emptyListView = null;
    target.retryCalendarButton = null;
    target.refreshLayout = null;

    // Clearing the listeners drops the anonymous classes' reference to the fragment, so views that
    // outlive it don't keep it reachable.
    calendarSelectTextView.setOnClickListener(null);
    calendarSelectTextView = null;
    removeDateFilterButtonView.setOnClickListener(null);
    removeDateFilterButtonView = null;
    retryCalendarButtonView.setOnClickListener(null);
    retryCalendarButtonView = null;
  }
}
