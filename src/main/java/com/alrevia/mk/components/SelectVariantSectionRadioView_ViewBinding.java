/*
 * Connects the view fields of SelectVariantSectionRadioView to the views with matching ids in its
 * inflated layout, and clears them again on unbind. ButterKnife.bind(this) in that view creates an
 * instance with the view as both target and source.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class SelectVariantSectionRadioView_ViewBinding implements Unbinder {
  private SelectVariantSectionRadioView target;

  public SelectVariantSectionRadioView_ViewBinding(SelectVariantSectionRadioView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so the
   * layout must contain all four ids.
   */
  public SelectVariantSectionRadioView_ViewBinding(SelectVariantSectionRadioView target,
      View source) {
    this.target = target;

    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleContainer'", TextView.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectVariantSectionRadioView target = this.target;
    // Unbind may run only once; the first call leaves target null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTypeContainer = null;
    target.titleContainer = null;
    target.variantsContainer = null;
    target.showMore = null;
  }
}
