/*
 * Binds an ExpectingCouponsFragment to its inflated view, setting the refresh layout, recycler
 * view and empty view by id, and clears those three fields in unbind. Each lookup throws if its id
 * is missing or the view has the wrong type.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class ExpectingCouponsFragment_ViewBinding implements Unbinder {
  private ExpectingCouponsFragment target;

  public ExpectingCouponsFragment_ViewBinding(ExpectingCouponsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpectingCouponsFragment target = this.target;
    // Calling unbind twice throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.emptyView = null;
  }
}
