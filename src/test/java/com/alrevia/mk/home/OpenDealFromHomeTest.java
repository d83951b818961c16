/*
 * Drives the home screen under Robolectric to check what a tap on a deal tile in the third tab
 * does. If the deal is still on the backend, the deal detail screen starts with the fetched deal.
 * If the deal was removed from the backend after the list loaded, a toast shows and no screen
 * starts. Both tests share tapSecondTravelDeal, which waits for that tab's first page, reads the
 * row at adapter position 2, can remove that deal from the backend state, and then clicks the row.
 */
package com.alrevia.mk.home;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OpenDealFromHomeTest {

    /** Tapping a deal tile fetches that deal and opens the deal screen with it. */
    @Test
    public void tappingADealOpensItsDetails() throws Exception {
        MainActivity main = Home.start();
        DealSimple tapped = tapSecondTravelDeal(main, false);

        // The detail screen starts only after the tapped deal has been fetched, so the test
        // settles until an intent is pending before it takes one.
        assertTrue(AppHost.settle(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), started.getComponent().getClassName());
        // The extra is a full Deal, not the tile's DealSimple, so its name is checked against the
        // backend's record for the same id.
        Deal deal = (Deal) started.getSerializableExtra("dealItem");
        assertEquals(tapped.id, deal.id);
        assertEquals(Home.state().deal(tapped.id).name, deal.name);
        assertEquals(tapped.id, started.getIntExtra("ids", 0));
    }

    /** A deal gone since the listing: its error shows and the home screen stays open. */
    @Test
    public void aDealGoneSinceTheListingShowsItsErrorOnTheHomeScreen() throws Exception {
        MainActivity main = Home.start();
        tapSecondTravelDeal(main, true);

        // The error reaches the user only as a toast, so the test waits for that toast's text.
        assertTrue(AppHost.settle(() -> "This deal does not exist.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** Taps the second deal of the travels tab, after taking it off the backend when gone is set. */
    private static DealSimple tapSecondTravelDeal(MainActivity main, boolean gone) throws Exception {
        ViewPager pager = Home.tabsLoaded(main);
        pager.setCurrentItem(2);
        GDealsFragment travels = Home.tab(pager, 2);
        // The expected row count is the tab's matches capped at one page. For example, 7 matches
        // with a page size of 20 waits for 7 deals, and 30 matches waits for 20.
        Home.dealsLoaded(travels, Math.min(Home.backendCount(Home.state().tabs.get(2).query_string), Home.state().page_size));
        Home.idle(200);
        final RecyclerView list = Home.list(travels);
        // position 0 is the header; 2 is the second deal
        DealSimple tapped = Home.deals(travels).getItem(2);
        // The deal is removed after the list has shown it but before the tap, so the failure can
        // come only from the fetch the tap starts.
        if (gone) {
            Home.state().deals.removeIf(deal -> deal.id == tapped.id);
        }
        // Row 2 may have no view holder until the list scrolls and lays it out, so the test
        // scrolls first and waits for the holder before clicking.
        list.scrollToPosition(2);
        assertTrue(AppHost.settle(() -> list.findViewHolderForAdapterPosition(2) != null));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        return tapped;
    }
}
