package com.alrevia.mk.trips;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.prereservation.PreReservationTest;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.calendar.CalendarActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.TripsFragment;
import com.google.android.material.tabs.TabLayout;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsDateFilterTest {

    @Test
    public void startAndEndDatesFilterTheTrips() throws Exception {
        MainActivity main = AppHost.startApp().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        final TabLayout.Tab[] tripsTab = {null};
        assertTrue(AppHost.settle(() -> (tripsTab[0] = tab(tabs, main.getString(R.string.trips))) != null && tabs.getTabCount() > 2));
        tripsTab[0].select();
        AppHost.settle(() -> pager.getCurrentItem() == tripsTab[0].getPosition());
        TripsFragment trips = (TripsFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());

        // Nothing in the app makes DealModel lists any more (BaseFragment.getList gives an empty
        // one and no event bus posts PopulateDealsEvent), so the trips come in through that entry.
        trips.onEvent(new PopulateDealsEvent(list(
                trip(1, "Ohrid weekend", 2, 4),
                trip(2, "Thassos week", 10, 17),
                trip(3, "Vienna autumn", 30, 33),
                trip(4, "Year in Ksamil", -5, 60))));
        RecyclerView grid = trips.getView().findViewById(R.id.recycleView);
        assertEquals(4, grid.getAdapter().getItemCount());

        click(trips.getView().findViewById(R.id.calendarButton));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), started.intent.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started.intent).setup().get();
        tapDay(calendar, days(9));
        tapDay(calendar, days(12));
        click(calendar.findViewById(R.id.calendarFab));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        assertTrue(AppHost.settle(() -> grid.getAdapter().getItemCount() == 2));
        assertTrue(trips.getView().findViewById(R.id.removeDateFilterButton).isShown());
        click(trips.getView().findViewById(R.id.removeDateFilterButton));
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.calendar_button_text), ((TextView) trips.getView().findViewById(R.id.calendarButton)).getText().toString());
    }

    static TabLayout.Tab tab(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i);
        }
        return null;
    }

    static List<DealModel> list(DealModel... deals) {
        List<DealModel> list = new ArrayList<>();
        for (DealModel d : deals) list.add(d);
        return list;
    }

    /** A trip (section 3) running from the given number of days from today to the other. */
    static DealModel trip(int id, String title, int fromDay, int toDay) {
        return new DealModel(id, title, 20000, 15000, title, null, 25, 0, 0, 0, null, null, 3, 7, "Summer", "",
                id, 0, days(fromDay), days(toDay), null, null, false, "", "trip-" + id, "0", "0", "1", 0, "", "");
    }

    static Date days(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, fromToday);
        return c.getTime();
    }

    static void tapDay(Activity activity, Date day) throws Exception {
        CalendarPickerView calendar = activity.findViewById(R.id.calendar_view);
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
