/*
 * Fills FeaturedFragment's annotated view fields from an inflated layout and routes map icon
 * clicks to onMapIconClicked, then clears all of it in unbind. Every lookup is required, so a
 * layout that lacks any of the five ids throws during binding.
 */
package com.alrevia.mk.modules.main.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;

public class FeaturedFragment_ViewBinding implements Unbinder {
    private FeaturedFragment target;

    private View iconMapView;

    public FeaturedFragment_ViewBinding(final FeaturedFragment target, View source) {
        this.target = target;

        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EmptyRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ProgressBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", GrouperRefreshView.class);
        target.txtLoadingMap = Utils.findRequiredViewAsType(source, R.id.txt_loading_map, "field 'txtLoadingMap'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.icon_map, "field 'iconMap' and method 'onMapIconClicked'");
        target.iconMap = Utils.castView(view, R.id.icon_map, "field 'iconMap'", ImageView.class);
        iconMapView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap toggles the map only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapIconClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FeaturedFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recycleView = null;
        target.emptyView = null;
        target.refreshLayout = null;
        target.txtLoadingMap = null;
        target.iconMap = null;

        // The listener is removed through the kept view reference so the view no longer calls back
        // into the fragment after unbinding.
        iconMapView.setOnClickListener(null);
        iconMapView = null;

    }
}
