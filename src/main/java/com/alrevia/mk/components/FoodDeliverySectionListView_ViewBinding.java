/*
 * Binds seven views of a FoodDeliverySectionListView to its fields by resource id, and later
 * clears them. The constructor looks up each required view in the source view and stores it on the
 * target. unbind drops the target reference and nulls the same seven fields, so a binding instance
 * can be unbound only once.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class FoodDeliverySectionListView_ViewBinding implements Unbinder {
  private FoodDeliverySectionListView target;

  @UiThread
  public FoodDeliverySectionListView_ViewBinding(FoodDeliverySectionListView target) {
    // With no separate source, the target view itself is searched, which suits a view that has
    // already inflated its own layout.
    this(target, target);
  }

  @UiThread
  public FoodDeliverySectionListView_ViewBinding(FoodDeliverySectionListView target, View source) {
    this.target = target;

    target.itemVariantImage = Utils.findRequiredViewAsType(source, R.id.itemVariantImage, "field 'itemVariantImage'", ImageView.class);
    // The field titleContainer is filled from the view with id itemTitle; findRequiredViewAsType
    // throws if an id is absent or the view has another type.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'titleContainer'", TextView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.itemDescription, "field 'itemDescription'", TextView.class);
    target.layoutsSize = Utils.findRequiredViewAsType(source, R.id.layoutsSize, "field 'layoutsSize'", RelativeLayout.class);
    target.itemPriceOriginal = Utils.findRequiredViewAsType(source, R.id.itemPriceOriginal, "field 'itemPriceOriginal'", TextView.class);
    target.itemPriceDiscount = Utils.findRequiredViewAsType(source, R.id.itemPriceDiscount, "field 'itemPriceDiscount'", TextView.class);
    target.dealOptionText = Utils.findRequiredViewAsType(source, R.id.dealOptionText, "field 'dealOptionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodDeliverySectionListView target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemVariantImage = null;
    target.titleContainer = null;
    target.itemDescription = null;
    target.layoutsSize = null;
    target.itemPriceOriginal = null;
    target.itemPriceDiscount = null;
    target.dealOptionText = null;
  }
}
