/*
 * Connects MyOrdersActivity's four view fields to views found under a root view and releases them
 * on unbind. The one-argument constructor uses the activity's window decor view as that root. Each
 * lookup throws if the id is missing or the view has another type.
 */
package com.alrevia.mk.modules.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.GrouperRefreshView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyOrdersActivity_ViewBinding implements Unbinder {
  private MyOrdersActivity target;

  @UiThread
  public MyOrdersActivity_ViewBinding(MyOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrdersActivity_ViewBinding(MyOrdersActivity target, View source) {
    this.target = target;

    target.myOrdersRecyclerview = Utils.findRequiredViewAsType(source, R.id.myOrdersRecyclerView, "field 'myOrdersRecyclerview'", StickyListHeadersListView.class);
    target.orderListSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.orderListSwipeRefresh, "field 'orderListSwipeRefresh'", GrouperRefreshView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyOrdersActivity target = this.target;
    // Clearing target first makes a repeated unbind throw before any field is touched. Nulling the
    // view fields then drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrdersRecyclerview = null;
    target.orderListSwipeRefresh = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
