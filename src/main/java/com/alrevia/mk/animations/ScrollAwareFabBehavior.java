/*
 * Hides the floating action button when nested content scrolls down and shows it again when it
 * scrolls up. onStartNestedScroll claims vertical scrolls so that onNestedScroll receives them and
 * acts on the sign of dyConsumed.
 */
package com.alrevia.mk.animations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFabBehavior extends FloatingActionButton.Behavior {

	/**
	 * CoordinatorLayout needs this two-argument constructor to build the behavior from a layout
	 * attribute; both arguments go unused.
	 */
	public ScrollAwareFabBehavior(Context context, AttributeSet attrs) {
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
	                                   View directTargetChild, View target, int axes) {

		return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child,
																				directTargetChild, target, axes);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
	                           View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE){
			child.hide(new FloatingActionButton.OnVisibilityChangedListener(){
				@Override
				public void onHidden(FloatingActionButton fab) {
					super.onHidden(fab);
					// INVISIBLE rather than GONE keeps the button in CoordinatorLayout's
					// nested-scroll dispatch, which skips GONE children, so an upward scroll can
					// still show it.
					fab.setVisibility(View.INVISIBLE);
				}
			});
		} else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
			child.show();
		}
	}
}
