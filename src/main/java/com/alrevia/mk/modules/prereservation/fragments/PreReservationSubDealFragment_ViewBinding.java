/*
 * Binds the fragment's sub-deal list view from a given root view and clears it again on unbind.
 * The binding holds the target only between construction and one unbind call.
 */
package com.alrevia.mk.modules.prereservation.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class PreReservationSubDealFragment_ViewBinding implements Unbinder {
  private PreReservationSubDealFragment target;

  @UiThread
  public PreReservationSubDealFragment_ViewBinding(PreReservationSubDealFragment target,
      View source) {
    this.target = target;

    target.subDealListView = Utils.findRequiredViewAsType(source, R.id.subDealListView, "field 'subDealListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PreReservationSubDealFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subDealListView = null;
  }
}
