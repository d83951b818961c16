/*
 * Wires the views of one labels row into its RecyclerViewLabelsAdapter.ViewHolder and later clears
 * them. The constructor must run against the row view before the holder's fields are read, and
 * unbind may run only once after that.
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

public class RecyclerViewLabelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewLabelsAdapter.ViewHolder target;

  public RecyclerViewLabelsAdapter$ViewHolder_ViewBinding(RecyclerViewLabelsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and checks its type, so a missing id or a
    // view of another class fails here rather than at first use.
    target.titleTypeContainer = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'titleTypeContainer'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
    target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    RecyclerViewLabelsAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTypeContainer = null;
    target.title = null;
    target.titleContainer = null;
    target.showMore = null;
    target.variantsContainer = null;
    target.viewDivider = null;
  }
}
