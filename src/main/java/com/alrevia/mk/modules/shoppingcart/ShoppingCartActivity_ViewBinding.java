/*
 * Connects ShoppingCartActivity's six view fields to the views in its layout, and clears them
 * again on unbind. Lookups start at the window's decor view unless a root is passed. Each id must
 * resolve to a view of the declared class, or binding fails with an exception that names the
 * field.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field named recyclerView is bound to the view with id list, whose class is
    // StickyListHeadersListView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", StickyListHeadersListView.class);
    target.paymentTotalTextView = Utils.findRequiredViewAsType(source, R.id.paymentTotalTextView, "field 'paymentTotalTextView'", TextView.class);
    target.laySelectAll = Utils.findRequiredViewAsType(source, R.id.layout_select_all, "field 'laySelectAll'", LinearLayout.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", BannerButtonView.class);
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.select_all_checkbox, "field 'selectAll'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind() throws rather than running twice.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.paymentTotalTextView = null;
    target.laySelectAll = null;
    target.continueButton = null;
    target.selectAll = null;
  }
}
