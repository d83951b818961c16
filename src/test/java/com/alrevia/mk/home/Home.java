package com.alrevia.mk.home;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.adapters.GMainDealsAdapter;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the home tests share: the loaded tabs, a tab's deal list, the backend's own answer. */
class Home {

    /** Starts the app for a user who has let it read the location, so no permission screen comes first. */
    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return AppHost.startApp().get();
    }

    static State state() {
        return DealsBackend.state();
    }

    /** Waits until the pager shows the backend's tabs. */
    static ViewPager tabsLoaded(MainActivity main) throws Exception {
        final ViewPager pager = main.findViewById(R.id.viewpager);
        final String first = state().tabs.get(0).name;
        assertTrue(AppHost.settle(() -> pager.getAdapter().getCount() > 0
                && first.equals(String.valueOf(pager.getAdapter().getPageTitle(0)))));
        return pager;
    }

    /** Lets the main looper run for ms milliseconds. */
    static void idle(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        AppHost.settle(() -> System.currentTimeMillis() > end);
    }

    static GDealsFragment tab(ViewPager pager, int position) {
        return (GDealsFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    static RecyclerView list(GDealsFragment tab) {
        return tab.getView().findViewById(R.id.recycleView);
    }

    static GMainDealsAdapter deals(GDealsFragment tab) {
        return (GMainDealsAdapter) list(tab).getAdapter();
    }

    /** Waits until the tab's list holds the given number of deals; returns their ids. */
    static List<Integer> dealsLoaded(final GDealsFragment tab, final int count) throws Exception {
        assertTrue(AppHost.settle(() -> tab.getView() != null && deals(tab) != null && deals(tab).getList().size() == count));
        return ids(deals(tab).getList());
    }

    static List<Integer> ids(List<DealSimple> deals) {
        List<Integer> ids = new ArrayList<>();
        for (DealSimple d : deals) {
            ids.add(d.id);
        }
        return ids;
    }

    /** The ids of the deals the backend lists for a query, in the given order, from offset for at most count. */
    static List<Integer> backendIds(String queryString, String order, int offset, int count) {
        List<State.Deal> found = state().find(DealsBackend.parseQuery(queryString));
        State.sort(found, order);
        List<Integer> ids = new ArrayList<>();
        for (int i = offset; i < Math.min(found.size(), offset + count); i++) {
            ids.add(found.get(i).id);
        }
        return ids;
    }

    static int backendCount(String queryString) {
        return state().find(DealsBackend.parseQuery(queryString)).size();
    }

}
