/*
 * Connects GDealsFragment's annotated view fields to views found by id in the inflated layout. It
 * also routes clicks on the map icon to onMapIconClicked. unbind sets each of those fields to
 * null, detaches the click listener and refuses to run a second time.
 */
package com.alrevia.mk.modules.main.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class GDealsFragment_ViewBinding implements Unbinder {
  private GDealsFragment target;

  /**
   * Kept so unbind can remove the click listener it installs.
   */
  private View iconMapView;

  public GDealsFragment_ViewBinding(final GDealsFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout. refreshLayout and progressBar
    // use optional lookups and may end up null.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ProgressBar.class);
    target.emptyViewLayout = Utils.findRequiredViewAsType(source, R.id.emptyViewLayout, "field 'emptyViewLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.txtLoadingMap = Utils.findRequiredViewAsType(source, R.id.txt_loading_map, "field 'txtLoadingMap'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_map, "field 'iconMap' and method 'onMapIconClicked'");
    target.iconMap = Utils.castView(view, R.id.icon_map, "field 'iconMap'", ImageView.class);
    iconMapView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapIconClicked();
      }
    });
    target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", TextView.class);
    target.spinnerOverLay = Utils.findRequiredView(source, R.id.spinnerOverLay, "field 'spinnerOverLay'");
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar_wrapper, "field 'progressBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GDealsFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.emptyView = null;
    target.emptyViewLayout = null;
    target.refreshLayout = null;
    target.txtLoadingMap = null;
    target.iconMap = null;
    target.categories = null;
    target.spinnerOverLay = null;
    target.progressBar = null;

    iconMapView.setOnClickListener(null);
    iconMapView = null;
  }
}
