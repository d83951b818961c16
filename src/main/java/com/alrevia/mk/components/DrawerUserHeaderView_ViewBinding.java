/*
 * Finds the five views DrawerUserHeaderView writes to, checks that each has the expected type, and
 * assigns them to its fields. unbind clears those fields and the stored target. No click listeners
 * are attached.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class DrawerUserHeaderView_ViewBinding implements Unbinder {
  private DrawerUserHeaderView target;

  public DrawerUserHeaderView_ViewBinding(DrawerUserHeaderView target) {
    // Uses the target itself as the source, since its layout is inflated into it.
    this(target, target);
  }

  public DrawerUserHeaderView_ViewBinding(DrawerUserHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", ImageView.class);
    target.profileNameView = Utils.findRequiredViewAsType(source, R.id.profile_name_view, "field 'profileNameView'", TextView.class);
    target.profileBagView = Utils.findRequiredViewAsType(source, R.id.profile_bag_view, "field 'profileBagView'", TextView.class);
    target.profileEmailView = Utils.findRequiredViewAsType(source, R.id.profile_email_view, "field 'profileEmailView'", TextView.class);
    target.navHeaderMainLayout = Utils.findRequiredViewAsType(source, R.id.navHeaderMainLayout, "field 'navHeaderMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DrawerUserHeaderView target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.profileNameView = null;
    target.profileBagView = null;
    target.profileEmailView = null;
    target.navHeaderMainLayout = null;
  }
}
