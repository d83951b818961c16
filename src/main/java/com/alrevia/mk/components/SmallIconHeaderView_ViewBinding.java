/*
 * Assigns SmallIconHeaderView's title, icon and outer layout from the views with matching ids in
 * source, and sets them back to null on unbind. The single-argument constructor searches the
 * header view itself.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SmallIconHeaderView_ViewBinding implements Unbinder {
  private SmallIconHeaderView target;

  public SmallIconHeaderView_ViewBinding(SmallIconHeaderView target) {
    this(target, target);
  }

  public SmallIconHeaderView_ViewBinding(SmallIconHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so all three ids must
    // be in the layout.
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", ImageView.class);
    target.mainSmallIconLayout = Utils.findRequiredViewAsType(source, R.id.mainSmallIconLayout, "field 'mainSmallIconLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SmallIconHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind throws.
    this.target = null;

    target.title1 = null;
    target.icon1 = null;
    target.mainSmallIconLayout = null;
  }
}
