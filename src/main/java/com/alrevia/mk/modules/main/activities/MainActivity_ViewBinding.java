/*
 * Binds MainActivity's layout views into its fields and routes clicks on the floating button and
 * the search area to the activity's handlers. unbind clears those fields and detaches both
 * listeners. The one-argument constructor searches the window's decor view, so the activity's
 * layout must already be set or the required lookups fail.
 */
package com.alrevia.mk.modules.main.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.components.GrouperNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0901af;

  private View view7f0903e1;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainCoordinator = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainCoordinator'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", GrouperNavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // fab is both a field and a click source, so the found view is cast for the field and kept in
    // view7f0901af for unbind.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onSortClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f0901af = view;
    // The debouncing listener ignores a second tap that lands before the first is handled, so
    // onSortClick runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSortClick(clicked);
      }
    });
    // searchLayout has a handler but no field; the view is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.searchLayout, "method 'onSearchClicked'");
    view7f0903e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws rather than touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCoordinator = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tabs = null;
    target.viewpager = null;
    target.navView = null;
    target.drawerLayout = null;
    target.fab = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the activity.
    view7f0901af.setOnClickListener(null);
    view7f0901af = null;
    view7f0903e1.setOnClickListener(null);
    view7f0903e1 = null;
  }
}
