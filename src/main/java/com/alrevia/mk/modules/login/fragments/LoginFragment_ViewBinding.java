/*
 * Binds LoginFragment's two text fields and four clickable views by id and routes each click to
 * its handler on the fragment through a debouncing listener. The clicked views are also kept in
 * this object's own fields, so unbind can detach their listeners after nulling the fragment's
 * references. There is only a constructor that takes a source view, so the caller must pass the
 * fragment's root view.
 */
package com.alrevia.mk.modules.login.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so unbind can remove the click listeners even after the fragment's own fields are
   * nulled.
   */
  private View loginButtonView;
  private View facebookLoginButtonView;
  private View forgotPasswordView;
  private View googleSignInButtonView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'nameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordEditText'", EditText.class);
    View view;
    // A single lookup both fills the field and receives the listener; the message names both the
    // field and the handler, so a missing id reports which of them needed it.
    view = Utils.findRequiredView(source, R.id.sign_in_button,
        "field 'loginButton' and method 'onLogInClick'");
    target.loginButton = Utils.castView(view, R.id.sign_in_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // A debouncing listener ignores a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap calls onLogInClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onLogInClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_fb_button,
        "field 'loginFacebookButton' and method 'onFbLogInClick'");
    target.loginFacebookButton = Utils.castView(view, R.id.sign_in_fb_button, "field 'loginFacebookButton'", Button.class);
    facebookLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onFbLogInClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password,
        "field 'forgotPassword' and method 'onForgotPassClick'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onForgotPassClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_sign_in_button,
        "field 'google_sign_in_button' and method 'onGoogleSignInClick'");
    target.google_sign_in_button = Utils.castView(view, R.id.google_sign_in_button, "field 'google_sign_in_button'", Button.class);
    googleSignInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onGoogleSignInClick(clickedView);
      }
    });
  }

  @Override public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.loginFacebookButton = null;
    target.forgotPassword = null;
    target.google_sign_in_button = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable after unbind.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    facebookLoginButtonView.setOnClickListener(null);
    facebookLoginButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    googleSignInButtonView.setOnClickListener(null);
    googleSignInButtonView = null;
  }
}
