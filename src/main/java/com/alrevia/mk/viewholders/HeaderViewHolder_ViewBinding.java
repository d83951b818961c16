/*
 * Connects HeaderViewHolder's view fields to the views in a row layout and releases them again.
 * The constructor looks each one up by id in source and assigns it to the matching field of
 * target; unbind drops the target and clears those fields. Only the seven annotated view fields
 * are touched, not api, context or the listeners.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.synnapps.carouselview.CarouselView;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with an error naming the field, if the id is missing from source or the
    // view has another type.
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.iconLayout, "field 'iconLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.tileLayoutMain = Utils.findRequiredViewAsType(source, R.id.tileLayoutMain, "field 'tileLayoutMain'", LinearLayout.class);
    target.tileLayout1 = Utils.findRequiredViewAsType(source, R.id.tileLayout1, "field 'tileLayout1'", LinearLayout.class);
    target.tileLayout2 = Utils.findRequiredViewAsType(source, R.id.tileLayout2, "field 'tileLayout2'", LinearLayout.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    target.sliderMainLayout = Utils.findRequiredViewAsType(source, R.id.sliderMainLayout, "field 'sliderMainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconLayout = null;
    target.mainLayout = null;
    target.tileLayoutMain = null;
    target.tileLayout1 = null;
    target.tileLayout2 = null;
    target.carouselView = null;
    target.sliderMainLayout = null;
  }
}
