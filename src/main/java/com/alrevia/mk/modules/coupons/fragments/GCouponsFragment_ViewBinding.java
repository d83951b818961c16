/*
 * Fills the four bound view fields of GCouponsFragment from an inflated layout and clears them
 * again. The constructor looks up each required view by id and casts it, and unbind nulls those
 * same fields. unbind may run only once.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class GCouponsFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected and rejected.
   */
  private GCouponsFragment target;

  public GCouponsFragment_ViewBinding(GCouponsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or the
    // view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
    // Here emptyView is a ProgressBar and emptyViewLayout a LinearLayout, matching the field types
    // in GCouponsFragment.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ProgressBar.class);
    target.emptyViewLayout = Utils.findRequiredViewAsType(source, R.id.emptyViewLayout, "field 'emptyViewLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GCouponsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.emptyView = null;
    target.emptyViewLayout = null;
  }
}
