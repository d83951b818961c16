/*
 * Looks up the header row's title, title container, show-more button and variants container inside
 * the inflated view, and stores them on a HeaderHolder. Calling unbind later nulls those fields,
 * and it may be called only once.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class StickyVariantsRadioAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private StickyVariantsRadioAdapter.HeaderHolder target;

  public StickyVariantsRadioAdapter$HeaderHolder_ViewBinding(StickyVariantsRadioAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", RadioButton.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    StickyVariantsRadioAdapter.HeaderHolder target = this.target;
    // A second unbind call throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleContainer = null;
    target.showMore = null;
    target.variantsContainer = null;
  }
}
