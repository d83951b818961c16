/*
 * Assigns SimilarDealsViewHolder's six view fields from a row layout and clears them on unbind.
 * Each lookup by id in source checks the view's type and throws, naming the field, when the id is
 * missing or the type differs.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SimilarDealsViewHolder_ViewBinding implements Unbinder {
  private SimilarDealsViewHolder target;

  public SimilarDealsViewHolder_ViewBinding(SimilarDealsViewHolder target, View source) {
    this.target = target;

    // root is bound from the id similarRootView and similarImage from similarImageView; the other
    // field names match their ids.
    target.root = Utils.findRequiredViewAsType(source, R.id.similarRootView, "field 'root'", LinearLayout.class);
    target.similarImage = Utils.findRequiredViewAsType(source, R.id.similarImageView, "field 'similarImage'", ImageView.class);
    target.similarTitle = Utils.findRequiredViewAsType(source, R.id.similarTitle, "field 'similarTitle'", TextView.class);
    target.similarCompany = Utils.findRequiredViewAsType(source, R.id.similarCompany, "field 'similarCompany'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.originalPrice, "field 'originalPrice'", TextView.class);
    target.discountedPrice = Utils.findRequiredViewAsType(source, R.id.discountedPrice, "field 'discountedPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; a second unbind finds
    // null and throws.
    SimilarDealsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.similarImage = null;
    target.similarTitle = null;
    target.similarCompany = null;
    target.originalPrice = null;
    target.discountedPrice = null;
  }
}
