/*
 * Fills the six view fields of a VariantListAdapter.ViewHolder from an inflated row, then clears
 * them on unbind. The constructor does all lookups at once, and unbind can succeed only once per
 * binding.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

/**
 * Binds and unbinds the views of {@link VariantListAdapter.ViewHolder}.
 */
public class VariantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VariantListAdapter.ViewHolder target;

  public VariantListAdapter$ViewHolder_ViewBinding(VariantListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id in the row and casts it to the given class. The quoted
    // field name is only used in the error raised when a required view is absent or has the wrong
    // type.
    target.variantsListOriginalPrice = Utils.findRequiredViewAsType(source, R.id.variantsListOriginalPrice, "field 'variantsListOriginalPrice'", TextView.class);
    // The field name and the id differ here, so renaming either one means editing this line and
    // the matching annotation in the holder.
    target.variantsDiscountPrice = Utils.findRequiredViewAsType(source, R.id.variantsListDiscountPrice, "field 'variantsDiscountPrice'", TextView.class);
    target.variantsListArrowMore = Utils.findRequiredViewAsType(source, R.id.variantsListArrowMore, "field 'variantsListArrowMore'", ImageView.class);
    target.variantsName = Utils.findRequiredViewAsType(source, R.id.variantsListName, "field 'variantsName'", TextView.class);
    target.variantsLisExpired = Utils.findRequiredViewAsType(source, R.id.variantsLisExpired, "field 'variantsLisExpired'", TextView.class);
    target.variantsLayout = Utils.findRequiredViewAsType(source, R.id.variantsLayout, "field 'variantsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VariantListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before its fields are nulled, so any later call takes the exception path
    // above.
    this.target = null;

    target.variantsListOriginalPrice = null;
    target.variantsDiscountPrice = null;
    target.variantsListArrowMore = null;
    target.variantsName = null;
    target.variantsLisExpired = null;
    target.variantsLayout = null;
  }
}
