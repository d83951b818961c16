/*
 * Supplies the pages of a swipeable tab strip, built once in the constructor from DynamicTabs and
 * a category id. The adapter keeps the page fragments and their titles and answers getItem,
 * getCount and getPageTitle from those lists. remove takes a page out, and getItemPosition
 * together with destroyItem then lets the pager drop it.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alrevia.mk.R;
import com.alrevia.mk.models.tabs.DynamicTabs;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.modules.main.fragments.FeaturedFragment;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;
import com.alrevia.mk.modules.main.fragments.GiftOptionsFragment;
import com.alrevia.mk.modules.main.fragments.TripsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one GDealsFragment per dynamic tab, then the featured deals and the trips pages (and, on
 * the main screen, the gift finder).
 * fragments and titles are parallel lists and must keep the same length and order.
 */
public class SwipeCollectionPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private Activity activity;
    private List<BaseFragment> fragments;
    private List<String> titles;
    DynamicTabs dynamicTabs;
    /**
     * True for the gift screen, where pages get no refresh and the gift finder page is left out.
     */
    private boolean isGift;

    public SwipeCollectionPagerAdapter(Context context, DynamicTabs dynamicTabs, FragmentManager fm, String categoryId, boolean isGift) {
        super(fm);
        this.context = context;
        this.isGift = isGift;
        this.dynamicTabs = dynamicTabs;
        this.activity = activity;
        initFragments(categoryId);
    }

    private void add(BaseFragment fragment, String title, int position) {
        fragment.setHasRefresh(!isGift);
        fragments.add(position, fragment);
        titles.add(position, title);
    }

    private void add(BaseFragment fragment, String title) {
        fragment.setHasRefresh(!isGift);
        fragments.add(fragment);
        titles.add(title);
    }

    public void remove(BaseFragment fragment) {
        if (!fragments.contains(fragment)) {
            return;
        }

        // The title index must be found before the fragment is removed, since indexOf would then
        // return -1.
        titles.remove(fragments.indexOf(fragment));
        fragments.remove(fragment);
        notifyDataSetChanged();
    }

    private void initFragments(String categoryId) {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // Tabs are skipped when DynamicTabs is null, flagged as an error or has no data. Example:
        // three tabs with isGift false give six pages (three deal tabs, featured, trips and
        // gifts); with isGift true there are five.
        if (dynamicTabs != null && !dynamicTabs.error && dynamicTabs.data != null) {
            for (int i = 0; i < dynamicTabs.data.tabs.size(); i++) {
                final DynamicTabsData dynamicTabsData = dynamicTabs.data.tabs.get(i);
                add(GDealsFragment.newInstance(dynamicTabsData.getName(),
                        dynamicTabsData.filter_key,
                        dynamicTabsData.filter_value,
                        dynamicTabsData, categoryId),
                        dynamicTabsData.getName());
            }
        }
        add(new FeaturedFragment(), context.getString(R.string.recommended_deals));
        add(new TripsFragment(), context.getString(R.string.trips));
        // The gift finder page of the main screen; it opens FilterGiftsActivity.
        if (!isGift) {
            add(new GiftOptionsFragment(), context.getString(R.string.gifts));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a removed fragment makes the pager destroy its page after
        // notifyDataSetChanged. Fragments still in the list report their current index, which may
        // shift after a remove.
        BaseFragment f = (BaseFragment)object;

        if (fragments.contains(f))
            return fragments.indexOf(f);
        else
            return POSITION_NONE;
    }

    /**
     * super is not called. Only fragments no longer in the list, such as after remove, are taken
     * out of their FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!fragments.contains(object)) {
            // The manager is taken from the fragment itself, so the removal goes through the
            // FragmentManager the fragment belongs to.
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }
}
