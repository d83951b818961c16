/*
 * Wires the six view fields of SendGiftActivity to their ids and the Continue button's taps to
 * onContinueClick; unbind nulls the fields and removes the listener. Views are searched under the
 * given source, which is the decor view by default. Each lookup throws if its id is missing or its
 * view has the wrong class.
 */
package com.alrevia.mk.modules.gift;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.IconEditView;

public class SendGiftActivity_ViewBinding implements Unbinder {
  private SendGiftActivity target;

  /**
   * Remembered only so unbind can clear the listener it was given.
   */
  private View view2131296747;

  public SendGiftActivity_ViewBinding(SendGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendGiftActivity_ViewBinding(final SendGiftActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.giftFromField = Utils.findRequiredViewAsType(source, R.id.giftFromField, "field 'giftFromField'", EditText.class);
    target.giftEmailTo = Utils.findRequiredViewAsType(source, R.id.giftEmailTo, "field 'giftEmailTo'", IconEditView.class);
    target.giftNameTo = Utils.findRequiredViewAsType(source, R.id.giftNameTo, "field 'giftNameTo'", IconEditView.class);
    target.giftMessageTo = Utils.findRequiredViewAsType(source, R.id.giftMessageTo, "field 'giftMessageTo'", IconEditView.class);
    // Found once as a plain View, so the Button field and the listener share the same reference.
    view = Utils.findRequiredView(source, R.id.giftContinueButton, "field 'giftContinueButton' and method 'onContinueClick'");
    target.giftContinueButton = Utils.castView(view, R.id.giftContinueButton, "field 'giftContinueButton'", Button.class);
    view2131296747 = view;
    // Debounced so a quick double tap on Continue runs validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendGiftActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.giftFromField = null;
    target.giftEmailTo = null;
    target.giftNameTo = null;
    target.giftMessageTo = null;
    target.giftContinueButton = null;

    view2131296747.setOnClickListener(null);
    view2131296747 = null;
  }
}
