/*
 * Binds ItemFavouriteView's image field from the view's own hierarchy and clears it again on
 * unbind, which may run only once per binding.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

/**
 * Binds the image field. It throws if image is missing or is not an ImageView.
 */
public class ItemFavouriteView_ViewBinding implements Unbinder {
  private ItemFavouriteView target;

  public ItemFavouriteView_ViewBinding(ItemFavouriteView target) {
    // The view itself is the search root, because the custom view contains its own children.
    this(target, target);
  }

  public ItemFavouriteView_ViewBinding(ItemFavouriteView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemFavouriteView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
