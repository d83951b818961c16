/*
 * Tests of what the deal detail screen renders from backend data: the image slider and gallery,
 * the countdown, description sections, food rows, the location block with its contact actions, and
 * opening hours. Each test opens a deal by id and waits with DealScreens.settle for asynchronous
 * data. It finds views by their visible text with DealScreens.text, which gives null when none
 * matches, or counts them with count. Two tests move the JVM default time zone so that the local
 * time of day lands at a chosen minute, and restore it in finally so later tests see the original
 * zone. Backend lookups, such as the company search, give the expected values so the checks follow
 * the seed data.
 */
package com.alrevia.mk.deal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.gallery.activities.GalleryActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.modules.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealScreenTest {

    @Test
    public void theImagesFillTheSliderAndATapOpensTheGalleryOnThatImage() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("1");
        ViewPager pager = deal.itemImageSection.getItemImagePager();
        // Waiting for a child view as well as three pages makes sure there is an image view to
        // tap.
        assertTrue(DealScreens.settle(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0));
        DealScreens.tap(pager.getChildAt(0));

        Intent intent = DealScreens.next(deal, GalleryActivity.class);
        DealImagesModel images = (DealImagesModel) intent.getSerializableExtra("item");
        assertEquals(3, images.data.images.size());
        assertTrue(images.data.images.get(0).endsWith("/img/phone-1.png"));
        // The tapped index travels as "selected", and the default of -1 shows up if the extra is
        // missing.
        assertEquals(0, intent.getIntExtra("selected", -1));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // The gallery counts from 1, so the first of three images reads "1/3".
        assertNotNull(DealScreens.text(gallery.getWindow().getDecorView(), "Image: 1/3"));
    }

    @Test
    public void theCountdownTicksToTheEndAndATimelessDealSaysLimitedTime() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("1");
        TextView time = deal.findViewById(R.id.itemHeaderView).findViewById(R.id.itemTime);
        // The pattern accepts 24 or 25 days followed by hh:mm:ss.
        assertTrue(DealScreens.settle(() -> time.getText().toString().matches("2[45] days \\d\\d:\\d\\d:\\d\\d")));
        String first = time.getText().toString();
        // The sleep moves the real clock past a second, and idling the main looper by a second
        // runs the posted tick; the test uses both before checking that the text changed.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(first, time.getText().toString());

        DealDetailActivity haircut = DealScreens.openPushed("12");
        // Deal 12 shows "Limited time" in the header instead of a countdown.
        assertTrue(DealScreens.settle(() -> DealScreens.text(haircut.findViewById(R.id.itemHeaderView), "Limited time") != null));
    }

    @Test
    public void theSectionsShowTextHtmlConditionLinksAndFoodRows() throws Exception {
        DealDetailActivity thassos = DealScreens.openPushed("7");
        View screen = thassos.getWindow().getDecorView();
        assertNotNull(DealScreens.text(screen, "The offer"));
        assertNotNull(DealScreens.text(screen, "Reservation needed at least 7 days ahead."));
        assertNotNull(DealScreens.text(screen, "Seven nights in Potos, 50 m from the beach, transfer included."));
        assertNotNull(DealScreens.text(screen, "Licensed travel agency with offices in Ohrid and Skopje."));
        // Both offices, each once, also after the company has come in.
        assertTrue(DealScreens.settle(() -> thassos.itemModel.company != null));
        assertNotNull(DealScreens.text(screen, "Kej Makedonija 2, Ohrid"));
        assertEquals(1, DealScreens.count(screen, "Makedonija 11, Skopje"));
        TextView dates = thassos.findViewById(R.id.itemDates);
        // Dates are expected as dd.MM.yyyy in both places.
        assertTrue(dates.getText().toString(), dates.getText().toString().matches("Valid from \\d\\d\\.\\d\\d\\.\\d{4} until \\d\\d\\.\\d\\d\\.\\d{4}"));
        DealScreens.click(screen, "General conditions of travel");
        assertEquals("https://deals.example/skopje/page/opsti-uslovi-za-patuvanje",
                DealScreens.next(thassos, WebViewActivity.class).getStringExtra("url"));
        DealScreens.click(screen, "Frequently asked questions");
        assertEquals("https://deals.example/page/cesto-postavuvani-prasanja",
                DealScreens.next(thassos, WebViewActivity.class).getStringExtra("url"));

        DealDetailActivity phone = DealScreens.openPushed("1");
        // The conditions link is expected on the travel deal but not on the phone deal.
        assertNull(DealScreens.text(phone.getWindow().getDecorView(), "General conditions of travel"));

        DealDetailActivity pizza = DealScreens.openPushed("15");
        View food = pizza.getWindow().getDecorView();
        TextView description = DealScreens.text(food, "Wood-fired pizzas, delivered hot across Skopje.");
        // Passing shown(food) as the message lists what is visible if the description is missing.
        assertNotNull(DealScreens.shown(food), description);
        // The HTML description must render with exactly one StyleSpan.
        assertEquals(1, ((Spanned) description.getText()).getSpans(0, description.length(), StyleSpan.class).length);
        assertTrue(DealScreens.settle(() -> DealScreens.text(food, "Capricciosa") != null));
        assertNotNull(DealScreens.text(food, "290 MKD"));
        AppHost.logIn("marko@example.com", "skopje2024");
        DealScreens.click(food, "Capricciosa");
        // Tapping a food row adds variant 1502 of deal 15 to the logged-in customer's cart.
        assertTrue(DealScreens.settle(() -> DealCartTest.hasLine(
                DealScreens.backend().customerByEmail("marko@example.com").cart, 15, 1502)));
    }

    @Test
    public void theLocationSectionCallsOpensTheSiteFacebookMailDirectionsHoursAndTheCompanysDeals() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("1");
        View screen = deal.getWindow().getDecorView();
        assertTrue(DealScreens.settle(() -> DealScreens.text(screen, "Bul. Partizanski Odredi 15, Skopje") != null));
        assertNotNull(DealScreens.text(screen, "citymall@techpoint.example"));
        assertNotNull(deal.getFragmentManager().findFragmentById(R.id.mapView));

        DealScreens.click(screen, "Call");
        assertEquals("tel:+38923100100", DealScreens.nextAction(deal, Intent.ACTION_DIAL).getDataString());
        DealScreens.click(screen, "Website");
        assertEquals("https://techpoint.example", DealScreens.nextAction(deal, Intent.ACTION_VIEW).getDataString());
        DealScreens.click(screen, "Facebook");
        assertEquals("https://facebook.example/techpoint", DealScreens.nextAction(deal, Intent.ACTION_VIEW).getDataString());
        DealScreens.click(screen, "Directions");
        // The directions link passes the location's coordinates as daddr.
        assertEquals("https://maps.google.com/maps?f=d&daddr=42.0026,21.4077", DealScreens.nextAction(deal, Intent.ACTION_VIEW).getDataString());
        DealScreens.click(screen, "citymall@techpoint.example");
        Intent mail = DealScreens.nextAction(deal, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail action is a chooser around a SEND intent whose first EXTRA_EMAIL address is the
        // location's mail.
        assertEquals("citymall@techpoint.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        TextView hours = deal.findViewById(R.id.itemContactHours);
        assertTrue(hours.getText().toString(), hours.getText().toString().endsWith("09:00h - 21:00h"));
        DealScreens.click(screen, hours.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView days = dialog.findViewById(R.id.workingHoursRecyclerView);
        // The hours dialog lists one row for each of the seven days.
        assertTrue(DealScreens.settle(() -> days.getAdapter().getItemCount() == 7));
        dialog.dismiss();

        DealScreens.click(screen, "All deals of the company");
        Intent company = DealScreens.next(deal, SearchActivity.class);
        DynamicTabsData selected = (DynamicTabsData) company.getSerializableExtra("dataSelected");
        assertEquals("1", selected.filter_value);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, company).setup().get();
        // The expected count comes from the backend's own search with the same company filter, so
        // it follows the seed data.
        int techPoint = DealScreens.backend().find(Collections.singletonMap("company", Collections.singletonList("1"))).size();
        assertTrue(DealScreens.settle(() -> DealScreens.text(search.getWindow().getDecorView(), techPoint + " results") != null));
        assertNotNull(DealScreens.text(search.getWindow().getDecorView(), "Smartphone X200 with 6.5\" display"));
    }

    @Test
    public void theOpeningHoursReadTheTimeOfDayIn24Hours() throws Exception {
        // The device's time zone puts its time of day at 18:30, "6:30 PM" in en_US's own format,
        // inside Spa Vodno's hours of 10:00 to 22:00.
        TimeZone zone = TimeZone.getDefault();
        // This takes the current UTC minute of the day, from 0 to 1439.
        int minutes = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset moves local time to 18:30, folded into -12h to +12h. At 12:00 UTC, minutes is
        // 720: (1110-720+720)%1440-720 = 390 minutes, so +06:30. The sum is never negative here,
        // so % is enough.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(((18 * 60 + 30 - minutes + 720) % 1440 - 720) * 60)));
        try {
            DealDetailActivity massage = DealScreens.openPushed("10");
            TextView hours = massage.findViewById(R.id.itemContactHours);
            assertTrue(DealScreens.settle(() -> hours.getText().toString().endsWith("10:00h - 22:00h")));
            assertEquals("Open now : 10:00h - 22:00h", hours.getText().toString());
            // An open location shows its hours in green.
            assertEquals(massage.getResources().getColor(R.color.grouper_green), hours.getCurrentTextColor());
        } finally {
            // Restoring the zone keeps the shift from leaking into later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aLocationOpenPastMidnightShowsClosedAfterItCloses() throws Exception {
        // The device's time of day is 02:30, half an hour after Pizza Napoli Debar Maalo's hours
        // of 18:00 to 02:00 end.
        TimeZone zone = TimeZone.getDefault();
        // This takes the current UTC minute of the day again, now aiming at a local time of 02:30.
        int minutes = (int) (System.currentTimeMillis() / 60000 % 1440);
        // Here the sum can go negative, so floorMod is used. At 16:40 UTC, minutes is 1000:
        // floorMod(150-1000+720, 1440) = 1310, and 1310-720 = 590 minutes, so +09:50, which gives
        // 02:30.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((Math.floorMod(2 * 60 + 30 - minutes + 720, 1440) - 720) * 60)));
        try {
            DealDetailActivity pizza = DealScreens.openPushed("15");
            View screen = pizza.getWindow().getDecorView();
            assertTrue(DealScreens.settle(() -> DealScreens.text(screen, "Rade Koncar 8, Skopje") != null));
            TextView hours = DealScreens.text(screen, "Closed now : 18:00h - 02:00h");
            assertNotNull(DealScreens.shown(screen), hours);
            // Hours that wrap past midnight still count as closed at 02:30 and show in red.
            assertEquals(pizza.getResources().getColor(R.color.red), hours.getCurrentTextColor());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void severalNumbersAskWhichToCallAndASiteWithoutSchemeOrNoFacebookAreHandled() throws Exception {
        DealDetailActivity pizza = DealScreens.openPushed("15");
        View screen = pizza.getWindow().getDecorView();
        assertTrue(DealScreens.settle(() -> DealScreens.text(screen, "Makedonija 30, Skopje") != null));

        DealScreens.click(screen, "Call");
        assertTrue(DealScreens.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The number picker's list has one entry per phone number, two for this location.
        ListView numbers = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogItemsList);
        assertEquals(2, numbers.getAdapter().getCount());
        // The second entry dials the second number.
        shadowOf(numbers).performItemClick(1);
        assertEquals("tel:+38970111222", DealScreens.nextAction(pizza, Intent.ACTION_DIAL).getDataString());

        DealScreens.click(screen, "Website");
        assertEquals("http://pizzanapoli.example", DealScreens.nextAction(pizza, Intent.ACTION_VIEW).getDataString());
        DealScreens.tap(pizza.findViewById(R.id.fbButtonLayout));
        // Without a Facebook link, the tap starts nothing and the button is not clickable.
        assertNull(DealScreens.nextAction(pizza, Intent.ACTION_VIEW));
        assertFalse(pizza.findViewById(R.id.fbButtonLayout).isClickable());
    }
}
