/*
 * Fills the ViewHolder's age text and layout fields by looking up their ids in the row view. A
 * missing id or a view of another type makes the lookup throw. unbind nulls both fields, and
 * because it clears target first, a second call throws IllegalStateException.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class ChildrensAgePreReservationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChildrensAgePreReservationAdapter.ViewHolder target;

    public ChildrensAgePreReservationAdapter$ViewHolder_ViewBinding(ChildrensAgePreReservationAdapter.ViewHolder target, View source) {
        this.target = target;

        target.childrenAgeTextView = Utils.findRequiredViewAsType(source, R.id.childrenAgeTextView, "field 'childrenAgeTextView'", TextView.class);
        target.childrensage_layout = Utils.findRequiredViewAsType(source, R.id.childrensage_layout, "field 'childrensage_layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ChildrensAgePreReservationAdapter.ViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.childrenAgeTextView = null;
        target.childrensage_layout = null;
    }
}
