/*
 * Wires a RegisterFragment to its inflated layout. The constructor looks up each required view
 * under source, stores it in the fragment's fields, and attaches click listeners that forward to
 * the fragment's handlers. unbind reverses all of this. The three views that carry listeners are
 * also kept in this object's own fields, because unbind must reach them to detach the listeners
 * after the fragment's references are cleared. Each binding can be unbound once; a second call
 * throws.
 */
package com.alrevia.mk.modules.login.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private RegisterFragment target;

  private View view7f090416;

  private View view7f09041f;

  private View view7f090423;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view has a different type; the
    // quoted text only labels the field in that error message.
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_username, "field 'userNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_password, "field 'passwordEditText'", EditText.class);
    target.reTypeEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_retype, "field 'reTypeEditText'", EditText.class);
    target.privacyCheckBox = Utils.findRequiredViewAsType(source, R.id.sign_up_privatnost, "field 'privacyCheckBox'", CheckBox.class);
    target.termsCheckBox = Utils.findRequiredViewAsType(source, R.id.sign_up_uslovi, "field 'termsCheckBox'", CheckBox.class);
    target.notificationCheckBox = Utils.findRequiredViewAsType(source, R.id.sign_up_izvestuvanja, "field 'notificationCheckBox'", CheckBox.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.sign_up_button, "field 'signUpButton'", Button.class);
    // This view is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and kept in view7f090416 for unbind.
    view = Utils.findRequiredView(source, R.id.sign_in_fb_button, "field 'loginFacebookButton' and method 'onFbLogInClick'");
    target.loginFacebookButton = Utils.castView(view, R.id.sign_in_fb_button, "field 'loginFacebookButton'", Button.class);
    view7f090416 = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a fast double tap does not run onFbLogInClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFbLogInClick(clicked);
      }
    });
    target.existingProfileBtn = Utils.findRequiredViewAsType(source, R.id.postoechki_nalog, "field 'existingProfileBtn'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.sign_up_fullname, "field 'fullName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.sign_up_lastname, "field 'lastName'", EditText.class);
    target.profileDate = Utils.findRequiredViewAsType(source, R.id.profileDate, "field 'profileDate'", EditText.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.genderSpinner, "field 'genderSpinner'", CustomSpinnerView.class);
    // The privacy and terms labels only need a click handler, not a field, so they are found with
    // findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.sign_up_privatnost_tv, "method 'openSignUpPrivacyUrl'");
    view7f09041f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openSignUpPrivacyUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_uslovi_tv, "method 'openSignUpTermsUrl'");
    view7f090423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openSignUpTermsUrl();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Clearing target before the fields means a second call finds null and throws, instead of
    // nulling views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.reTypeEditText = null;
    target.privacyCheckBox = null;
    target.termsCheckBox = null;
    target.notificationCheckBox = null;
    target.signUpButton = null;
    target.loginFacebookButton = null;
    target.existingProfileBtn = null;
    target.fullName = null;
    target.lastName = null;
    target.profileDate = null;
    target.genderSpinner = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    view7f090416.setOnClickListener(null);
    view7f090416 = null;
    view7f09041f.setOnClickListener(null);
    view7f09041f = null;
    view7f090423.setOnClickListener(null);
    view7f090423 = null;
  }
}
