/*
 * ButterKnife binder for SectionHeaderView: it assigns each annotated field by looking up its id
 * in a source view, and clears them all in unbind. The single-argument constructor uses the view
 * itself as the source, which matches ButterKnife.bind(this) in SectionHeaderView.init. A binder
 * can be unbound once; a second unbind throws.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SectionHeaderView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks the bindings as already cleared.
   */
  private SectionHeaderView target;

  public SectionHeaderView_ViewBinding(SectionHeaderView target) {
    // The view is its own source because its layout was inflated into it.
    this(target, target);
  }

  public SectionHeaderView_ViewBinding(SectionHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field. Any layout change that drops or retypes one of these ids breaks
    // construction.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'itemTitle'", TextView.class);
    target.itemLimited = Utils.findRequiredViewAsType(source, R.id.itemLimited, "field 'itemLimited'", TextView.class);
    target.layRemaining = Utils.findRequiredViewAsType(source, R.id.layRemaining, "field 'layRemaining'", LinearLayout.class);
    target.itemRemaining = Utils.findRequiredViewAsType(source, R.id.itemRemaining, "field 'itemRemaining'", TextView.class);
    target.itemBought = Utils.findRequiredViewAsType(source, R.id.itemBought, "field 'itemBought'", TextView.class);
    target.boughtSuffix = Utils.findRequiredViewAsType(source, R.id.boughtSuffix, "field 'boughtSuffix'", TextView.class);
    target.itemOriginalPrice = Utils.findRequiredViewAsType(source, R.id.itemOriginalPrice, "field 'itemOriginalPrice'", TextView.class);
    target.itemDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.itemDiscountedPrice, "field 'itemDiscountedPrice'", TextView.class);
    target.pricesLayout = Utils.findRequiredViewAsType(source, R.id.pricesLayout, "field 'pricesLayout'", LinearLayout.class);
    target.layLimitedTime = Utils.findRequiredViewAsType(source, R.id.layLimitedTime, "field 'layLimitedTime'", LinearLayout.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.itemTime, "field 'itemTime'", TextView.class);
    target.itemTimeBottom = Utils.findRequiredViewAsType(source, R.id.itemTimeBottom, "field 'itemTimeBottom'", TextView.class);
    target.itemTimeIcon = Utils.findRequiredViewAsType(source, R.id.itemTimeIcon, "field 'itemTimeIcon'", ImageView.class);
    target.itemTimeLayout = Utils.findRequiredViewAsType(source, R.id.itemTimeLayout, "field 'itemTimeLayout'", LinearLayout.class);
    target.layBought = Utils.findRequiredViewAsType(source, R.id.layBought, "field 'layBought'", LinearLayout.class);
    // timeDivider is declared as a plain View, so it needs no type cast.
    target.timeDivider = Utils.findRequiredView(source, R.id.timeDivider, "field 'timeDivider'");
    target.itemLimitedDivider = Utils.findRequiredViewAsType(source, R.id.itemLimitedDivider, "field 'itemLimitedDivider'", TextView.class);
    target.itemHeaderLayout = Utils.findRequiredViewAsType(source, R.id.itemHeaderLayout, "field 'itemHeaderLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SectionHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the throw above catches any repeat call.
    this.target = null;

    // After this, the header view's setters would dereference null fields and must not be called.
    target.itemTitle = null;
    target.itemLimited = null;
    target.layRemaining = null;
    target.itemRemaining = null;
    target.itemBought = null;
    target.boughtSuffix = null;
    target.itemOriginalPrice = null;
    target.itemDiscountedPrice = null;
    target.pricesLayout = null;
    target.layLimitedTime = null;
    target.itemTime = null;
    target.itemTimeBottom = null;
    target.itemTimeIcon = null;
    target.itemTimeLayout = null;
    target.layBought = null;
    target.timeDivider = null;
    target.itemLimitedDivider = null;
    target.itemHeaderLayout = null;
  }
}
