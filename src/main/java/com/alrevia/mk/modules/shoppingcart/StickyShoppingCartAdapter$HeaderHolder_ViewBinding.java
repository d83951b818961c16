/*
 * Looks up the three views of a cart header row by id and stores them in a HeaderHolder, then
 * clears them when asked. The constructor fills the holder's fields from the row's root view, and
 * unbind drops the holder reference and nulls those fields.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class StickyShoppingCartAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private StickyShoppingCartAdapter.HeaderHolder target;

  public StickyShoppingCartAdapter$HeaderHolder_ViewBinding(StickyShoppingCartAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'headerTitle'", TextView.class);
    target.companyCheckBox = Utils.findRequiredViewAsType(source, R.id.company_check, "field 'companyCheckBox'", CheckBox.class);
    target.item_container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'item_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StickyShoppingCartAdapter.HeaderHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.companyCheckBox = null;
    target.item_container = null;
  }
}
