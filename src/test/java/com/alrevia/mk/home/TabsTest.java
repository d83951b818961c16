package com.alrevia.mk.home;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.R;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;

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
            int count = Math.min(Home.backendCount(tab.query_string), Home.state().page_size);
            assertEquals(Home.backendIds(tab.query_string, null, 0, count), Home.dealsLoaded(Home.tab(pager, i), count));
        }
    }
}
