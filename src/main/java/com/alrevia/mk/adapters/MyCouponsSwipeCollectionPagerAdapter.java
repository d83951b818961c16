/*
 * Supplies a swipe pager with seven coupon tabs. Each position builds a new GCouponsFragment for
 * one coupon status string and gets a matching title from string resources. getItem and
 * getPageTitle use the same position order, and getCount fixes the number of pages, so all three
 * must change together.
 */
package com.alrevia.mk.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrevia.mk.R;
import com.alrevia.mk.modules.coupons.fragments.GCouponsFragment;

public class MyCouponsSwipeCollectionPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    public MyCouponsSwipeCollectionPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0 to 5 each map to their own status. Every other position falls through to
        // "in-expectation", and with a count of 7 that is only position 6.
        return position == 0 ? GCouponsFragment.newInstance("available") :
                position == 1 ? GCouponsFragment.newInstance("used") :
                        position == 2 ? GCouponsFragment.newInstance("received-as-gift") :
                                position == 3 ? GCouponsFragment.newInstance("gift") :
                                        position==4? GCouponsFragment.newInstance("expired"):
                                                position==5? GCouponsFragment.newInstance("refunded"):
                                                    GCouponsFragment.newInstance("in-expectation");
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return context.getString(R.string.my_coupons_available);
        } else if (position == 1) {
            return context.getString(R.string.my_coupons_used);
        } else if (position == 2) {
            // Position 2 holds "received-as-gift" coupons and takes the my_coupons_gift title,
            // while position 3 holds "gift" coupons and takes my_coupons_gifted.
            return context.getString(R.string.my_coupons_gift);
        } else if (position == 3) {
            return context.getString(R.string.my_coupons_gifted);
        }else if (position ==4){
            return context.getString(R.string.my_coupons_expired);
        }else if(position==5){
            return context.getString(R.string.my_coupons_refunded);
        }
        return context.getString(R.string.my_coupons_pending);
    }

    @Override
    public int getCount() {
        return 7;
    }

}
