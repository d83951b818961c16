/*
 * SwipeRefreshLayout that holds any setRefreshing call made before its first measure and applies
 * it once measured, using gray and green spinner colors.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrevia.mk.R;

public class GrouperRefreshView extends SwipeRefreshLayout {

    /**
     * mMeasured flips once and stays true; mPreMeasureRefreshing keeps only the last value
     * requested before that.
     */
    private boolean mMeasured = false;
    private boolean mPreMeasureRefreshing = false;

    public GrouperRefreshView(Context context) {
        super(context);
        init();
    }

    public GrouperRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!mMeasured) {
            // The flag is set before the replay so setRefreshing goes to super instead of storing
            // again; e.g. setRefreshing(true) during setup is stored, then shown on the first
            // measure.
            mMeasured = true;
            setRefreshing(mPreMeasureRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mPreMeasureRefreshing = refreshing;
        }
    }

    private void init(){
        setColorSchemeResources(R.color.light_gray, R.color.grouper_green);
    }
}
