/*
 * Lays out a titled section by inflating a shared layout into this LinearLayout subclass and
 * letting the subclass fill the content frame during construction. Every constructor funnels into
 * init, which runs the subclass hook and then hides the frame if nothing was added to it.
 */
package com.alrevia.mk.components.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevia.mk.R;

public abstract class BaseSectionView extends LinearLayout {

    private TextView sectionTitleView;
    private FrameLayout sectionContentView;

    public BaseSectionView(Context context) {
        super(context);
        init();
    }

    public BaseSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_section_base, this, true);
        sectionTitleView = ((TextView) view.findViewById(R.id.sectionTitleView));

        sectionContentView = ((FrameLayout) view.findViewById(R.id.sectionContentView));
        // Runs from the superclass constructor, so a subclass implementation sees its own fields
        // before their initializers have run. The returned View is ignored; only children added to
        // parent count.
        initSectionContentView(sectionContentView);

        if (sectionContentView.getChildCount() == 0) {
            sectionContentView.setVisibility(View.GONE);
        }
    }

    public abstract View initSectionContentView(ViewGroup parent);

    public void setSectionTitleView(String sectionTitle) {
        sectionTitleView.setVisibility(View.VISIBLE);
        sectionTitleView.setText(sectionTitle);
    }

    public void hideSectionView() {
        sectionTitleView.setVisibility(View.GONE);
    }

}
