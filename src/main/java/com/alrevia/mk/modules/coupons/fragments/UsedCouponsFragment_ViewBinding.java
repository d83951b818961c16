/*
 * Sets and clears the three view fields of UsedCouponsFragment. The constructor finds each view by
 * id in the given layout and writes it to the fragment. unbind nulls those fields and the stored
 * fragment, and may be called a single time.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class UsedCouponsFragment_ViewBinding implements Unbinder {
  private UsedCouponsFragment target;

  public UsedCouponsFragment_ViewBinding(UsedCouponsFragment target, View source) {
    this.target = target;

    // Throws when the id has no view or the view has the wrong class, quoting the field name in
    // the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UsedCouponsFragment target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.emptyView = null;
  }
}
