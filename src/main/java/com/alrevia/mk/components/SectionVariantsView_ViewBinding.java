/*
 * Looks up the thirteen views of SectionVariantsView by id in a view tree and nulls them on
 * unbind. The single-argument constructor searches the target view itself.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.modules.shoppingcart.NonScrollExpandableListView;

public class SectionVariantsView_ViewBinding implements Unbinder {
    private SectionVariantsView target;

    public SectionVariantsView_ViewBinding(SectionVariantsView target) {
        this(target, target);
    }

    public SectionVariantsView_ViewBinding(SectionVariantsView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or has the wrong
        // type, so the layout must contain every one of these views.
        target.itemBought = Utils.findRequiredViewAsType(source, R.id.itemBought, "field 'itemBought'", TextView.class);
        target.boughtSuffix = Utils.findRequiredViewAsType(source, R.id.boughtSuffix, "field 'boughtSuffix'", TextView.class);
        target.itemOriginalPrice = Utils.findRequiredViewAsType(source, R.id.itemOriginalPrice, "field 'itemOriginalPrice'", TextView.class);
        target.itemDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.itemDiscountedPrice, "field 'itemDiscountedPrice'", TextView.class);
        target.pricesLayout = Utils.findRequiredViewAsType(source, R.id.pricesLayout, "field 'pricesLayout'", LinearLayout.class);
        target.itemRemaining = Utils.findRequiredViewAsType(source, R.id.itemRemaining, "field 'itemRemaining'", TextView.class);
        target.layRemaining = Utils.findRequiredViewAsType(source, R.id.layRemaining, "field 'layRemaining'", LinearLayout.class);
        // The view under this id must be a NonScrollExpandableListView in the layout.
        target.recyclerViewSort = Utils.findRequiredViewAsType(source, R.id.recyclerViewSort, "field 'recyclerViewSort'", NonScrollExpandableListView.class);
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
        target.layBought = Utils.findRequiredViewAsType(source, R.id.layBought, "field 'layBought'", LinearLayout.class);
        target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discountLayout, "field 'discountLayout'", LinearLayout.class);
        // viewDivider is a plain View, so it is fetched without a type check.
        target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
        target.layoutSize = Utils.findRequiredViewAsType(source, R.id.layoutSize, "field 'layoutSize'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SectionVariantsView target = this.target;
        // Unbinding twice throws, since the target is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled, so the view no longer holds its inflated children and any
        // later use of these fields fails.
        target.itemBought = null;
        target.boughtSuffix = null;
        target.itemOriginalPrice = null;
        target.itemDiscountedPrice = null;
        target.pricesLayout = null;
        target.itemRemaining = null;
        target.layRemaining = null;
        target.recyclerViewSort = null;
        target.linear = null;
        target.layBought = null;
        target.discountLayout = null;
        target.viewDivider = null;
        target.layoutSize = null;
    }
}
