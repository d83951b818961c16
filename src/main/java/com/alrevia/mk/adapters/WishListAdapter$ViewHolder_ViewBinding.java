/*
 * Fills the fourteen view fields of a WishListAdapter.ViewHolder from a deal row, then nulls them
 * on unbind. Each field is looked up by id and cast to its declared type, and a missing view or
 * wrong type fails at construction. Unbind may run once: a second call throws.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.components.ItemFavouriteView;

/**
 * Binds and unbinds the views of {@link WishListAdapter.ViewHolder}.
 */
public class WishListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WishListAdapter.ViewHolder target;

  public WishListAdapter$ViewHolder_ViewBinding(WishListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message when the lookup fails.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    // The row must supply a RoundedImageView under this id, or the cast check fails.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.itemImage, "field 'itemImage'", RoundedImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'itemTitle'", TextView.class);
    target.itemFavouriteView = Utils.findRequiredViewAsType(source, R.id.itemFavouriteView, "field 'itemFavouriteView'", ItemFavouriteView.class);
    // Field freeShippingView is bound from id itemFreeShippingView, so the names do not match one
    // to one.
    target.freeShippingView = Utils.findRequiredViewAsType(source, R.id.itemFreeShippingView, "field 'freeShippingView'", TextView.class);
    target.itemBoughtImage = Utils.findRequiredViewAsType(source, R.id.itemBoughtImage, "field 'itemBoughtImage'", ImageView.class);
    target.itemBoughtView = Utils.findRequiredViewAsType(source, R.id.itemBoughtView, "field 'itemBoughtView'", TextView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.itemDescription, "field 'itemDescription'", TextView.class);
    target.itemBottomControls = Utils.findRequiredViewAsType(source, R.id.itemBottomControls, "field 'itemBottomControls'", LinearLayout.class);
    target.pricesLayout = Utils.findRequiredViewAsType(source, R.id.pricesLayout, "field 'pricesLayout'", LinearLayout.class);
    // The original price view is stored in field itemPriceView, not in a field named after its id.
    target.itemPriceView = Utils.findRequiredViewAsType(source, R.id.itemOriginalPriceView, "field 'itemPriceView'", TextView.class);
    target.itemDiscountedPriceView = Utils.findRequiredViewAsType(source, R.id.itemDiscountedPriceView, "field 'itemDiscountedPriceView'", TextView.class);
    target.itemShareButton = Utils.findRequiredViewAsType(source, R.id.itemShareButton, "field 'itemShareButton'", ImageButton.class);
    // The checkbox id uses snake case while the field is checkBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    WishListAdapter.ViewHolder target = this.target;
    // Guards against a repeat unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields makes every later call fail at the check above.
    this.target = null;

    // Every bound field is nulled so the holder stops referencing the row's views.
    target.mainLayout = null;
    target.itemImage = null;
    target.itemTitle = null;
    target.itemFavouriteView = null;
    target.freeShippingView = null;
    target.itemBoughtImage = null;
    target.itemBoughtView = null;
    target.itemDescription = null;
    target.itemBottomControls = null;
    target.pricesLayout = null;
    target.itemPriceView = null;
    target.itemDiscountedPriceView = null;
    target.itemShareButton = null;
    target.checkBox = null;
  }
}
