/*
 * Drives the category menu from the home search bar under Robolectric and checks each tapped row
 * against the in-process backend. The menu activity is built from the intent the home screen
 * started. Rows are read by position, or found by a visible text prefix. Each listing a row opens
 * must show the backend's count and ids for the matching query. The first root in the backend
 * state, its first child and that child's first child set the expected names and slugs.
 */
package com.alrevia.mk.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.modules.search.expandablelist.MainSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryMenuTest {

    /**
     * The home search bar opens the category menu: each root with an "all" row, its sub-categories
     * with their counts, and under those the third level. A row opens that category's listing.
     */
    @Test
    public void menuRowsOpenTheirCategoryListings() throws Exception {
        MainActivity main = Search.start();
        main.findViewById(R.id.searchLayout).performClick();
        MainSearchActivity menu = Robolectric.buildActivity(MainSearchActivity.class,
                Search.started(main, MainSearchActivity.class)).setup().get();
        final ExpandableListView list = menu.findViewById(R.id.main_list);
        // Rows 0 to 2 are read by index below, so more than three rows must be laid out first; the
        // assertion fails if they never appear.
        assertTrue(AppHost.settle(() -> list.getChildCount() > 3));

        State.Category root = Search.state().categories.get(0);
        State.Category second = root.children.get(0);
        State.Category third = second.children.get(0);
        assertEquals(root.name, rowName(list, 0));
        assertEquals(root.name, rowName(list, 1));
        // Second-level rows read "name (N)", where N is the backend count for category=slug; a
        // slug with 12 deals gives "name (12)".
        assertEquals(second.name + " (" + Search.count("category=" + second.slug) + ")", rowName(list, 2));

        // the "all" row of the root
        list.getChildAt(1).findViewById(R.id.groupname).performClick();
        SearchActivity rootListing = Search.openSearch(Search.started(menu, SearchActivity.class));
        Search.showsCount(rootListing, "root_taxon=" + root.slug);
        // Only the first loaded page is compared: the expected ids are cut to the adapter's item
        // count, since the root may match more deals than one page holds.
        assertEquals(Search.backendIds("root_taxon=" + root.slug, null).subList(0, rootListing.adapter.getItemCount()),
                Search.shownIds(rootListing));

        // a second-level row opens to its own categories
        list.getChildAt(2).findViewById(R.id.groupname).performClick();
        // Third-level rows start with three spaces and end with a count, and they appear only once
        // the second-level row is expanded, so the test waits for the prefix before tapping.
        assertTrue(AppHost.settle(() -> find(list, "   " + third.name + " (") != null));
        find(list, "   " + third.name + " (").performClick();
        SearchActivity thirdListing = Search.openSearch(Search.started(menu, SearchActivity.class));
        Search.showsCount(thirdListing, "category=" + third.slug);
        assertEquals(Search.backendIds("category=" + third.slug, null), Search.shownIds(thirdListing));
    }

    private static String rowName(ExpandableListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.groupname)).getText().toString();
    }

    /**
     * Depth-first search for the first shown TextView whose text starts with the prefix. A hidden
     * view can't match, but its children are still searched. Returns null when nothing matches.
     */
    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }
}
