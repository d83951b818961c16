/*
 * Assigns SubDealsActivity's toolbar and sub deal list fields from views found by ID, and clears
 * them once in unbind, which throws if called again.
 */
package com.alrevia.mk.modules.deal;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SubDealsActivity_ViewBinding implements Unbinder {
  private SubDealsActivity target;

  public SubDealsActivity_ViewBinding(SubDealsActivity target) {
    // Searches from the window decor view; a missing or wrongly typed view throws
    // IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public SubDealsActivity_ViewBinding(SubDealsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.subDealListView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SubDealsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
  }
}
