/*
 * Finds the five views CustomSpinnerView uses under a source view, checks each one's type and
 * stores it in the matching field. unbind clears those fields again.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CustomSpinnerView_ViewBinding implements Unbinder {
  private CustomSpinnerView target;

  public CustomSpinnerView_ViewBinding(CustomSpinnerView target) {
    // Uses the target itself as the source, since its layout is inflated into it.
    this(target, target);
  }

  public CustomSpinnerView_ViewBinding(CustomSpinnerView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, so binding fails at construction
    // instead of at first use.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.spinnerIcon = Utils.findRequiredViewAsType(source, R.id.spinnerIcon, "field 'spinnerIcon'", ImageView.class);
    target.spinnerText = Utils.findRequiredViewAsType(source, R.id.spinnerText, "field 'spinnerText'", TextView.class);
    target.spinnerExtraText = Utils.findRequiredViewAsType(source, R.id.spinnerExtraText, "field 'spinnerExtraText'", TextView.class);
    target.spinnerDropIcon = Utils.findRequiredViewAsType(source, R.id.spinnerDropIcon, "field 'spinnerDropIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomSpinnerView target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.spinnerIcon = null;
    target.spinnerText = null;
    target.spinnerExtraText = null;
    target.spinnerDropIcon = null;
  }
}
