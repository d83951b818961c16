/*
 * Assigns and releases the three view fields of RefundedCouponsFragment. The constructor looks
 * each view up by id in the inflated layout and stores it on the fragment. unbind clears those
 * fields and the held fragment, and may run only once.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class RefundedCouponsFragment_ViewBinding implements Unbinder {
  private RefundedCouponsFragment target;

  public RefundedCouponsFragment_ViewBinding(RefundedCouponsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in its message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RefundedCouponsFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.emptyView = null;
  }
}
