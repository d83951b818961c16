/*
 * Binds the toolbar and WebView of a DetailedCouponWebActivity by id under the given root and
 * throws if either is missing or of the wrong type. unbind nulls both fields, there are no
 * listeners to detach, and a second unbind throws IllegalStateException.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class DetailedCouponWebActivity_ViewBinding implements Unbinder {
  private DetailedCouponWebActivity target;

  public DetailedCouponWebActivity_ViewBinding(DetailedCouponWebActivity target) {
    // Uses the window decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DetailedCouponWebActivity_ViewBinding(DetailedCouponWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.detailed_coupon_webview, "field 'webView'");
    target.webView = Utils.castView(view, R.id.detailed_coupon_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    DetailedCouponWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
