/*
 * Sets two fields of PreReservationSelectActivity to views found by id under a root view, and
 * unbind sets them back to null. The one-argument constructor uses the window's decor view as that
 * root. findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.alrevia.mk.modules.prereservation;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

/**
 * Binds PreReservationSelectActivity's toolbar and fragment container.
 */
public class PreReservationSelectActivity_ViewBinding implements Unbinder {
  private PreReservationSelectActivity target;

  public PreReservationSelectActivity_ViewBinding(PreReservationSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreReservationSelectActivity_ViewBinding(PreReservationSelectActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PreReservationSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.toolbar = null;
    target.fragmentContainer = null;
  }
}
