/*
 * Checks the entry points that open the search listing: a home tab's category spinner, a header
 * link's deeplink and title extras, a company app link, and push extras sent to MainActivity. Each
 * test builds or captures the intent and opens it with openSearch. It then compares the count and
 * shown ids with the backend's answer for the query that entry point should send, passing a sort
 * order to backendIds once a sort is picked. sortBy is shared with FilterChipsTest and picks a
 * sort by radio index.
 */
package com.alrevia.mk.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;
import com.alrevia.mk.modules.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListingsTest {

    /**
     * The category spinner of a home tab lists the tab's deals with their filter chips; a sort keeps
     * the listing to the tab.
     */
    @Test
    public void categorySpinnerListsTheTabAndASortKeepsIt() throws Exception {
        MainActivity main = Search.start();
        final ViewPager pager = main.findViewById(R.id.viewpager);
        // Waits for at least two tabs before selecting index 1, which the test pairs with
        // tabs.get(1) in the backend state.
        assertTrue(AppHost.settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
        State.Tab shopping = Search.state().tabs.get(1);
        pager.setCurrentItem(1);
        final GDealsFragment tab = (GDealsFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        // The spinner overlay can only be tapped once the tab fragment has a view.
        assertTrue(AppHost.settle(() -> tab.getView() != null));
        tab.getView().findViewById(R.id.spinnerOverLay).performClick();

        SearchActivity listing = Search.openSearch(Search.started(main, SearchActivity.class));
        Search.showsCount(listing, shopping.query_string);
        // Only the loaded first page is compared, since the tab's query may match more deals than
        // the adapter holds.
        assertEquals(Search.backendIds(shopping.query_string, null).subList(0, listing.adapter.getItemCount()),
                Search.shownIds(listing));
        for (String chip : Arrays.asList("Category", "Companies", "Price")) {
            // chipText asserts that the chip exists, so calling it checks that each of the three
            // chips is shown; the text itself is not compared.
            Search.chipText(listing, chip);
        }

        // The expected ids at index 2 use price_asc order, while the query stays the tab's own
        // query string.
        sortBy(listing, 2);
        assertEquals(Search.backendIds(shopping.query_string, "price_asc").subList(0, listing.adapter.getItemCount()),
                Search.shownIds(listing));
    }

    /** A header link "k=v" lists its deals with its title in the search field. */
    @Test
    public void headerLinkListsItsDealsUnderItsTitle() throws Exception {
        MainActivity main = Search.start();
        // The second icon of the first tab's header. Its href is a k=v query that also serves as
        // the expected backend query.
        State.HeaderItem phones = Search.state().tabs.get(0).header.icons.get(1);
        Intent intent = new Intent(main, SearchActivity.class);
        intent.putExtra("deeplink", phones.href);
        intent.putExtra("title", phones.title);

        SearchActivity listing = Search.openSearch(intent);
        // The title extra becomes the search field's text.
        assertEquals(phones.title, ((AutoCompleteTextView) listing.findViewById(R.id.searchView)).getText().toString());
        Search.showsCount(listing, phones.href);
        assertEquals(Search.backendIds(phones.href, null), Search.shownIds(listing));
    }

    /** A search typed on the "Top offers" header link's listing lists the deals for the typed text. */
    @Test
    public void aSearchOnTheTopOffersListingListsTheTypedText() throws Exception {
        MainActivity main = Search.start();
        State.HeaderItem top = Search.state().tabs.get(0).header.icons.get(2);
        Intent intent = new Intent(main, SearchActivity.class);
        intent.putExtra("deeplink", top.href);
        intent.putExtra("title", top.title);
        SearchActivity listing = Search.openSearch(intent);

        AutoCompleteTextView field = listing.findViewById(R.id.searchView);
        field.setText("massage");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The expected query is search=massage alone, so the top offers link's own href is not
        // kept once text is typed.
        Search.showsCount(listing, "search=massage");
        assertEquals(Search.backendIds("search=massage", null).subList(0, listing.adapter.getItemCount()), Search.shownIds(listing));
    }

    /**
     * A company link (app link /company/slug) lists that company's deals under its name; sorting
     * them, with no filter chips on this page, keeps to the company.
     */
    @Test
    public void companyPageBySlugSortsWithinTheCompany() throws Exception {
        MainActivity main = Search.start();
        State.Company company = Search.state().companies.get(0);
        Intent intent = new Intent(main, SearchActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://deals.example/company/" + company.slug));

        SearchActivity page = Search.openSearch(intent);
        // The company link's slug must turn into the company_slug parameter.
        String query = "company_slug=" + company.slug;
        Search.showsCount(page, query);
        // On a company page the name is the field's hint, not its text as with header links.
        assertEquals(company.name, ((AutoCompleteTextView) page.findViewById(R.id.searchView)).getHint().toString());
        assertEquals(Search.backendIds(query, null), Search.shownIds(page));
        // No chips are laid out on a company page.
        assertEquals(0, page.filtersRv.getChildCount());

        // Index 3 is expected to give price_desc order, and the count must still match the company
        // query.
        sortBy(page, 3);
        Search.showsCount(page, query);
        assertEquals(Search.backendIds(query, "price_desc"), Search.shownIds(page));
    }

    /** A push with a company id or with a filter key opens that listing under the push's name. */
    @Test
    public void pushExtrasOpenTheirListings() throws Exception {
        Search.start();
        State.Company company = Search.state().companies.get(1);
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        // The id travels as a string extra, while the expected query uses the number; id 7 gives
        // company=7.
        push.putExtra("company_id", String.valueOf(company.id));
        push.putExtra("name", company.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // The push starts SearchActivity from MainActivity; started picks that intent out of any
        // other starts.
        SearchActivity byCompany = Search.openSearch(Search.started(main, SearchActivity.class));
        // The push name reaches the listing inside the dataSelected serializable extra.
        assertEquals(company.name, ((DynamicTabsData) byCompany.getIntent().getSerializableExtra("dataSelected")).getName());
        Search.showsCount(byCompany, "company=" + company.id);
        assertEquals(Search.backendIds("company=" + company.id, null), Search.shownIds(byCompany));

        State.Category spa = Search.state().category("spa");
        push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        // A filter_key and filter_value pair should become the query key=value, here category= the
        // spa slug.
        push.putExtra("filter_key", "category");
        push.putExtra("filter_value", spa.slug);
        push.putExtra("name", spa.name);
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        SearchActivity byKey = Search.openSearch(Search.started(main, SearchActivity.class));
        // The hint only has to contain the category name, not equal it.
        assertTrue(((AutoCompleteTextView) byKey.findViewById(R.id.searchView)).getHint().toString().contains(spa.name));
        Search.showsCount(byKey, "category=" + spa.slug);
        assertEquals(Search.backendIds("category=" + spa.slug, null), Search.shownIds(byKey));
    }

    /** Opens the sort dialog from the sort button and picks the sort at the index. */
    static void sortBy(SearchActivity search, int index) throws Exception {
        search.findViewById(R.id.sort_btn).performClick();
        View dialog = Search.dialog(search);
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.radio_group)).getChildAt(index)).performClick();
        Search.closeDialog();
        // The half-second wait gives the re-sorted request time to land, because some callers
        // compare ids right away without waiting for a count.
        Search.idle(500);
    }
}
