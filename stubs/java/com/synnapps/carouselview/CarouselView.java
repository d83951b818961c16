/* Stand-in for com.synnapps:carouselview (not served by any registry): a swipeable row of
 * setPageCount pages, each an ImageView that the ImageListener fills when the page is made. */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows a swipeable row of mPageCount full-size, center-cropped images, each filled by the
 * ImageListener when its page is made; setting the count or the listener makes the pager rebuild
 * every page, so either may be set first.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager mViewPager;
    private final CarouselPagerAdapter mAdapter = new CarouselPagerAdapter();
    private int mPageCount;
    private ImageListener mImageListener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(mAdapter);
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        mAdapter.notifyDataSetChanged();
    }

    public void setImageListener(ImageListener imageListener) {
        mImageListener = imageListener;
        mAdapter.notifyDataSetChanged();
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageListener != null) {
                mImageListener.setImageForPosition(position, imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** Pages are made again on each change, so a new listener or count refills them all. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
