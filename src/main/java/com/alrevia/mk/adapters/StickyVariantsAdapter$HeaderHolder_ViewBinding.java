/*
 * Fills the header holder's view fields from the inflated section layout by id and empties them
 * again on unbind. Each lookup fails with an exception naming the field when the id is absent or,
 * for typed lookups, when the view has another type. An instance unbinds once; a second call
 * throws IllegalStateException.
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

public class StickyVariantsAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private StickyVariantsAdapter.HeaderHolder target;

  public StickyVariantsAdapter$HeaderHolder_ViewBinding(StickyVariantsAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    // The divider is looked up without a type check, as a plain View.
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    StickyVariantsAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are emptied, so a repeated unbind hits the check
    // above.
    this.target = null;

    target.titleTypeContainer = null;
    target.title = null;
    target.titleContainer = null;
    target.showMore = null;
    target.variantsContainer = null;
    target.viewDivider = null;
  }
}
