/*
 * Binds SelectView's single text view by id from its layout and clears it again on unbind, which
 * may be called only once.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SelectView_ViewBinding implements Unbinder {
  private SelectView target;

  public SelectView_ViewBinding(SelectView target) {
    this(target, target);
  }

  public SelectView_ViewBinding(SelectView target, View source) {
    this.target = target;

    // Throws if the layout lacks text_or_color or if that view is not a TextView.
    target.textOrColorContainer = Utils.findRequiredViewAsType(source, R.id.text_or_color, "field 'textOrColorContainer'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOrColorContainer = null;
  }
}
