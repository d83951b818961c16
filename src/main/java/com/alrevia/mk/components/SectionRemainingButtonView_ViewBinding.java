/*
 * ButterKnife binding for SectionRemainingButtonView. The constructor looks up three views by id
 * in source, stores them in the target's package-private fields and attaches a debounced click
 * listener that calls onBuyClick; unbind reverses all of this. It can only be built after the
 * layout is inflated, because each lookup throws when its id is missing or has the wrong type.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SectionRemainingButtonView_ViewBinding implements Unbinder {
  private SectionRemainingButtonView target;

  /**
   * Kept separately so that unbind can still remove the click listener after the target's fields
   * are cleared.
   */
  private View itemBuyButtonView;

  public SectionRemainingButtonView_ViewBinding(SectionRemainingButtonView target) {
    this(target, target);
  }

  public SectionRemainingButtonView_ViewBinding(final SectionRemainingButtonView target, View source) {
    this.target = target;

    View view;
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.itemTime, "field 'itemTime'", TextView.class);
    // Fetched as a plain View first so the same object can be cast into the field and also given
    // the listener. The message names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.itemBuyButton, "field 'itemBuyButton' and method 'onBuyClick'");
    target.itemBuyButton = Utils.castView(view, R.id.itemBuyButton, "field 'itemBuyButton'", Button.class);
    itemBuyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick(p0);
      }
    });
    target.itemButtonLayout = Utils.findRequiredViewAsType(source, R.id.itemButtonLayout, "field 'itemButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SectionRemainingButtonView target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemBuyButton = null;
    target.itemButtonLayout = null;

    itemBuyButtonView.setOnClickListener(null);
    itemBuyButtonView = null;
  }
}
