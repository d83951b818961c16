/*
 * Binds the views of a FilterGiftsActivity to its fields by id and routes taps on the fab to
 * onSortClick; unbind clears all of it again. The one-argument constructor searches the activity's
 * decor view. Each lookup throws if its view is missing or has the wrong class.
 */
package com.alrevia.mk.modules.gift;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.alrevia.mk.R;

public class FilterGiftsActivity_ViewBinding implements Unbinder {
  private FilterGiftsActivity target;

  /**
   * Kept only so unbind can detach the click listener from the fab.
   */
  private View view2131296687;

  public FilterGiftsActivity_ViewBinding(FilterGiftsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilterGiftsActivity_ViewBinding(final FilterGiftsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The fab is looked up once as a plain View, so the field, the listener and view2131296687 all
    // share one reference.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onSortClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131296687 = view;
    // A DebouncingOnClickListener drops a tap that arrives while an earlier one is still pending,
    // so a quick double tap calls onSortClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    FilterGiftsActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.appBar = null;
    target.viewpager = null;
    target.fab = null;
    target.mainContent = null;

    view2131296687.setOnClickListener(null);
    view2131296687 = null;
  }
}
