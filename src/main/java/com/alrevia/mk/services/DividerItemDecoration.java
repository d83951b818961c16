/*
 * Draws a divider drawable under each visible RecyclerView child. Drawing happens in onDrawOver,
 * after the children, so the divider sits on top of them. One Drawable is loaded in the
 * constructor, and its bounds are reset for every child before it is drawn.
 */
package com.alrevia.mk.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Example: a child with bottom 200, bottomMargin 8 and a 2px-high divider gets bounds
            // top 208, bottom 210; the last child gets one too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
