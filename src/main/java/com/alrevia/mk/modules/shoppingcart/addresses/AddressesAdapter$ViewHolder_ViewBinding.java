/*
 * Assigns the eight views of one address row to the ViewHolder's fields by id, searching from the
 * row's root view, and sets all eight back to null on unbind. The adapter's ViewHolder constructor
 * triggers this binding through ButterKnife.bind, so every row has all its views in place before
 * onBindViewHolder touches them.
 */
package com.alrevia.mk.modules.shoppingcart.addresses;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class AddressesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressesAdapter.ViewHolder target;

  /**
   * source is the inflated addresses_item row. Each id must exist in it with the listed view
   * class, otherwise the lookup fails and its message names the field from the description string.
   */
  public AddressesAdapter$ViewHolder_ViewBinding(AddressesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemWrapper = Utils.findRequiredViewAsType(source, R.id.item_wrapper, "field 'itemWrapper'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressTextView'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.city_municipality_text, "field 'cityTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneTextView'", TextView.class);
    target.defaultAddr = Utils.findRequiredViewAsType(source, R.id.default_addr, "field 'defaultAddr'", RadioButton.class);
    target.deleteAddressBtn = Utils.findRequiredViewAsType(source, R.id.delete_address_btn, "field 'deleteAddressBtn'", ImageView.class);
    target.changeAddressBtn = Utils.findRequiredViewAsType(source, R.id.change_btn, "field 'changeAddressBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddressesAdapter.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemWrapper = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.cityTextView = null;
    target.phoneTextView = null;
    target.defaultAddr = null;
    target.deleteAddressBtn = null;
    target.changeAddressBtn = null;
  }
}
