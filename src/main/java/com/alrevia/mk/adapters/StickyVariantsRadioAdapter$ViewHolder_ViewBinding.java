/*
 * Looks up the title container, variants container and show-more button for a content row, and
 * assigns them to a ViewHolder. The unbind method nulls them again and may run only once per
 * binding.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class StickyVariantsRadioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickyVariantsRadioAdapter.ViewHolder target;

  public StickyVariantsRadioAdapter$ViewHolder_ViewBinding(StickyVariantsRadioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The content row inflates the same layout as the header, so the same three ids must exist
    // there.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", RadioButton.class);
  }

  @Override
  public void unbind() {
    StickyVariantsRadioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat unbind fail at the null check above.
    this.target = null;

    target.titleContainer = null;
    target.variantsContainer = null;
    target.showMore = null;
  }
}
