/*
 * Wires the four child views of a sticky header row to the fields of a
 * StickyVariantsRadioAdapterNew.HeaderHolder, and releases them later. The constructor looks up
 * each view by id under the given root and assigns it. unbind nulls the same fields and can run
 * only once per binding.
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

public class StickyVariantsRadioAdapterNew$HeaderHolder_ViewBinding implements Unbinder {
    private StickyVariantsRadioAdapterNew.HeaderHolder target;

    public StickyVariantsRadioAdapterNew$HeaderHolder_ViewBinding(StickyVariantsRadioAdapterNew.HeaderHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, fails here with the quoted field name in the
        // error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
        target.showMore = Utils.findRequiredViewAsType(source, R.id.showmore, "field 'showMore'", ImageView.class);
        target.variantsContainer = Utils.findRequiredViewAsType(source, R.id.variants_container, "field 'variantsContainer'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        StickyVariantsRadioAdapterNew.HeaderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.titleContainer = null;
        target.showMore = null;
        target.variantsContainer = null;
    }
}
