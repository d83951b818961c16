/*
 * Binds seven views of a SearchActivity to its fields by resource id, and later clears those
 * fields again. The one-argument constructor searches the activity's whole window; the
 * two-argument one searches any given root view. Each lookup uses ButterKnife's required-view
 * helper, so a missing view or a view of the wrong class fails binding at once. unbind may run
 * only once per binding.
 */
package com.alrevia.mk.modules.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.SearchToolbarView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the root of the window, so every view set by setContentView can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.searchToolbar, "field 'searchToolbar'", SearchToolbarView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.searchList, "field 'searchList'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.sortBtn = Utils.findRequiredViewAsType(source, R.id.sort_btn, "field 'sortBtn'", TextView.class);
    target.resultsText = Utils.findRequiredViewAsType(source, R.id.resultsText, "field 'resultsText'", TextView.class);
    target.resetSort = Utils.findRequiredViewAsType(source, R.id.reset_sort, "field 'resetSort'", TextView.class);
    target.filtersRv = Utils.findRequiredViewAsType(source, R.id.filtersRV, "field 'filtersRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled before the fields are cleared, so a second unbind finds
    // null and throws instead of clearing twice.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from keeping its old views alive after
    // unbinding.
    target.searchToolbar = null;
    target.searchList = null;
    target.emptyView = null;
    target.sortBtn = null;
    target.resultsText = null;
    target.resetSort = null;
    target.filtersRv = null;
  }
}
