/*
 * Binds DrawerHeaderView's two text views and its header layout. It also attaches click listeners
 * to the two texts that call onLoginClick and onRegisterClick. The fields view and view2 keep
 * those two views so unbind can detach their listeners after clearing the target's fields.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class DrawerHeaderView_ViewBinding implements Unbinder {
  private DrawerHeaderView target;

  private View view;

  private View view2;

  public DrawerHeaderView_ViewBinding(DrawerHeaderView target) {
    this(target, target);
  }

  public DrawerHeaderView_ViewBinding(final DrawerHeaderView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onLoginClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onRegisterClick'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    // view2 holds the register view, while view still holds the login view from above.
    this.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    target.navHeaderMainLayout = Utils.findRequiredViewAsType(source, R.id.navHeaderMainLayout, "field 'navHeaderMainLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DrawerHeaderView target = this.target;
    // A repeated unbind throws. Otherwise the fields are cleared and both listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_login = null;
    target.tv_register = null;
    target.navHeaderMainLayout = null;

    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
