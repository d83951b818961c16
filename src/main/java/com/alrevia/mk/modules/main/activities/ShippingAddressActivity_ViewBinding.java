/*
 * Binds ShippingAddressActivity's layout views to its annotated fields and routes save-button
 * clicks to onContinueClick; unbind clears the fields and detaches that listener. The one-argument
 * constructor searches the activity's decor view, so the layout must already be set. onCreate does
 * this by calling setContentView before ButterKnife.bind.
 */
package com.alrevia.mk.modules.main.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;

public class ShippingAddressActivity_ViewBinding implements Unbinder {
  private ShippingAddressActivity target;

  private View view7f0903d3;

  public ShippingAddressActivity_ViewBinding(ShippingAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShippingAddressActivity_ViewBinding(final ShippingAddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.addressTxt = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTxt'", EditText.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", EditText.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.citySpinner, "field 'citySpinner'", CustomSpinnerView.class);
    target.municipalityWrapper = Utils.findRequiredViewAsType(source, R.id.municipality_wrapper, "field 'municipalityWrapper'", LinearLayout.class);
    target.municipalitySpinner = Utils.findRequiredViewAsType(source, R.id.municipalitySpinner, "field 'municipalitySpinner'", CustomSpinnerView.class);
    // The save button is both a field and a click source, so it is found once, cast for the field,
    // and kept in view7f0903d3 for unbind.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onContinueClick'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    view7f0903d3 = view;
    // The debouncing listener drops a second tap that lands before the first is handled, so a fast
    // double tap calls onContinueClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShippingAddressActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.name = null;
    target.addressTxt = null;
    target.number = null;
    target.citySpinner = null;
    target.municipalityWrapper = null;
    target.municipalitySpinner = null;
    target.saveButton = null;

    // Removing the listener drops the anonymous class that captures target, so the button no
    // longer holds the activity.
    view7f0903d3.setOnClickListener(null);
    view7f0903d3 = null;
  }
}
