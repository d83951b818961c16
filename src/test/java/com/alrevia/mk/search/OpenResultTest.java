/*
 * Checks what tapping a result in the audio category listing does. In one test the deal screen
 * gets the tapped deal and shows its short name. In the other, the deal is removed from the
 * backend state just before the tap, and a toast with the missing-deal text must appear while the
 * listing stays open. openAudio opens the listing as a header link does, and tapFirstResult taps
 * the first grid tile once its view holder exists.
 */
package com.alrevia.mk.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenResultTest {

    /** A tapped result is fetched and shown on the deal screen. */
    @Test
    public void aResultOpensItsDeal() throws Exception {
        final SearchActivity search = openAudio();
        int first = tapFirstResult(search, false);
        // The outcome of this wait is not asserted; started throws an AssertionError if no deal
        // screen was started.
        AppHost.settle(() -> org.robolectric.Shadows.shadowOf(search).peekNextStartedActivity() != null);
        Intent deal = Search.started(search, DealDetailActivity.class);
        // The tapped deal travels as a serializable Deal in dealItem, and its id and name must
        // match the backend's deal.
        assertEquals(first, ((Deal) deal.getSerializableExtra("dealItem")).id);
        assertEquals(Search.state().deal(first).name, ((Deal) deal.getSerializableExtra("dealItem")).name);
        final String shortName = Search.state().deal(first).short_name;
        final DealDetailActivity screen = Robolectric.buildActivity(DealDetailActivity.class, deal).setup().get();
        // The deal screen is built from the captured intent and must show the short name in a
        // visible view.
        assertTrue(AppHost.settle(() -> shows(screen.getWindow().getDecorView(), shortName)));
    }

    /** A result gone since the listing: its error shows and the results stay open. */
    @Test
    public void aResultGoneSinceTheListingShowsItsErrorOverTheResults() throws Exception {
        final SearchActivity search = openAudio();
        tapFirstResult(search, true);
        assertTrue(AppHost.settle(() -> "This deal does not exist.".equals(ShadowToast.getTextOfLatestToast())));
        // The error must not close the listing.
        assertFalse(search.isFinishing());
    }

    private static SearchActivity openAudio() throws Exception {
        MainActivity main = Search.start();
        Intent intent = new Intent(main, SearchActivity.class);
        intent.putExtra("deeplink", "category=audio");
        intent.putExtra("title", "Audio");
        return Search.openSearch(intent);
    }

    /** Taps the first result, after taking its deal off the backend when gone is set; returns its id. */
    private static int tapFirstResult(final SearchActivity search, boolean gone) throws Exception {
        int first = Search.shownIds(search).get(0);
        if (gone) {
            // Taking the deal out of the backend after the listing loaded leaves its tile stale,
            // so the tap requests a deal the backend no longer has.
            Search.state().deals.removeIf(deal -> deal.id == first);
        }
        // Position 0 needs a bound view holder before its item view can be clicked.
        AppHost.settle(() -> search.searchList.findViewHolderForAdapterPosition(0) != null);
        search.searchList.findViewHolderForAdapterPosition(0).itemView.performClick();
        return first;
    }

    /**
     * Depth-first search that stops at any view not shown, skipping all its children. The text
     * must match exactly.
     */
    private static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
