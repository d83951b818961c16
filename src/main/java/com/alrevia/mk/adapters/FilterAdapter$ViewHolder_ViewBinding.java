/*
 * Wires a FilterAdapter.ViewHolder to its row. The constructor finds the label, the arrow image
 * and the frame by id in the inflated view and stores them in the holder, and unbind clears them
 * again. ButterKnife.bind in the holder finds this class by the holder's class name.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class FilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.ViewHolder target;

  public FilterAdapter$ViewHolder_ViewBinding(FilterAdapter.ViewHolder target, View source) {
    this.target = target;

    target.filtername = Utils.findRequiredViewAsType(source, R.id.filter_btn, "field 'filtername'", TextView.class);
    target.filterImage = Utils.findRequiredViewAsType(source, R.id.filter_image, "field 'filterImage'", ImageView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FilterAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filtername = null;
    target.filterImage = null;
    target.filterLayout = null;
  }
}
