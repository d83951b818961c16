/*
 * Binds MainSearchActivity's three annotated fields to views found by id in the given root, or in
 * the window's decor view when no root is given. It also routes clicks on the toolbar view to
 * onSearchClicked through a debouncing listener. unbind clears the fields and detaches that
 * listener, and it may be called only once.
 */
package com.alrevia.mk.modules.search.expandablelist;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.SearchToolbarView;

public class MainSearchActivity_ViewBinding implements Unbinder {
  private MainSearchActivity target;

  /**
   * Holds the toolbar view so that unbind can remove the click listener set on it.
   */
  private View view2131297251;

  public MainSearchActivity_ViewBinding(MainSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainSearchActivity_ViewBinding(final MainSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView is given a description of the field and method. This lets a missing id be
    // reported by what it was meant to bind.
    view = Utils.findRequiredView(source, R.id.searchToolbar, "field 'searchToolbar' and method 'onSearchClicked'");
    target.searchToolbar = Utils.castView(view, R.id.searchToolbar, "field 'searchToolbar'", SearchToolbarView.class);
    view2131297251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked(p0);
      }
    });
    target.searchCategoriesList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'searchCategoriesList'", ExpandableListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainSearchActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchToolbar = null;
    target.searchCategoriesList = null;
    target.emptyView = null;

    view2131297251.setOnClickListener(null);
    view2131297251 = null;
  }
}
