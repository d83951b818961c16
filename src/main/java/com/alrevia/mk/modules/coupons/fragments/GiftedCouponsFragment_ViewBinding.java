/*
 * Binds the three view fields of GiftedCouponsFragment by id from an inflated layout and nulls
 * them again on unbind. Each lookup casts to the field's type, and unbind may run only once.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class GiftedCouponsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw IllegalStateException.
   */
  private GiftedCouponsFragment target;

  public GiftedCouponsFragment_ViewBinding(GiftedCouponsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has a
    // different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftedCouponsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.emptyView = null;
  }
}
