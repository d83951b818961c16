/*
 * Binds WishListActivity's six view fields to views found by id under a root view, and sets them
 * back to null on unbind. The single-argument constructor uses the window's decor view as the
 * root, so it must run after the layout is set. findRequiredViewAsType throws when a view is
 * missing or has the wrong type, and the field description goes into that error message.
 */
package com.alrevia.mk.modules.wishlist;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class WishListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private WishListActivity target;

  public WishListActivity_ViewBinding(WishListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WishListActivity_ViewBinding(WishListActivity target, View source) {
    this.target = target;

    target.wishList = Utils.findRequiredViewAsType(source, R.id.wishList, "field 'wishList'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backButton'", Button.class);
  }

  @Override
  public void unbind() {
    WishListActivity target = this.target;
    // A second call throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wishList = null;
    target.emptyView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.deleteBtn = null;
    target.backButton = null;
  }
}
