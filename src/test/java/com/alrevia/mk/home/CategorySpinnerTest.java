/*
 * Checks the category spinner on the home tabs, which are loaded from the backend state. Tab 0 has
 * no menu, and its categories view is GONE. Tab 1 has a menu, and a click on the overlay over its
 * spinner starts SearchActivity. That intent carries the tab and its child categories as
 * serialized DynamicTabsData. Each child is checked to belong under the tab's root category in the
 * backend.
 */
package com.alrevia.mk.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.R;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the emulated screen at 360 by 640 dp for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategorySpinnerTest {

    /**
     * A tab with a menu shows the category spinner; tapping it opens the search screen with that
     * tab and its categories. A tab without a menu has no spinner.
     */
    @Test
    public void categorySpinnerOpensSearchWithTheTab() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        assertFalse(Home.state().tabs.get(0).has_menu);
        assertEquals(View.GONE, Home.tab(pager, 0).getView().findViewById(R.id.categories).getVisibility());

        State.Tab shopping = Home.state().tabs.get(1);
        assertTrue(shopping.has_menu);
        // Tab 1 is selected first so that its page, and the spinner on it, count as shown.
        pager.setCurrentItem(1);
        View tab = Home.tab(pager, 1).getView();
        TextView spinner = tab.findViewById(R.id.categories);
        assertTrue(spinner.isShown());
        // The click goes to the overlay laid over the spinner, not to the spinner text view
        // itself.
        tab.findViewById(R.id.spinnerOverLay).performClick();

        // Read without settling or idling, so the search screen must be started during the click.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        DynamicTabsData selected = (DynamicTabsData) search.getSerializableExtra("dataSelected");
        assertEquals(shopping.name, selected.getName());
        assertEquals(shopping.query_string, selected.query_string);
        assertEquals(shopping.filter_value, selected.filter_value);
        assertFalse(selected.children.isEmpty());
        // Each child's filter_value names a backend category, and that category's root slug must
        // equal the tab's filter_value.
        for (DynamicTabsData category : selected.children) {
            State.Category c = Home.state().category(category.filter_value);
            assertEquals(shopping.filter_value, c.root().slug);
        }
    }
}
