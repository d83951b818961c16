/*
 * Fills the row holder's view fields from its section layout by id and empties them on unbind. A
 * missing id or a wrong view type fails with an exception naming the field. Unbinding twice throws
 * IllegalStateException.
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

public class StickyVariantsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickyVariantsAdapter.ViewHolder target;

  /**
   * Runs from the row holder's ButterKnife.bind call, before the holder's constructor hides the
   * title container and adds the value chips.
   */
  public StickyVariantsAdapter$ViewHolder_ViewBinding(StickyVariantsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
  }

  @Override
  public void unbind() {
    StickyVariantsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the null check.
    this.target = null;

    target.titleContainer = null;
    target.variantsContainer = null;
    target.showMore = null;
    target.viewDivider = null;
    target.titleTypeContainer = null;
  }
}
