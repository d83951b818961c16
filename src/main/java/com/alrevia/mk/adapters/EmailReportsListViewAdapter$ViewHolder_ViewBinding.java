/*
 * Fills the ViewHolder's text and switch fields by looking up their ids in the row view, throwing
 * if either is missing or of the wrong type. unbind nulls them and may run only once, since it
 * clears target first and a repeat call throws.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class EmailReportsListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EmailReportsListViewAdapter.ViewHolder target;

    public EmailReportsListViewAdapter$ViewHolder_ViewBinding(EmailReportsListViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        EmailReportsListViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.switchView = null;
    }
}
