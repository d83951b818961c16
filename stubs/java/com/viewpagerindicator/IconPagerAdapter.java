/* Stand-in for ViewPagerIndicator (the served fr.avianey.com.viewpagerindicator:library works only
 * with the pre-AndroidX android.support.v4 ViewPager): a pager adapter that has an icon per page. */
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
