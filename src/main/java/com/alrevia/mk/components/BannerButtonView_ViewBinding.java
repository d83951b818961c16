/*
 * Looks up BannerButtonView's three child views by id and stores them in its package-visible
 * fields, then clears them again on unbind.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class BannerButtonView_ViewBinding implements Unbinder {
  private BannerButtonView target;

  /**
   * The view serves as its own lookup root, so the ids must exist inside the layout it inflated.
   */
  public BannerButtonView_ViewBinding(BannerButtonView target) {
    this(target, target);
  }

  public BannerButtonView_ViewBinding(BannerButtonView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and the
    // quoted string names the field in that error.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.giftImage, "field 'giftImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    BannerButtonView target = this.target;
    // unbind works only once. The first call clears target, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.banner = null;
    target.giftImage = null;
  }
}
