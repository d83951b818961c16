/*
 * Binds eight views of a VariantsListActivity to its fields by resource id, including the toolbar,
 * the deal header and the variant list, and later clears them. The one-argument constructor
 * searches the activity's window decor view; the two-argument one searches any given root. Each
 * lookup uses ButterKnife's required-view helper, so a missing id or a view of the wrong class
 * stops binding with an error. unbind clears the target first, so a second call throws.
 */
package com.alrevia.mk.modules.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class VariantsListActivity_ViewBinding implements Unbinder {
  private VariantsListActivity target;

  @UiThread
  public VariantsListActivity_ViewBinding(VariantsListActivity target) {
    // The window's decor view holds the whole layout set by setContentView, so every bound id lies
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VariantsListActivity_ViewBinding(VariantsListActivity target, View source) {
    this.target = target;

    // The declared class must match the layout; for example, headerLayout must be a LinearLayout,
    // or the typed lookup fails.
    target.variantListcontainer = Utils.findRequiredViewAsType(source, R.id.variantListcontainer, "field 'variantListcontainer'", LinearLayout.class);
    target.variantsDealImage = Utils.findRequiredViewAsType(source, R.id.variantsDealImage, "field 'variantsDealImage'", ImageView.class);
    target.variantsDealName = Utils.findRequiredViewAsType(source, R.id.variantsDealName, "field 'variantsDealName'", TextView.class);
    target.variantsDealCompany = Utils.findRequiredViewAsType(source, R.id.variantsDealCompany, "field 'variantsDealCompany'", TextView.class);
    target.variantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.variantsRecyclerView, "field 'variantsRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VariantsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated unbind throw instead of running
    // silently.
    this.target = null;

    // Nulling each field stops the activity from holding its old view tree after unbinding.
    target.variantListcontainer = null;
    target.variantsDealImage = null;
    target.variantsDealName = null;
    target.variantsDealCompany = null;
    target.variantsRecyclerView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.headerLayout = null;
  }
}
