/*
 * Connects the five view fields of ShippingTypesActivity to the views with matching ids, and
 * disconnects them again. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one searches any root passed in. unbind() nulls every field and may run
 * only once.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class ShippingTypesActivity_ViewBinding implements Unbinder {
  private ShippingTypesActivity target;

  @UiThread
  public ShippingTypesActivity_ViewBinding(ShippingTypesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShippingTypesActivity_ViewBinding(ShippingTypesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another class, so layout and fields must match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioContainer = Utils.findRequiredViewAsType(source, R.id.radioContainer, "field 'radioContainer'", RadioGroup.class);
    target.shippingDescription = Utils.findRequiredViewAsType(source, R.id.shippingDescription, "field 'shippingDescription'", LinearLayout.class);
    target.tresholdText = Utils.findRequiredViewAsType(source, R.id.tresholdText, "field 'tresholdText'", TextView.class);
    target.onBoldTextClick = Utils.findRequiredViewAsType(source, R.id.onBoldTextClick, "field 'onBoldTextClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingTypesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() find null and throw.
    this.target = null;

    target.toolbar = null;
    target.radioContainer = null;
    target.shippingDescription = null;
    target.tresholdText = null;
    target.onBoldTextClick = null;
  }
}
