/*
 * Binds the icon, text and arrow views of an IconLabelView by resource id and nulls them on
 * unbind. Each field must exist in the layout with the stated type, or construction throws.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class IconLabelView_ViewBinding implements Unbinder {
  private IconLabelView target;

  @UiThread
  public IconLabelView_ViewBinding(IconLabelView target) {
    // Uses the target view as its own source.
    this(target, target);
  }

  @UiThread
  public IconLabelView_ViewBinding(IconLabelView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrowIcon, "field 'arrowIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconLabelView target = this.target;
    // The target reference is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
    target.arrowIcon = null;
  }
}
