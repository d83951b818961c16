/*
 * Binds SearchToolbarView's annotated fields to views in its layout and routes clicks on the
 * toolbar and clear buttons to its handler methods. The views are looked up under source, which is
 * the target itself in the one-argument constructor. unbind reverses this once, clearing the
 * fields and click listeners so neither side keeps the other's views.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SearchToolbarView_ViewBinding implements Unbinder {
  private SearchToolbarView target;

  private View toolbarButtonView;
  private View clearButtonView;

  public SearchToolbarView_ViewBinding(SearchToolbarView target) {
    this(target, target);
  }

  public SearchToolbarView_ViewBinding(final SearchToolbarView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field named if the id is missing or the view has the
    // wrong type, so a layout mismatch surfaces at bind time.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchEditText'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarButton, "field 'toolbarButton' and method 'onToolbarButtonClick'");
    target.toolbarButton = Utils.castView(view, R.id.toolbarButton, "field 'toolbarButton'", ImageButton.class);
    toolbarButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchClearButton, "field 'searchClearButton' and method 'onClearButtonClick'");
    target.searchClearButton = Utils.castView(view, R.id.searchClearButton, "field 'searchClearButton'", ImageButton.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchToolbarView target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.toolbarButton = null;
    target.searchClearButton = null;

    toolbarButtonView.setOnClickListener(null);
    toolbarButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
