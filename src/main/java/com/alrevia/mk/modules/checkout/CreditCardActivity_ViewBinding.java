/*
 * Connects CreditCardActivity to its layout. It finds eight views in the activity's window or
 * under a given root and assigns them to the annotated fields. It also attaches click listeners
 * that forward the pay, terms and privacy policy taps to the matching activity methods. The three
 * clicked views are kept so that unbind can detach their listeners as well as null the fields.
 */
package com.alrevia.mk.modules.checkout;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CardNumberView;
import com.alrevia.mk.components.CustomSpinnerView;

public class CreditCardActivity_ViewBinding implements Unbinder {
  private CreditCardActivity target;

  /**
   * Held only so unbind can remove the click listener. The terms and privacy views have no
   * activity field at all.
   */
  private View paymentButtonView;

  private View termsView;

  private View privacyPolicyView;

  public CreditCardActivity_ViewBinding(CreditCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreditCardActivity_ViewBinding(final CreditCardActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.cardNumberView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardNumberView'", CardNumberView.class);
    target.cardMonthSpinner = Utils.findRequiredViewAsType(source, R.id.monthsSpinner, "field 'cardMonthSpinner'", CustomSpinnerView.class);
    target.cardYearSpinner = Utils.findRequiredViewAsType(source, R.id.yearsSpinner, "field 'cardYearSpinner'", CustomSpinnerView.class);
    target.cvvEditText = Utils.findRequiredViewAsType(source, R.id.cvvEditText, "field 'cvvEditText'", EditText.class);
    target.rememberSwitch = Utils.findRequiredViewAsType(source, R.id.rememberSwitch, "field 'rememberSwitch'", SwitchCompat.class);
    // The payment button is both a field and a click target, so it is found once and then cast to
    // its type.
    view = Utils.findRequiredView(source, R.id.paymentButton, "field 'paymentButton' and method 'onPayClick'");
    target.paymentButton = Utils.castView(view, R.id.paymentButton, "field 'paymentButton'", BannerButtonView.class);
    paymentButtonView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread's next pass, so a quick double tap calls onPayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.termsView, "method 'onTermsClick'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyView, "method 'onPrivacyPolicyClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreditCardActivity target = this.target;
    // Because target is nulled on the first call, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nameEditText = null;
    target.cardNumberView = null;
    target.cardMonthSpinner = null;
    target.cardYearSpinner = null;
    target.cvvEditText = null;
    target.rememberSwitch = null;
    target.paymentButton = null;

    // Listeners are removed so the views no longer refer to the activity through them.
    paymentButtonView.setOnClickListener(null);
    paymentButtonView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
