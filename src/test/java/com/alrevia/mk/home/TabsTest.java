/*
 * Checks that the home pager's tabs mirror the backend. Each backend tab's name appears at the
 * same TabLayout index, and its fragment loads that tab's first page in backend order. One more
 * page after the tabs, titled with the recommended deals string, lists the deals flagged featured.
 * Tapping its second tile starts the deal screen with that deal's id.
 */
package com.alrevia.mk.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.trips.TripsDateFilterTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TabsTest {

    /** The tabs the backend names are the home screen's tabs, in its order, each showing its own deals. */
    @Test
    public void tabsComeFromTheBackend() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        TabLayout tabs = main.findViewById(R.id.tabs);

        for (int i = 0; i < Home.state().tabs.size(); i++) {
            State.Tab tab = Home.state().tabs.get(i);
            assertEquals(tab.name, String.valueOf(tabs.getTabAt(i).getText()));
            // A tab with fewer matches than a page shows all of them. Otherwise it shows one page.
            int count = Math.min(Home.backendCount(tab.query_string), Home.state().page_size);
            assertEquals(Home.backendIds(tab.query_string, null, 0, count), Home.dealsLoaded(Home.tab(pager, i), count));
        }
    }

    /** The Recommended deals page after the tabs lists the backend's featured deals; a tile opens its deal. */
    @Test
    public void recommendedDealsAreTheFeaturedDeals() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        // The index equals the number of backend tabs, so it points at the page right after the
        // last tab.
        int position = Home.state().tabs.size();
        assertEquals(main.getString(R.string.recommended_deals), String.valueOf(pager.getAdapter().getPageTitle(position)));
        pager.setCurrentItem(position);
        Fragment featured = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        List<Integer> expected = new ArrayList<>();
        // The expected ids are the featured ones among the deals returned for an empty query, kept
        // in the order find returns them.
        for (State.Deal d : Home.state().find(new HashMap<>())) {
            if (d.featured == 1) expected.add(d.id);
        }
        // At least two are needed because the test taps the tile at index 1.
        assertTrue(expected.size() > 1);
        assertTrue(AppHost.settle(() -> featured.getView() != null && TripsDateFilterTest.shown(featured).equals(expected)));

        final RecyclerView grid = featured.getView().findViewById(R.id.recycleView);
        // Grid position 1 is compared with expected.get(1), so this grid has no header row in
        // front of its deals.
        assertTrue(AppHost.settle(() -> grid.findViewHolderForAdapterPosition(1) != null));
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(AppHost.visibleText(tile).contains(Home.state().deal(expected.get(1)).name));
        tile.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), started.getComponent().getClassName());
        // The cast to int picks the long overload of assertEquals, since an Integer paired with an
        // int would be ambiguous.
        assertEquals((int) expected.get(1), started.getIntExtra("gcm_deal_id", 0));
    }
}
