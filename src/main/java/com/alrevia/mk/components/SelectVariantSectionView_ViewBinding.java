/*
 * Fills SelectVariantSectionView's bound fields from the views with matching ids in its layout and
 * sets them back to null on unbind. The fields are package-private, so this class must stay in the
 * same package as the view.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class SelectVariantSectionView_ViewBinding implements Unbinder {
  private SelectVariantSectionView target;

  public SelectVariantSectionView_ViewBinding(SelectVariantSectionView target) {
    this(target, target);
  }

  public SelectVariantSectionView_ViewBinding(SelectVariantSectionView target, View source) {
    this.target = target;

    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleContainer'", TextView.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
    // Unlike the other four, the divider is looked up as a plain View, with no type check.
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    SelectVariantSectionView target = this.target;
    // Only the first unbind succeeds; it clears target, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTypeContainer = null;
    target.titleContainer = null;
    target.variantsContainer = null;
    target.showMore = null;
    target.viewDivider = null;
  }
}
