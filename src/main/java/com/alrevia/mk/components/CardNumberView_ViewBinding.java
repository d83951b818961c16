/*
 * Looks up CardNumberView's seven child views by id and stores them in its fields, then nulls them
 * on unbind. The single-argument constructor uses the view itself as the lookup root, so every id
 * must exist inside the layout that view inflated. unbind is one-shot: the first call clears
 * target, and a second call throws IllegalStateException.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CardNumberView_ViewBinding implements Unbinder {
  private CardNumberView target;

  public CardNumberView_ViewBinding(CardNumberView target) {
    this(target, target);
  }

  public CardNumberView_ViewBinding(CardNumberView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // string names the field in that message.
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImageView'", ImageView.class);
    target.cardHintView = Utils.findRequiredViewAsType(source, R.id.cardHintView, "field 'cardHintView'", TextView.class);
    // The field named cardNumberView holds the LinearLayout row of inputs, not the CardNumberView
    // class itself.
    target.cardNumberView = Utils.findRequiredViewAsType(source, R.id.cardNumberView, "field 'cardNumberView'", LinearLayout.class);
    target.cardFieldOne = Utils.findRequiredViewAsType(source, R.id.cardFieldOne, "field 'cardFieldOne'", EditText.class);
    target.cardFieldTwo = Utils.findRequiredViewAsType(source, R.id.cardFieldTwo, "field 'cardFieldTwo'", EditText.class);
    target.cardFieldThree = Utils.findRequiredViewAsType(source, R.id.cardFieldThree, "field 'cardFieldThree'", EditText.class);
    target.cardFieldFour = Utils.findRequiredViewAsType(source, R.id.cardFieldFour, "field 'cardFieldFour'", EditText.class);
  }

  @Override
  public void unbind() {
    CardNumberView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the view's bound fields are null, so its methods that use them must not be
    // called.
    target.cardImageView = null;
    target.cardHintView = null;
    target.cardNumberView = null;
    target.cardFieldOne = null;
    target.cardFieldTwo = null;
    target.cardFieldThree = null;
    target.cardFieldFour = null;
  }
}
