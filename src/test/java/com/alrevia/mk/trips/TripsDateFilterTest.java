/*
 * Walks the Trips tab of the main screen under Robolectric and checks its grid against the
 * backend's type-3 deals at each step. It selects the tab, sets a day-12-to-day-20 range in the
 * calendar activity and hands that activity's result back to the main screen by hand, removes the
 * range, narrows the trips by the category spinner and opens a tile. The static helpers below find
 * a tab by title, read a page's ids off its MainDealsAdapter, build local-midnight dates and tap
 * calendar cells. Every tap goes through a helper that idles the main looper, so the UI has
 * reacted before the next check.
 */
package com.alrevia.mk.trips;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.prereservation.PreReservationTest;
import com.alrevia.mk.adapters.MainDealsAdapter;
import com.alrevia.mk.models.CategoryModel;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.calendar.CalendarActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.TripsFragment;
import com.google.android.material.tabs.TabLayout;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsDateFilterTest {

    /**
     * The Trips page lists the backend's trips; a date range from the calendar narrows them to
     * the trips running in it and removing it restores them; the category spinner narrows them
     * to one category; a tile opens its trip.
     */
    @Test
    public void startAndEndDatesFilterTheTrips() throws Exception {
        MainActivity main = AppHost.startApp().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The backend's tabs, then Recommended deals, Trips and Gifts.
        assertTrue(AppHost.settle(() -> tabs.getTabCount() == DealsBackend.state().tabs.size() + 3));
        TabLayout.Tab tripsTab = tab(tabs, main.getString(R.string.trips));
        tripsTab.select();
        AppHost.settle(() -> pager.getCurrentItem() == tripsTab.getPosition());
        TripsFragment trips = (TripsFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());

        // The backend's trips, and those running some time from day 12 to day 20.
        List<Integer> tripIds = new ArrayList<>();
        List<Integer> inRange = new ArrayList<>();
        State.Deal last = null;
        // An empty filter map takes every deal from the backend state; only type 3 counts as a
        // trip, and the loop keeps the backend's order, which the grid must match.
        for (State.Deal d : DealsBackend.state().find(new HashMap<>())) {
            if (d.type != 3) continue;
            tripIds.add(d.id);
            // The last trip in backend order is kept so that its category can drive the spinner
            // step below.
            last = d;
            // A trip is in range when it ends after day 12 and starts before day 20, both counted
            // from today. For example, a trip running days 5 to 13 is kept, and one ending on day
            // 12 is not, since isAfter is strict.
            if (d.end.toLocalDate().isAfter(LocalDate.now().plusDays(12)) && d.start.toLocalDate().isBefore(LocalDate.now().plusDays(20))) {
                inRange.add(d.id);
            }
        }
        // The seed must put some trips, but not all, in range, or the filter check could pass
        // without anything being filtered.
        assertTrue(inRange.size() > 0 && inRange.size() < tripIds.size());
        assertTrue(AppHost.settle(() -> trips.getView() != null && shown(trips).equals(tripIds)));

        click(trips.getView().findViewById(R.id.calendarButton));
        // The calendar is started for a result. The test builds CalendarActivity from that intent
        // and later passes its result intent to the main activity through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), started.intent.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started.intent).setup().get();
        // Two taps pick the range's first and last day; days() gives local midnight so the dates
        // match the picker's day cells.
        tapDay(calendar, days(12));
        tapDay(calendar, days(20));
        click(calendar.findViewById(R.id.calendarFab));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        assertTrue(AppHost.settle(() -> shown(trips).equals(inRange)));
        assertTrue(trips.getView().findViewById(R.id.removeDateFilterButton).isShown());
        click(trips.getView().findViewById(R.id.removeDateFilterButton));
        // No retry here: the list must equal all trips right after the tap's looper turn.
        assertEquals(tripIds, shown(trips));
        assertEquals(main.getString(R.string.calendar_button_text), ((TextView) trips.getView().findViewById(R.id.calendarButton)).getText().toString());

        final int lastId = last.id;
        Spinner categories = trips.getView().findViewById(R.id.trips_categories);
        // Each spinner item is compared with the last trip's category id; if several items
        // matched, the last match would stay selected.
        for (int i = 0; i < categories.getCount(); i++) {
            if (((CategoryModel) categories.getItemAtPosition(i)).getCategoryId() == last.cat.id) {
                categories.setSelection(i);
            }
        }
        // Only the last trip is expected, so its category must hold no other trip in the seed.
        assertTrue(AppHost.settle(() -> shown(trips).equals(Collections.singletonList(lastId))));

        RecyclerView grid = trips.getView().findViewById(R.id.recycleView);
        assertTrue(AppHost.settle(() -> grid.findViewHolderForAdapterPosition(0) != null));
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent deal = shadowOf(main).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        // The detail intent carries the deal's id as gcm_deal_id; a missing extra would read as 0
        // and fail.
        assertEquals(lastId, deal.getIntExtra("gcm_deal_id", 0));
    }

    /** The ids of the deals a Recommended deals or Trips page's grid shows. */
    public static List<Integer> shown(Fragment page) {
        RecyclerView grid = page.getView().findViewById(R.id.recycleView);
        List<Integer> ids = new ArrayList<>();
        // Without an adapter the list stays empty, so a retried check keeps waiting rather than
        // failing on null.
        if (grid.getAdapter() != null) {
            for (DealModel d : ((MainDealsAdapter) grid.getAdapter()).getList()) {
                ids.add(d.getId());
            }
        }
        return ids;
    }

    static TabLayout.Tab tab(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text; a title that
            // matches no tab gives null.
            if (title.contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i);
        }
        return null;
    }

    static Date days(int fromToday) {
        Calendar c = Calendar.getInstance();
        // The time of day is cleared before adding days, so the result is local midnight.
        // Calendar.add rolls over month and year: day 20 counted from the 25th lands in the next
        // month.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, fromToday);
        return c.getTime();
    }

    static void tapDay(Activity activity, Date day) throws Exception {
        CalendarPickerView calendar = activity.findViewById(R.id.calendar_view);
        // The day is scrolled into view first, and its cell is looked for until it exists. The
        // cell is kept in a one-slot array because the lambda cannot assign a local variable.
        calendar.scrollToDate(day);
        final View[] cell = {null};
        assertTrue(AppHost.settle(() -> (cell[0] = PreReservationTest.dayCell(calendar, day)) != null));
        click(cell[0]);
    }

    /** A tap, then the main looper's turn that follows it. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
