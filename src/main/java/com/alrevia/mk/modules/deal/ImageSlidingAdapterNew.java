/*
 * Feeds a fragment pager with one PlaceSlideFragment per image URL of a deal image model and
 * supplies a page indicator icon for each index. The URL list and page count start from the model
 * and can be replaced through setImageUrls or changed through setCount, each of which triggers a
 * data-change notification.
 */
package com.alrevia.mk.modules.deal;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.modules.gallery.fragments.PlaceSlideFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * This is a sliding image view pager adapter .
 */

public class ImageSlidingAdapterNew extends FragmentStatePagerAdapter implements IconPagerAdapter {
    /**
     * Taken from the image list at construction and changed by setCount and by setImageUrls, which
     * sets it to the new list's size.
     */
    private int mCount;
    private int type;
    private DealImagesModel itemModel;

    private ArrayList<String> imageUrls;

    /**
     * Four identical marker icons; getIconResId wraps any index onto them, so index 5 gives
     * ICONS[1].
     */
    protected static final int[] ICONS = new int[]{
            R.drawable.marker,
            R.drawable.marker,
            R.drawable.marker,
            R.drawable.marker
    };


    /**
     * The list held is the model's own list object, not a copy, and the model's data and images
     * must be non-null.
     */
    public ImageSlidingAdapterNew(FragmentManager fm, DealImagesModel itemModel, int type) {
        super(fm);
        imageUrls = itemModel.data.images;
        mCount = itemModel.data.images.size();
        this.type = type;
        this.itemModel = itemModel;
    }

    public int getCount() {
        return mCount;
    }

    public void setImageUrls(ArrayList<String> urls) {
        this.imageUrls = urls;
        mCount = urls.size();
        notifyDataSetChanged();
    }


    @Override
    public Parcelable saveState() {
        // Returning null keeps no saved fragment state, and restoreState ignores its input, so
        // pages are rebuilt from the current URLs after a restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public int getIconResId(int index) {
        return ICONS[index % ICONS.length];
    }

    @Override
    public Fragment getItem(int position) {
        return new PlaceSlideFragment(imageUrls.get(position), type, position, itemModel);
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setCount(int count) {
        // Only counts from 1 to 10 are accepted; 0, negatives or 11 leave mCount unchanged and
        // trigger no refresh.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
