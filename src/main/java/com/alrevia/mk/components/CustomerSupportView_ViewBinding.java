/*
 * Routes clicks on the customerSupportView view to CustomerSupportView.onCustomerClick. It keeps
 * that view so unbind can remove the listener again.
 */
package com.alrevia.mk.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CustomerSupportView_ViewBinding implements Unbinder {
  private CustomerSupportView target;

  private View view;

  public CustomerSupportView_ViewBinding(CustomerSupportView target) {
    this(target, target);
  }

  public CustomerSupportView_ViewBinding(final CustomerSupportView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.customerSupportView, "method 'onCustomerClick'");
    this.view = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing the listener stops the view from calling into the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
