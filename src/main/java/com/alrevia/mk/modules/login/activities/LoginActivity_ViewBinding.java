/*
 * Fills LoginActivity's toolbar, tab layout and view pager fields with views found by id, each one
 * required and type-checked, and sets all three back to null on unbind.
 */
package com.alrevia.mk.modules.login.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.alrevia.mk.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Convenience constructor rooted at the activity's decor view, so the id lookups cover the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.login_tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.login_pager, "field 'pager'", ViewPager.class);
  }

  @Override public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails with
    // IllegalStateException instead of running twice.
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.pager = null;
  }
}
