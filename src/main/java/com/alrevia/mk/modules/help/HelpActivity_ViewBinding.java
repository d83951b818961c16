/*
 * Fills HelpActivity's toolbar and helpListView fields with views found by id, failing if a view
 * is missing or has the wrong type, and clears both fields on unbind.
 */
package com.alrevia.mk.modules.help;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.helpListView = Utils.findRequiredViewAsType(source, R.id.helpListView, "field 'helpListView'", ListView.class);
  }

  @Override public void unbind() {
    HelpActivity target = this.target;
    // Unbinding works once; target is already null on a second call, so it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.helpListView = null;
  }
}
