/*
 * Assigns the six views of ToggleLabelView from ids in source and sets them back to null on
 * unbind. The fields iconArrow and arrowIcon come from two different ids, so they are separate
 * image views.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class ToggleLabelView_ViewBinding implements Unbinder {
  private ToggleLabelView target;

  public ToggleLabelView_ViewBinding(ToggleLabelView target) {
    this(target, target);
  }

  public ToggleLabelView_ViewBinding(ToggleLabelView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, so the layout must contain
    // all six ids with these types.
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.iconCheck, "field 'iconCheck'", ImageView.class);
    target.checkView = Utils.findRequiredViewAsType(source, R.id.checkView, "field 'checkView'", CheckBox.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.subText, "field 'subText'", TextView.class);
    target.iconArrow = Utils.findRequiredViewAsType(source, R.id.iconArrow, "field 'iconArrow'", ImageView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrowIcon, "field 'arrowIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ToggleLabelView target = this.target;
    // Only one unbind is allowed; the first leaves target null, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconCheck = null;
    target.checkView = null;
    target.text = null;
    target.subText = null;
    target.iconArrow = null;
    target.arrowIcon = null;
  }
}
