/*
 * Looks up the three views of SectionTextView by id from an inflated layout and clears them again
 * when unbound.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SectionTextView_ViewBinding implements Unbinder {
    private SectionTextView target;

    /**
     * Uses the target itself as the view tree to search.
     */
    public SectionTextView_ViewBinding(SectionTextView target) {
        this(target, target);
    }

    public SectionTextView_ViewBinding(SectionTextView target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so the layout must hold all three.
        target.sectionTextViewNewCoupons = Utils.findRequiredViewAsType(source, R.id.sectionTextViewNewCoupons, "field 'sectionTextViewNewCoupons'", HtmlTextView.class);
        target.itemVariantListContainer = Utils.findRequiredViewAsType(source, R.id.itemVariantListContainer, "field 'itemVariantListContainer'", LinearLayout.class);
        target.sectionTextView = Utils.findRequiredViewAsType(source, R.id.sectionTextView, "field 'sectionTextView'", HtmlTextView.class);
    }

    @Override
    public void unbind() {
        SectionTextView target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        // Afterwards the fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionTextViewNewCoupons = null;
        target.itemVariantListContainer = null;
        target.sectionTextView = null;
    }
}
