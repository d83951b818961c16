/*
 * Fills the check box view's two public fields from views found by id under the given root. Unbind
 * sets both fields to null and can succeed only once.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CustomCheckBoxView_ViewBinding implements Unbinder {
  private CustomCheckBoxView target;

  public CustomCheckBoxView_ViewBinding(CustomCheckBoxView target) {
    this(target, target);
  }

  public CustomCheckBoxView_ViewBinding(CustomCheckBoxView target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the found view has a different type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBoxCustom, "field 'checkBox'", CheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomCheckBoxView target = this.target;
    // The target is cleared right after this check, so a repeated unbind always lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.textView = null;
  }
}
