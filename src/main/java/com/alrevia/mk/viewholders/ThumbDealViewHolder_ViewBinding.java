/*
 * Fills the five view fields of a ThumbDealViewHolder from its item view and nulls them again on
 * unbind. It is created through ButterKnife.bind in the holder's constructor.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class ThumbDealViewHolder_ViewBinding implements Unbinder {
  private ThumbDealViewHolder target;

  public ThumbDealViewHolder_ViewBinding(ThumbDealViewHolder target, View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.itemImage, "field 'itemImage'", ImageView.class);
    // The itemPriceView field is filled from the itemOriginalPriceView id, so the field and id
    // names differ here. A missing id or a wrong view class throws while the holder is being
    // built.
    target.itemPriceView = Utils.findRequiredViewAsType(source, R.id.itemOriginalPriceView, "field 'itemPriceView'", TextView.class);
    target.itemDiscountedPriceView = Utils.findRequiredViewAsType(source, R.id.itemDiscountedPriceView, "field 'itemDiscountedPriceView'", TextView.class);
    target.freeShippingView = Utils.findRequiredViewAsType(source, R.id.itemFreeShippingView, "field 'freeShippingView'", TextView.class);
    target.imgBadgeLeft = Utils.findRequiredViewAsType(source, R.id.imgBadgeLeft, "field 'imgBadgeLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThumbDealViewHolder target = this.target;
    // Because target is cleared first, a second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemPriceView = null;
    target.itemDiscountedPriceView = null;
    target.freeShippingView = null;
    target.imgBadgeLeft = null;
  }
}
