/*
 * Binds the icon, edit field and counter of an IconEditView by resource id and clears them on
 * unbind. Each lookup throws if the view is missing or has another type, so the layout must hold
 * all three ids.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class IconEditView_ViewBinding implements Unbinder {
  private IconEditView target;

  @UiThread
  public IconEditView_ViewBinding(IconEditView target) {
    // The target view is also the source that is searched.
    this(target, target);
  }

  @UiThread
  public IconEditView_ViewBinding(IconEditView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.editCountView = Utils.findRequiredViewAsType(source, R.id.editCountView, "field 'editCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconEditView target = this.target;
    // Unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.edit = null;
    target.editCountView = null;
  }
}
