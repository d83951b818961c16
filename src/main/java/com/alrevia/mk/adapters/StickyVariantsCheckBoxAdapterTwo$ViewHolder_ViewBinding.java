/*
 * Binds the row holder of StickyVariantsCheckBoxAdapterTwo to its row. The constructor finds four
 * views by id and stores them in the holder, and unbind sets them back to null. Unbinding is
 * allowed once for each binding.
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

public class StickyVariantsCheckBoxAdapterTwo$ViewHolder_ViewBinding implements Unbinder {
  private StickyVariantsCheckBoxAdapterTwo.ViewHolder target;

  public StickyVariantsCheckBoxAdapterTwo$ViewHolder_ViewBinding(
      StickyVariantsCheckBoxAdapterTwo.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or the wrong view class makes each lookup throw, so the section layout needs
    // all four ids.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
  }

  @Override
  public void unbind() {
    StickyVariantsCheckBoxAdapterTwo.ViewHolder target = this.target;
    // Dropping the target reference first makes a repeated unbind throw instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContainer = null;
    target.variantsContainer = null;
    target.showMore = null;
    target.titleTypeContainer = null;
  }
}
