/*
 * Checks the filter chips of a listing opened as a header link opens it, with root_taxon=shopping
 * as the base query. Each test taps a chip through the shared Search helpers, acts in the dialog
 * that opens and closes it. It then compares the results line and shown ids with the backend's
 * answer for the base query plus one parameter per pick. Tests that page use withPageSize to
 * shrink the backend page to 3, so scrollUntil must fetch later pages and the picks are checked on
 * those pages too.
 */
package com.alrevia.mk.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterChipsTest {

    private static final String LISTING = "root_taxon=shopping";

    /** The listing a header link "root_taxon=shopping" opens. */
    private static SearchActivity shopping() throws Exception {
        MainActivity main = Search.start();
        Intent intent = new Intent(main, SearchActivity.class);
        intent.putExtra("deeplink", LISTING);
        intent.putExtra("title", "Shopping");
        // openSearch only waits for some results text; showsCount then requires the number to
        // equal the backend count for the base query.
        SearchActivity search = Search.openSearch(intent);
        Search.showsCount(search, LISTING);
        return search;
    }

    /**
     * A company box and then a category, first the second level and then the third, each narrow the
     * listing; the later pages keep the picks.
     */
    @Test
    public void picksNarrowTheListingAndLaterPagesKeepThem() throws Exception {
        // With three deals per page the filtered listing spans several pages. The old page size is
        // restored even when an assertion inside fails.
        Search.withPageSize(3, () -> {
            SearchActivity search = shopping();
            State.Company company = Search.state().companies.get(0);
            View companies = Search.chip(search, "Companies");
            Search.checkBox(companies, company.name).performClick();
            Search.closeDialog();
            // The expected query is the base plus one parameter per pick, e.g.
            // root_taxon=shopping&company=slug; count and backendIds parse it for each check.
            String query = LISTING + "&company=" + company.slug;
            Search.showsCount(search, query);
            assertEquals("Companies: " + company.name, Search.chipText(search, "Companies"));
            // Scrolls until every matching deal is loaded, so the id comparison below covers all
            // pages and not only the first three deals.
            Search.scrollUntil(search, Search.count(query));
            assertEquals(Search.backendIds(query, null), Search.shownIds(search));

            State.Category second = Search.state().category("electronics");
            State.Category third = second.children.get(0);
            final View categories = Search.chip(search, "Category");
            // Picking the second level narrows the listing before the dialog closes. Its
            // third-level radios appear only after that, hence the wait before tapping one.
            Search.radio(categories, second.name).performClick();
            Search.showsCount(search, query + "&category=" + second.slug);
            assertTrue(AppHost.settle(() -> Search.radio(categories, third.name) != null));
            Search.radio(categories, third.name).performClick();
            Search.closeDialog();
            // Only the third-level slug joins the stored query, so a single category parameter is
            // expected after the deeper pick.
            query += "&category=" + third.slug;
            Search.showsCount(search, query);
            assertEquals("Category: " + third.name, Search.chipText(search, "Category"));
            assertEquals(Search.backendIds(query, null), Search.shownIds(search));
        });
    }

    /**
     * The price bar's two thumbs set the range; an option's check box narrows within it, and the
     * options' reset takes that box off again.
     */
    @Test
    public void priceRangeAndOptionBoxes() throws Exception {
        SearchActivity search = shopping();
        View price = Search.chip(search, "Price");
        View bar = price.findViewById(R.id.priceSeek);
        // Drags the right thumb from the bar's last pixel to its middle, lowering the maximum. Min
        // and max are read back from the text fields, so the test does not depend on the bar's
        // scale.
        Search.drag(bar, bar.getWidth() - 1, bar.getWidth() / 2f);
        String min = ((EditText) price.findViewById(R.id.priceText1)).getText().toString();
        String max = ((EditText) price.findViewById(R.id.priceText2)).getText().toString();
        Search.closeDialog();
        String query = LISTING + "&min_price=" + min + "&max_price=" + max;
        Search.showsCount(search, query);
        // The drag must drop some deals, otherwise the range and listing checks that follow would
        // pass without the range doing anything.
        assertTrue(Search.count(query) < Search.count(LISTING));
        assertEquals("Price: From " + min + " to " + max, Search.chipText(search, "Price"));
        assertEquals(Search.backendIds(query, null), Search.shownIds(search));

        View options = Search.chip(search, "Options");
        Search.checkBox(options, "Black").performClick();
        // The option box narrows within the price range, so color=black is appended after the
        // price parameters.
        Search.showsCount(search, query + "&color=black");
        assertEquals(Search.backendIds(query + "&color=black", null), Search.shownIds(search));
        // The options reset drops only color: the price range stays in the expected query and the
        // Options chip returns to its bare label.
        options.findViewById(R.id.reset_btn).performClick();
        Search.closeDialog();
        Search.showsCount(search, query);
        assertEquals(Search.backendIds(query, null), Search.shownIds(search));
        assertEquals("Options", Search.chipText(search, "Options"));
    }

    /** Unchecking the only checked box drops its filter. */
    @Test
    public void uncheckingTheLastBoxDropsItsFilter() throws Exception {
        SearchActivity search = shopping();
        State.Company company = Search.state().companies.get(1);
        View companies = Search.chip(search, "Companies");
        Search.checkBox(companies, company.name).performClick();
        Search.showsCount(search, LISTING + "&company=" + company.slug);
        // A second click unchecks the same box. With no box checked, the company parameter must
        // disappear from the query altogether.
        Search.checkBox(companies, company.name).performClick();
        Search.closeDialog();
        Search.showsCount(search, LISTING);
        assertEquals(Search.backendIds(LISTING, null), Search.shownIds(search));
    }

    /** The reset chip clears the picks and the sort, on the first page and on the ones after it. */
    @Test
    public void resetClearsThePicksOnEveryPage() throws Exception {
        Search.withPageSize(3, () -> {
            SearchActivity search = shopping();
            State.Company company = Search.state().companies.get(0);
            View companies = Search.chip(search, "Companies");
            Search.checkBox(companies, company.name).performClick();
            Search.closeDialog();
            // Picks the sort at radio index 2; the reset must clear it too, which is checked
            // through the Sort chip's default label.
            ListingsTest.sortBy(search, 2);
            Search.showsCount(search, LISTING + "&company=" + company.slug);

            // The returned view is ignored. For a chip whose image is gone, chip taps its label
            // and returns null without waiting for a dialog.
            Search.chip(search, "Ресетирај");
            Search.showsCount(search, LISTING);
            assertEquals("Companies", Search.chipText(search, "Companies"));
            assertEquals(search.getString(R.string.filter_adapter_sort), Search.chipText(search, "Sort"));
            // Loading every page checks that later pages are fetched without the cleared picks as
            // well.
            Search.scrollUntil(search, Search.count(LISTING));
            assertEquals(Search.backendIds(LISTING, null), Search.shownIds(search));
        });
    }

    /** A new query typed over a filtered listing keeps the picks, on every page. */
    @Test
    public void aNewSearchKeepsThePicks() throws Exception {
        Search.withPageSize(3, () -> {
            SearchActivity search = shopping();
            State.Company company = Search.state().companies.get(0);
            Search.checkBox(Search.chip(search, "Companies"), company.name).performClick();
            Search.closeDialog();
            String query = LISTING + "&company=" + company.slug;
            Search.showsCount(search, query);

            AutoCompleteTextView field = search.findViewById(R.id.searchView);
            field.setText("with");
            // Submitting with the search IME action adds the typed text to the current picks as
            // search=with; it does not replace them.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            query += "&search=with";
            Search.showsCount(search, query);
            Search.scrollUntil(search, Search.count(query));
            assertEquals(Search.backendIds(query, null), Search.shownIds(search));
        });
    }
}
