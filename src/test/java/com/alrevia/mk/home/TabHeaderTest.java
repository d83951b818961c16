/*
 * Checks the header row, at adapter position 0, of the home tabs' deal lists against the backend's
 * seeded header. For the first tab, the slides, icons and banner tiles are counted and tapped, and
 * each tap is judged by the intent it starts or, for a tab link, by the pager's current item. The
 * second and third tabs' headers are then checked for which sections are hidden. The slide helper
 * finds the page actually on screen, and the header helper waits for a tab's first page before
 * reading its row.
 */
package com.alrevia.mk.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.SmallIconHeaderView;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.modules.search.expandablelist.MainSearchActivity;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TabHeaderTest {

    /**
     * The first tab's header shows the backend's slider, icons and banners; a tap routes by the
     * item's type and link: a deal, a search listing, the search screen, another tab, the browser.
     */
    @Test
    public void headerItemsRouteByType() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        GDealsFragment tab = Home.tab(pager, 0);
        // Row 0 is read only after the first page has loaded, so the header has a bound view
        // holder.
        Home.dealsLoaded(tab, Home.state().page_size);
        State.Header seed = Home.state().tabs.get(0).header;
        View header = Home.list(tab).findViewHolderForAdapterPosition(0).itemView;

        CarouselView carousel = header.findViewById(R.id.carouselView);
        // The carousel's first child is taken to be the ViewPager that holds the slides.
        ViewPager slides = (ViewPager) carousel.getChildAt(0);
        assertEquals(seed.slider.size(), slides.getAdapter().getCount());
        // slide 0: a deal by its slug
        slide(slides, 0).performClick();
        Intent deal = shadowOf(main).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        // The slug is the text after the first "=" of the slide's href, up to any second one. For
        // example, "a=b" gives "b".
        assertEquals(seed.slider.get(0).href.split("=")[1], deal.getStringExtra("gcm_deal_slug"));
        // slide 1: a listing of the root category
        slide(slides, 1).performClick();
        Intent listing = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), listing.getComponent().getClassName());
        // A listing gets the slide's href as its deeplink extra and the slide's title as its title
        // extra.
        assertEquals(seed.slider.get(1).href, listing.getStringExtra("deeplink"));
        assertEquals(seed.slider.get(1).title, listing.getStringExtra("title"));
        // slide 2: another tab of the home screen
        slide(slides, 2).performClick();
        // A tab link starts no activity. Its href is parsed as a pager index, so an href of "1"
        // must select item 1.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Integer.parseInt(seed.slider.get(2).href), pager.getCurrentItem());

        LinearLayout icons = header.findViewById(R.id.iconLayout);
        // There is one child view per seeded icon. Titles are checked only by contained text, so
        // their order is not tested.
        assertEquals(seed.icons.size(), icons.getChildCount());
        String iconTitles = AppHost.visibleText(icons);
        for (State.HeaderItem icon : seed.icons) {
            assertTrue(iconTitles, iconTitles.contains(icon.title));
        }
        // icon 0: the search screen
        ((SmallIconHeaderView) icons.getChildAt(0)).icon1.performClick();
        assertEquals(MainSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // icon 2: side deals are a listing too
        ((SmallIconHeaderView) icons.getChildAt(2)).icon1.performClick();
        assertEquals(seed.icons.get(2).href, shadowOf(main).getNextStartedActivity().getStringExtra("deeplink"));

        // banners alternate between the two columns: a category listing, then a site page in the browser
        ViewGroup left = header.findViewById(R.id.tileLayout1);
        ViewGroup right = header.findViewById(R.id.tileLayout2);
        // Banners are split between the two columns, so only the two child counts together match
        // the seed.
        assertEquals(seed.banners.size(), left.getChildCount() + right.getChildCount());
        // The first child of the left column is banner 0 and the first of the right column is
        // banner 1, as alternating columns place them.
        left.getChildAt(0).performClick();
        assertEquals(seed.banners.get(0).href, shadowOf(main).getNextStartedActivity().getStringExtra("deeplink"));
        right.getChildAt(0).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        // A site page opens as an ACTION_VIEW intent whose data is the banner's href.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(seed.banners.get(1).href, browser.getDataString());

        // The shopping tab has banners only and the travels tab a slider only: the rest is hidden.
        View shopping = header(pager, 1);
        // Each tab hides the header sections its seed lacks.
        assertEquals(View.GONE, shopping.findViewById(R.id.sliderMainLayout).getVisibility());
        assertEquals(View.GONE, shopping.findViewById(R.id.iconLayout).getVisibility());
        assertEquals(View.VISIBLE, shopping.findViewById(R.id.tileLayoutMain).getVisibility());
        View travels = header(pager, 2);
        assertEquals(View.VISIBLE, travels.findViewById(R.id.sliderMainLayout).getVisibility());
        assertEquals(View.GONE, travels.findViewById(R.id.iconLayout).getVisibility());
        assertEquals(View.GONE, travels.findViewById(R.id.tileLayoutMain).getVisibility());
    }

    /** The slide the user sees after swiping the carousel to position. */
    private static View slide(ViewPager slides, int position) throws Exception {
        // The jump has no smooth scroll, and the idle lets layout finish. ViewPager keeps
        // neighbouring pages as children, so the helper looks for the page whose left edge equals
        // the scroll offset. With pages of width w, position 2 scrolls to 2w and returns the third
        // page.
        slides.setCurrentItem(position, false);
        Home.idle(200);
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                return slides.getChildAt(i);
            }
        }
        // Reached when no child lines up with the scroll offset.
        throw new AssertionError("no slide at " + position);
    }

    private static View header(ViewPager pager, int position) throws Exception {
        GDealsFragment tab = Home.tab(pager, position);
        // The count is capped at one page, the same way the tab lists are checked elsewhere.
        int count = Math.min(Home.backendCount(Home.state().tabs.get(position).query_string), Home.state().page_size);
        Home.dealsLoaded(tab, count);
        return Home.list(tab).findViewHolderForAdapterPosition(0).itemView;
    }
}
