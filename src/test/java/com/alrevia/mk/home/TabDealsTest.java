package com.alrevia.mk.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TabDealsTest {

    /**
     * The first tab shows the catalog's first page as deal tiles, loads the next page when the list
     * is scrolled to its end, and a pull to refresh loads the first page again, as the backend has it now.
     */
    @Test
    public void dealsPageOnScrollAndRefreshOnPull() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        State.Tab all = Home.state().tabs.get(0);
        final int page = Home.state().page_size;
        int total = Home.backendCount(all.query_string);
        assertTrue("the seed has more than a page of deals", total > page);
        final GDealsFragment tab = Home.tab(pager, 0);

        assertEquals(Home.backendIds(all.query_string, null, 0, page), Home.dealsLoaded(tab, page));
        State.Deal first = Home.state().deal(Home.deals(tab).getList().get(0).id);
        String tiles = AppHost.visibleText(Home.list(tab));
        assertTrue(tiles, tiles.contains(first.name));
        assertTrue(tiles, tiles.contains(first.company.name));

        RecyclerView list = Home.list(tab);
        for (int loaded = page; loaded < total; loaded = Math.min(total, loaded + page)) {
            list.scrollBy(0, 100000);
            Home.dealsLoaded(tab, Math.min(total, loaded + page));
        }
        assertEquals(Home.backendIds(all.query_string, null, 0, total), Home.ids(Home.deals(tab).getList()));
        // The last page came back without a next offset: scrolling on asks for nothing more.
        list.scrollBy(0, 100000);
        Home.idle(500);
        assertEquals(total, Home.deals(tab).getList().size());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.progress_bar_wrapper).getVisibility());

        final String name = first.name;
        first.name = name + " (renewed)";
        tab.onRefresh();
        assertTrue(AppHost.settle(() -> Home.deals(tab).getList().size() == page
                && AppHost.visibleText(Home.list(tab)).contains(name + " (renewed)")));
        assertEquals(Home.backendIds(all.query_string, null, 0, page), Home.ids(Home.deals(tab).getList()));
    }
}
