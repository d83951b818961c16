/*
 * Runs two text-search flows under Robolectric: from the main screen's search bar, through the
 * search menu activity, to the results activity. Robolectric launches no started activity on its
 * own, so each screen is built from the intent the previous one started. The first test checks a
 * one-letter query's count, first page and paging. The second checks that an earlier query is
 * offered first in the drop-down of the empty field and runs again when picked.
 */
package com.alrevia.mk.search;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.modules.search.expandablelist.MainSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextSearchTest {

    /**
     * A query typed on the search screen and sent with the keyboard's search key lists the matching
     * deals with their count; scrolling to the end brings the next page.
     */
    @Test
    public void keyboardSearchShowsTheCountAndPagesOnScroll() throws Exception {
        MainActivity main = Search.start();
        main.findViewById(R.id.searchLayout).performClick();
        // The menu activity is built and set up from the intent the search bar's click started.
        MainSearchActivity menu = Robolectric.buildActivity(MainSearchActivity.class,
                Search.started(main, MainSearchActivity.class)).setup().get();

        AutoCompleteTextView field = menu.findViewById(R.id.searchView);
        field.setText("a");
        // Sending IME_ACTION_SEARCH to the field plays the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchActivity search = Search.openSearch(Search.started(menu, SearchActivity.class));
        assertEquals("a", ((AutoCompleteTextView) search.findViewById(R.id.searchView)).getText().toString());
        int total = Search.count("search=a");
        // The query "a" must match more than one page, or the scroll below would show nothing
        // about paging.
        assertTrue("needs more than a page of results", total > Search.state().page_size);
        Search.showsCount(search, "search=a");
        // Before any scroll, only the first page_size ids of the backend's list are expected.
        assertEquals(Search.backendIds("search=a", null).subList(0, Search.state().page_size), Search.shownIds(search));

        Search.scrollUntil(search, total);
        assertEquals(Search.backendIds("search=a", null), Search.shownIds(search));
    }

    /**
     * A search is remembered: the next time the search screen opens, it drops down under the empty
     * field, and picking it runs it again.
     */
    @Test
    public void aRecentSearchIsOfferedAndRunsAgain() throws Exception {
        MainActivity main = Search.start();
        main.findViewById(R.id.searchLayout).performClick();
        MainSearchActivity first = Robolectric.buildActivity(MainSearchActivity.class,
                Search.started(main, MainSearchActivity.class)).setup().get();
        AutoCompleteTextView firstField = first.findViewById(R.id.searchView);
        firstField.setText("massage");
        firstField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results screen of this first search is not built; the test goes back to the main
        // screen for a second visit.
        Search.started(first, SearchActivity.class);

        main.findViewById(R.id.searchLayout).performClick();
        MainSearchActivity again = Robolectric.buildActivity(MainSearchActivity.class,
                Search.started(main, MainSearchActivity.class)).setup().get();
        final AutoCompleteTextView field = again.findViewById(R.id.searchView);
        // The suggestions pop up some time after the screen opens, so the check is retried, each
        // try moving the main looper on by 50 ms.
        assertTrue(AppHost.settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return field.isPopupShowing();
        }));
        // The remembered query must be the adapter's first item.
        assertEquals("massage", field.getAdapter().getItem(0));

        // Selecting row 0 and calling performCompletion fills the field as a tap on the suggestion
        // would, which starts the results screen.
        field.setListSelection(0);
        field.performCompletion();
        SearchActivity search = Search.openSearch(Search.started(again, SearchActivity.class));
        assertEquals("massage", ((AutoCompleteTextView) search.findViewById(R.id.searchView)).getText().toString());
        Search.showsCount(search, "search=massage");
        // No subList here: every match of "massage" is expected within the first page, without
        // scrolling.
        assertEquals(Search.backendIds("search=massage", null), Search.shownIds(search));
    }
}
