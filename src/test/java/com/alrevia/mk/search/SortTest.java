/*
 * Drives the search screen under Robolectric with three deals a page: it narrows a shopping
 * listing to one company, sorts it twice from the sort chip's radio group, then resets the sort.
 * After each step it compares the grid's deal ids with the backend's ids for the same query and
 * sort.
 */
package com.alrevia.mk.search;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrevia.mk.R;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SortTest {

    /**
     * A sort from the sort chip orders the picked deals; a second sort replaces the first; the
     * sort's reset brings back the listing's own order with the picks kept, on later pages too.
     */
    @Test
    public void sortOrdersThePicksAndItsResetKeepsThem() throws Exception {
        // With three deals a page, each subList(0, 3) below is exactly the first page the grid
        // holds before any scroll.
        Search.withPageSize(3, () -> {
            MainActivity main = Search.start();
            Intent intent = new Intent(main, SearchActivity.class);
            intent.putExtra("deeplink", "root_taxon=shopping");
            intent.putExtra("title", "Shopping");
            SearchActivity search = Search.openSearch(intent);
            State.Company company = Search.state().companies.get(0);
            Search.checkBox(Search.chip(search, "Companies"), company.name).performClick();
            Search.closeDialog();
            // The query the list must now match is the listing's deeplink plus the picked
            // company's slug, so sorted and reset results are compared within that one company.
            String query = "root_taxon=shopping&company=" + company.slug;
            Search.showsCount(search, query);

            String[] names = search.getResources().getStringArray(R.array.sort_options_array);
            View dialog = Search.chip(search, search.getString(R.string.filter_adapter_sort));
            RadioGroup sorts = dialog.findViewById(R.id.radio_group);
            ((RadioButton) sorts.getChildAt(2)).performClick();
            // The pause after each click lets the reload land before the grid is read.
            Search.idle(500);
            assertEquals(Search.backendIds(query, "price_asc").subList(0, 3), Search.shownIds(search));
            ((RadioButton) sorts.getChildAt(3)).performClick();
            Search.idle(500);
            assertEquals(Search.backendIds(query, "price_desc").subList(0, 3), Search.shownIds(search));
            // The sort button's text is the sort title, a space, and the chosen option's name from
            // sort_options_array.
            assertEquals(search.getString(R.string.filter_adapter_sort) + " " + names[3],
                    ((TextView) search.findViewById(R.id.sort_btn)).getText().toString());

            // The reset is reached through the dialog fragment's instance rather than through the
            // chip's view.
            SortDialogFragment.getInstance().resetBtn.performClick();
            Search.idle(500);
            Search.showsCount(search, query);
            assertEquals(Search.backendIds(query, null).subList(0, 3), Search.shownIds(search));
            // Scrolling to the full count loads every page, so the whole list, not just its first
            // three, must keep the unsorted order with the company pick.
            Search.scrollUntil(search, Search.count(query));
            assertEquals(Search.backendIds(query, null), Search.shownIds(search));
        });
    }
}
