/*
 * Looks up SimilarDealsView's RecyclerView by id when created and sets it back to null on unbind.
 */
package com.alrevia.mk.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SimilarDealsView_ViewBinding implements Unbinder {
  private SimilarDealsView target;

  public SimilarDealsView_ViewBinding(SimilarDealsView target) {
    this(target, target);
  }

  public SimilarDealsView_ViewBinding(SimilarDealsView target, View source) {
    this.target = target;

    // Throws if similarRecycleView is absent from source or is not a RecyclerView.
    target.similarRecycleView = Utils.findRequiredViewAsType(source, R.id.similarRecycleView, "field 'similarRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimilarDealsView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.similarRecycleView = null;
  }
}
