/*
 * Connects EmailReportsActivity's four @BindView fields to views found by id, and clears them
 * again. The one-argument constructor searches the activity window's decor view. Each lookup is
 * required, so a missing view or a view of the wrong type throws while binding.
 */
package com.alrevia.mk.modules.emailreports;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class EmailReportsActivity_ViewBinding implements Unbinder {
  private EmailReportsActivity target;

  @UiThread
  public EmailReportsActivity_ViewBinding(EmailReportsActivity target) {
    // The decor view is the root of the window, so views from the layout set with setContentView
    // are found here.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailReportsActivity_ViewBinding(EmailReportsActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception raised if this id is absent or has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emailListView = Utils.findRequiredViewAsType(source, R.id.email_reports_list_view, "field 'emailListView'", ListView.class);
    target.subscribeText = Utils.findRequiredViewAsType(source, R.id.subscribe_text, "field 'subscribeText'", TextView.class);
    target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.subscribe_button, "field 'subscribeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailReportsActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.toolbar = null;
    target.emailListView = null;
    target.subscribeText = null;
    target.subscribeButton = null;
  }
}
