/*
 * A nested ExpandableListView that ParentLevel places inside a group's child row, measured so that
 * it takes the height of its own rows rather than a height chosen by its parent.
 */
package com.alrevia.mk.modules.search.expandablelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;

public class CustExpListview extends ExpandableListView {
	     int intGroupPosition, intChildPosition, intGroupid;

	     public CustExpListview(Context context)
	     {
	          super(context);
	     }

	 

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	     {
	          // Replacing the height spec with AT_MOST 10000 lets the list size itself to its
	          // rows, capped at 10000 px, so that every second-level row shows inside the outer
	          // row.
	          heightMeasureSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST);
	          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	     }

	public void setDivider(Drawable divider) {
		super.setDivider(divider);
	}
}
