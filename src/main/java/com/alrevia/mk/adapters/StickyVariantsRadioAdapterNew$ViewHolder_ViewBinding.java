/*
 * Wires the four child views of a variant row to the fields of a
 * StickyVariantsRadioAdapterNew.ViewHolder by id, and clears them on unbind. The binding keeps the
 * holder as target until unbind. A second unbind throws, because target is then already null.
 */
package com.alrevia.mk.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.apmem.tools.layouts.FlowLayout;

public class StickyVariantsRadioAdapterNew$ViewHolder_ViewBinding implements Unbinder {
    private StickyVariantsRadioAdapterNew.ViewHolder target;

    public StickyVariantsRadioAdapterNew$ViewHolder_ViewBinding(StickyVariantsRadioAdapterNew.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent under source or when the view is not of the
        // requested class.
        target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
        target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
        target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        StickyVariantsRadioAdapterNew.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleContainer = null;
        target.variantsContainer = null;
        target.showMore = null;
        target.title = null;
    }
}
