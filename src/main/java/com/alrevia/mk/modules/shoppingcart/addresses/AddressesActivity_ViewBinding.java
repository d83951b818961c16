/*
 * Finds the activity's toolbar, list and add button by id and assigns them to its fields; unbind
 * sets them back to null. The one-argument constructor searches the window's decor view. Each
 * description string names the field in the error raised when a required view is missing or has
 * the wrong type.
 */
package com.alrevia.mk.modules.shoppingcart.addresses;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class AddressesActivity_ViewBinding implements Unbinder {
  private AddressesActivity target;

  public AddressesActivity_ViewBinding(AddressesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressesActivity_ViewBinding(AddressesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.addAddrBtn = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddrBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressesActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.addAddrBtn = null;
  }
}
