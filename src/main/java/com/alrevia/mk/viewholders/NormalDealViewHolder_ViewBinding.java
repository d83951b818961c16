/*
 * Connects NormalDealViewHolder's thirteen view fields to the views of a deal row and clears them
 * again. The constructor finds each view by id in source, checks its type and assigns it to
 * target. unbind forgets the target and sets each of those fields to null.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.components.ItemFavouriteView;

public class NormalDealViewHolder_ViewBinding implements Unbinder {
  private NormalDealViewHolder target;

  public NormalDealViewHolder_ViewBinding(NormalDealViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, with the quoted field name in the message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.itemImage, "field 'itemImage'", RoundedImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'itemTitle'", TextView.class);
    target.itemFavouriteView = Utils.findRequiredViewAsType(source, R.id.itemFavouriteView, "field 'itemFavouriteView'", ItemFavouriteView.class);
    // The field name and id differ here: freeShippingView comes from itemFreeShippingView.
    target.freeShippingView = Utils.findRequiredViewAsType(source, R.id.itemFreeShippingView, "field 'freeShippingView'", TextView.class);
    target.itemBoughtImage = Utils.findRequiredViewAsType(source, R.id.itemBoughtImage, "field 'itemBoughtImage'", ImageView.class);
    target.itemBoughtView = Utils.findRequiredViewAsType(source, R.id.itemBoughtView, "field 'itemBoughtView'", TextView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.itemDescription, "field 'itemDescription'", TextView.class);
    target.itemBottomControls = Utils.findRequiredViewAsType(source, R.id.itemBottomControls, "field 'itemBottomControls'", LinearLayout.class);
    // itemPriceView is bound to the original-price view, which populateViewHolder strikes through.
    target.itemPriceView = Utils.findRequiredViewAsType(source, R.id.itemOriginalPriceView, "field 'itemPriceView'", TextView.class);
    target.itemDiscountedPriceView = Utils.findRequiredViewAsType(source, R.id.itemDiscountedPriceView, "field 'itemDiscountedPriceView'", TextView.class);
    target.itemShareButton = Utils.findRequiredViewAsType(source, R.id.itemShareButton, "field 'itemShareButton'", ImageButton.class);
    target.imgBadgeLeft = Utils.findRequiredViewAsType(source, R.id.imgBadgeLeft, "field 'imgBadgeLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Keeps target in a local so its fields can still be nulled after this.target is cleared.
    NormalDealViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.itemImage = null;
    target.itemTitle = null;
    target.itemFavouriteView = null;
    target.freeShippingView = null;
    target.itemBoughtImage = null;
    target.itemBoughtView = null;
    target.itemDescription = null;
    target.itemBottomControls = null;
    target.itemPriceView = null;
    target.itemDiscountedPriceView = null;
    target.itemShareButton = null;
    target.imgBadgeLeft = null;
  }
}
