/*
 * Binds the header holder of StickyVariantsCheckBoxAdapterTwo to its inflated row. The constructor
 * looks up five views by id and assigns each one to the holder field of the same name. unbind
 * releases them afterwards and is allowed only once.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class StickyVariantsCheckBoxAdapterTwo$HeaderHolder_ViewBinding implements Unbinder {
  private StickyVariantsCheckBoxAdapterTwo.HeaderHolder target;

  public StickyVariantsCheckBoxAdapterTwo$HeaderHolder_ViewBinding(
      StickyVariantsCheckBoxAdapterTwo.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the source view or the view is not of the
    // requested class, so the layout must contain all five ids.
    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    StickyVariantsCheckBoxAdapterTwo.HeaderHolder target = this.target;
    // The target is cleared before the fields are nulled, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTypeContainer = null;
    target.title = null;
    target.titleContainer = null;
    target.showMore = null;
    target.variantsContainer = null;
  }
}
