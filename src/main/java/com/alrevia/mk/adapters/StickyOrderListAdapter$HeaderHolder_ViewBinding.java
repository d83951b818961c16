/*
 * Binds the six view fields of a StickyOrderListAdapter.HeaderHolder from an inflated order row
 * and later releases them. The constructor looks up each view by id in source and stores it on the
 * holder. unbind nulls the same fields and drops the holder reference, so each binding can be
 * released only once.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class StickyOrderListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected and
   * rejected.
   */
  private StickyOrderListAdapter.HeaderHolder target;

  public StickyOrderListAdapter$HeaderHolder_ViewBinding(StickyOrderListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from source or the
    // view has another type. The inflated layout must therefore contain all six ids.
    target.myOrderCode = Utils.findRequiredViewAsType(source, R.id.myOrderCode, "field 'myOrderCode'", TextView.class);
    target.myOrderDate = Utils.findRequiredViewAsType(source, R.id.myOrderDate, "field 'myOrderDate'", TextView.class);
    target.myOrderStatus = Utils.findRequiredViewAsType(source, R.id.myOrderStatus, "field 'myOrderStatus'", TextView.class);
    target.myOrderSum = Utils.findRequiredViewAsType(source, R.id.myOrderSum, "field 'myOrderSum'", TextView.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.paymentButton = Utils.findRequiredViewAsType(source, R.id.paymentButton, "field 'paymentButton'", Button.class);
  }

  @Override
  public void unbind() {
    StickyOrderListAdapter.HeaderHolder target = this.target;
    // Reading the field into a local before nulling it lets the holder's fields be cleared after
    // the binding has already forgotten it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrderCode = null;
    target.myOrderDate = null;
    target.myOrderStatus = null;
    target.myOrderSum = null;
    target.variantsContainer = null;
    target.paymentButton = null;
  }
}
