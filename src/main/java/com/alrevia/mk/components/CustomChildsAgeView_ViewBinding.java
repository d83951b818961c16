/*
 * Finds the age list by id under the given root and assigns it to the age view's field. Unbind
 * clears that field and refuses a second call.
 */
package com.alrevia.mk.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class CustomChildsAgeView_ViewBinding implements Unbinder {
  private CustomChildsAgeView target;

  public CustomChildsAgeView_ViewBinding(CustomChildsAgeView target) {
    this(target, target);
  }

  public CustomChildsAgeView_ViewBinding(CustomChildsAgeView target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a RecyclerView.
    target.childAgeRecyclerView = Utils.findRequiredViewAsType(source, R.id.childAgeRecyclerView, "field 'childAgeRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomChildsAgeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childAgeRecyclerView = null;
  }
}
