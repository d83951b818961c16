/*
 * Binds the views of GiftOptionsFragment by id into its fields and sends button clicks to
 * onGiftClick through a debouncing listener. The constructor does the binding and unbind undoes
 * it, nulling every field and detaching the listener; a second unbind throws.
 */
package com.alrevia.mk.modules.main.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.GrouperRefreshView;

public class GiftOptionsFragment_ViewBinding implements Unbinder {
  private GiftOptionsFragment target;

  /**
   * Keeps the button so that unbind can still detach its click listener after the fragment's field
   * is cleared.
   */
  private View view7f0901ea;

  public GiftOptionsFragment_ViewBinding(final GiftOptionsFragment target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.giftForSpinner = Utils.findRequiredViewAsType(source, R.id.giftForSpinner, "field 'giftForSpinner'", Spinner.class);
    target.giftPriceSpinner = Utils.findRequiredViewAsType(source, R.id.giftPriceSpinner, "field 'giftPriceSpinner'", Spinner.class);
    // One lookup serves both the field and the click target, so the cast field and the listener
    // share the same view.
    view = Utils.findRequiredView(source, R.id.giftButton, "field 'giftButton' and method 'onGiftClick'");
    target.giftButton = Utils.castView(view, R.id.giftButton, "field 'giftButton'", Button.class);
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftOptionsFragment target = this.target;
    // target is nulled on the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.refreshLayout = null;
    target.giftForSpinner = null;
    target.giftPriceSpinner = null;
    target.giftButton = null;

    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
  }
}
