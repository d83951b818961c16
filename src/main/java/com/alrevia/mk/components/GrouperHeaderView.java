/*
 * Compound header layout: every constructor inflates grouper_header_view_layout into this
 * LinearLayout and then runs ButterKnife binding against it.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class GrouperHeaderView extends LinearLayout {

    public GrouperHeaderView(Context context) {
        super(context);
        init();
    }

    public GrouperHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrouperHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this view; binding
        // must come after inflation so the ids exist.
        LayoutInflater.from(getContext()).inflate(R.layout.grouper_header_view_layout,this, true);
        ButterKnife.bind(this);
    }
}
