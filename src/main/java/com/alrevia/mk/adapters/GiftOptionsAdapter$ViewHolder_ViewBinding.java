/*
 * Finds the gift option label by id in the row view and stores it in
 * GiftOptionsAdapter.ViewHolder; unbind sets it back to null and throws if called a second time.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class GiftOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftOptionsAdapter.ViewHolder target;

  public GiftOptionsAdapter$ViewHolder_ViewBinding(GiftOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not a TextView.
    target.giftOptionItem = Utils.findRequiredViewAsType(source, R.id.gift_option_item, "field 'giftOptionItem'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftOptionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftOptionItem = null;
  }
}
