/*
 * Drives the pre-reservation flow through the real screens: a deal opened by slug (logged in or
 * not), its pre-reservation button, the form, the period calendar and the variants list. Each
 * screen is built by Robolectric from the intent the previous one started. Those screens aren't
 * linked, so results are carried back by hand with receiveResult. What the form sends is read from
 * DealsBackend's stored pre-reservations at the list size taken before submitting, and refusals
 * are read from the latest toast. The static helpers tap views, walk view trees and pick days and
 * child ages as a user would.
 */
package com.alrevia.mk.prereservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomChildsAgeView;
import com.alrevia.mk.components.CustomQuantityView;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.prereservation.PreReservationActivity;
import com.alrevia.mk.modules.prereservation.PreReservationSelectActivity;
import com.alrevia.mk.modules.search.VariantsListActivity;
import com.alrevia.mk.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dealsbackend.DealsBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreReservationTest {

    @Test
    public void sendsAPreReservationWithRoomsChildrenAndDatesFromTheDeal() throws Exception {
        DealDetailActivity deal = openDealLoggedIn("thassos-7-nights");
        click(deal.findViewById(R.id.preReservationField));
        ShadowActivity.IntentForResult started = shadowOf(deal).getNextStartedActivityForResult();
        assertEquals(PreReservationActivity.class.getName(), started.intent.getComponent().getClassName());
        PreReservationActivity form = Robolectric.buildActivity(PreReservationActivity.class, started.intent).setup().get();

        // The quantity views come in layout order: rooms, adults, children. The clicks below give
        // rooms 1 and adults 2 and add one child, as the sent values confirm.
        List<CustomQuantityView> counts = quantityViews(form);
        click(counts.get(0).quantityHigher);
        click(counts.get(1).quantityHigher);
        click(counts.get(1).quantityHigher);
        click(counts.get(2).quantityHigher);
        // The only child gets age 5, which is sent as children [5].
        pickChildAge(form, 0, 5);

        // Check-in ten days from now and check-out three days after it, so the form reports 3
        // nights.
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DATE, 10);
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DATE, 3);
        chooseStay(form, checkIn.getTime(), checkOut.getTime());
        assertTrue(form.findViewById(R.id.checkInOutView).isShown());
        assertEquals("3 nights", ((TextView) form.findViewById(R.id.checkOutNightsView)).getText().toString());

        ((EditText) form.findViewById(R.id.commentInputField)).setText("Sea view, please.");
        // Reading the new entry at index before works whatever the list already held.
        int before = DealsBackend.state().preReservations.size();
        click(form.findViewById(R.id.submitButton));
        // The form closes itself only once the pre-reservation has been accepted and sent.
        assertTrue(AppHost.settle(() -> form.isFinishing()));

        assertEquals(before + 1, DealsBackend.state().preReservations.size());
        JsonObject kept = DealsBackend.state().preReservations.get(before);
        assertEquals(7, kept.get("deal_id").getAsInt());
        assertEquals("ana@example.com", kept.get("email").getAsString());
        assertEquals(1, kept.get("rooms").getAsInt());
        assertEquals(2, kept.get("adults").getAsInt());
        // Children go out as a JSON array of ages, one per child.
        assertEquals("[5]", kept.get("children").toString());
        // Dates are sent as dd/MM/yyyy, the format day() builds, with day and month always two
        // digits.
        assertEquals(day(checkIn.getTime()), kept.get("from_date").getAsString());
        assertEquals(day(checkOut.getTime()), kept.get("to_date").getAsString());
        assertEquals("Sea view, please.", kept.get("comment").getAsString());

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form was built apart from the deal screen, so its result is handed to the deal by
        // hand, with the same intent the deal started it with.
        shadowOf(deal).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The OK result makes the deal screen show the pre_reservation_success text somewhere
        // visible.
        assertTrue(AppHost.settle(() -> visibleText(deal.getWindow().getDecorView()).contains(deal.getString(R.string.pre_reservation_success))));
    }

    @Test
    public void theVariantComesBackFromTheVariantsListAndIsSent() throws Exception {
        DealDetailActivity deal = openDealLoggedIn("ksamil-5-nights");
        click(deal.findViewById(R.id.preReservationField));
        PreReservationActivity form = Robolectric.buildActivity(PreReservationActivity.class,
                shadowOf(deal).getNextStartedActivityForResult().intent).setup().get();
        // This deal has variants, so the options row is shown and leads to the variants list.
        assertTrue(form.findViewById(R.id.optionsLayout).isShown());

        click(form.findViewById(R.id.optionsLayout));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(VariantsListActivity.class.getName(), started.intent.getComponent().getClassName());
        VariantsListActivity variants = Robolectric.buildActivity(VariantsListActivity.class, started.intent).setup().get();
        // The first frame, which builds the toolbar menu that the cart count is shown in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView rows = variants.findViewById(R.id.variantsRecyclerView);
        // The list fills once its data arrives, so the wait is for the second row to be bound
        // before tapping it.
        assertTrue(AppHost.settle(() -> rows.findViewHolderForAdapterPosition(1) != null));
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.variantsLayout));
        // Tapping a row picks it and closes the list at once. Its result is then handed back to
        // the form, where the variant name reads July.
        assertTrue(variants.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(variants).getResultCode(), shadowOf(variants).getResultIntent());
        assertEquals("July", ((TextView) form.findViewById(R.id.variantName)).getText().toString());

        List<CustomQuantityView> counts = quantityViews(form);
        click(counts.get(0).quantityHigher);
        click(counts.get(1).quantityHigher);
        // Check-in today and check-out five days later, so nights is sent as 5.
        Calendar checkIn = Calendar.getInstance();
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DATE, 5);
        chooseStay(form, checkIn.getTime(), checkOut.getTime());
        int before = DealsBackend.state().preReservations.size();
        click(form.findViewById(R.id.submitButton));
        assertTrue(AppHost.settle(() -> form.isFinishing()));
        JsonObject kept = DealsBackend.state().preReservations.get(before);
        assertEquals(8, kept.get("deal_id").getAsInt());
        assertEquals("July", kept.get("variant").getAsString());
        // No child was added, so children goes out as an empty array.
        assertEquals("[]", kept.get("children").toString());
        assertEquals(5, kept.get("nights").getAsInt());
    }

    @Test
    public void loggedOutTheButtonAsksForLoginFirst() throws Exception {
        AppHost.startApp();
        DealDetailActivity deal = openDeal("thassos-7-nights");
        click(deal.findViewById(R.id.preReservationField));
        Intent login = shadowOf(deal).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("item", login.getStringExtra("next_action"));

        LoginActivity loginScreen = AppHost.logIn("ana@example.com", "grouper2024");
        // A successful login closes the login screen, and pressing the button again now starts the
        // form for a result.
        assertTrue(loginScreen.isFinishing());
        click(deal.findViewById(R.id.preReservationField));
        Intent started = shadowOf(deal).getNextStartedActivityForResult().intent;
        assertEquals(PreReservationActivity.class.getName(), started.getComponent().getClassName());
        // The login alone stores the e-mail and names: the form is filled and only the dates are missing.
        PreReservationActivity form = Robolectric.buildActivity(PreReservationActivity.class, started).setup().get();
        assertEquals("ana@example.com", ((EditText) form.findViewById(R.id.emailInputField)).getText().toString());
        assertRefused(form, R.string.date_prompt);
    }

    @Test
    public void emptyOrInvalidFieldsAreRefusedOneAtATimeAndNothingIsSent() throws Exception {
        DealDetailActivity deal = openDealLoggedIn("thassos-7-nights");
        click(deal.findViewById(R.id.preReservationField));
        PreReservationActivity form = Robolectric.buildActivity(PreReservationActivity.class,
                shadowOf(deal).getNextStartedActivityForResult().intent).setup().get();
        EditText name = form.findViewById(R.id.nameInputField);
        EditText email = form.findViewById(R.id.emailInputField);
        // The e-mail field is filled in from the logged-in user's stored e-mail.
        assertEquals("ana@example.com", email.getText().toString());
        List<CustomQuantityView> counts = quantityViews(form);
        int before = DealsBackend.state().preReservations.size();

        // Rooms is left at 0 on purpose, so the rooms refusal only comes after every earlier check
        // passes.
        click(counts.get(0).quantityLower);
        assertEquals("0", counts.get(0).quantityTextView.getText().toString());

        // The stored user e-mail is checked before anything on the form: set to an invalid
        // address, it gives user_mail_prompt first, even with rooms at 0. It is put back at once
        // so the later checks can be reached.
        String stored = PreferenceUtil.get().getGrouperUserEmail().get();
        PreferenceUtil.get().getGrouperUserEmail().set("ana.example.com");
        assertRefused(form, R.string.user_mail_prompt);
        PreferenceUtil.get().getGrouperUserEmail().set(stored);

        // Refusals come one at a time in a fixed order: name, form e-mail, dates, child ages,
        // rooms, adults. Each is fixed before the next prompt is expected.
        name.setText("");
        assertRefused(form, R.string.name_prompt);
        name.setText("Ana Petrova");
        email.setText("");
        assertRefused(form, R.string.pre_email_to_error);
        email.setText("ana@example.com");
        assertRefused(form, R.string.date_prompt);

        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DATE, 1);
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DATE, 1);
        chooseStay(form, checkIn.getTime(), checkOut.getTime());
        // Two children are added, but only the first gets an age, so child_prompt refuses the
        // form.
        click(counts.get(2).quantityHigher);
        click(counts.get(2).quantityHigher);
        pickChildAge(form, 0, 17);
        assertRefused(form, R.string.child_prompt);
        // With one child left, the container still holds two views. The first child's age 17
        // survives removing the second child, as the sent children [17] shows.
        click(counts.get(2).quantityLower);
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.childContainer)).getChildCount());
        assertRefused(form, R.string.rooms_prompt);
        click(counts.get(0).quantityHigher);
        assertRefused(form, R.string.adults_prompt);
        // Seven refusals, and nothing reached the backend.
        assertEquals(before, DealsBackend.state().preReservations.size());

        // Adults 1, with rooms 1 set earlier, clears the last check, so the form is sent.
        click(counts.get(1).quantityHigher);
        click(form.findViewById(R.id.submitButton));
        assertTrue(AppHost.settle(() -> form.isFinishing()));
        assertEquals("[17]", DealsBackend.state().preReservations.get(before).get("children").toString());
    }

    @Test
    public void theCalendarOffersTodayToTheEndOfNovemberNextYear() throws Exception {
        DealDetailActivity deal = openDealLoggedIn("thassos-7-nights");
        click(deal.findViewById(R.id.preReservationField));
        PreReservationActivity form = Robolectric.buildActivity(PreReservationActivity.class,
                shadowOf(deal).getNextStartedActivityForResult().intent).setup().get();
        click(form.findViewById(R.id.periodLayout));
        PreReservationSelectActivity select = Robolectric.buildActivity(PreReservationSelectActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        CalendarPickerView calendar = select.findViewById(R.id.calendarView);

        Calendar lastDay = Calendar.getInstance();
        // The last bookable day is 30 November of next year.
        lastDay.set(lastDay.get(Calendar.YEAR) + 1, Calendar.NOVEMBER, 30);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // One month page from this month to November next year. MONTH counts from 0, so in March
        // (2) that is 23 - 2 = 21 pages: ten this year and eleven next.
        assertEquals(23 - Calendar.getInstance().get(Calendar.MONTH), calendar.getAdapter().getCount());

        calendar.scrollToDate(new Date());
        // The result is ignored; this only waits for today's month to be drawn so yesterday's cell
        // can be looked up.
        AppHost.settle(() -> dayCell(calendar, midnight(new Date())) != null);
        View yesterdayCell = dayCell(calendar, midnight(yesterday.getTime()));
        // Yesterday's cell may not be drawn. When it is, tapping it must select nothing, as the
        // empty selection below shows.
        if (yesterdayCell != null) {
            click(yesterdayCell);
        }
        click(select.findViewById(R.id.calendarFab));
        // Confirming with no day selected shows pre_cal_date_prompt as a toast.
        assertEquals(select.getString(R.string.pre_cal_date_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.getSelectedDates().isEmpty());

        tapDay(select, new Date());
        tapDay(select, lastDay.getTime());
        // The last selected date is the second day tapped, at midnight as the calendar keeps it.
        assertEquals(midnight(lastDay.getTime()), calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
        click(select.findViewById(R.id.calendarFab));
        assertTrue(select.isFinishing());
    }

    /**
     * Submits and expects a refusal: the latest toast is the given prompt and the form stays open.
     */
    static void assertRefused(Activity form, int prompt) {
        click(form.findViewById(R.id.submitButton));
        assertEquals(form.getString(prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Starts the app, logs in, then opens the deal as the home slider does. */
    static DealDetailActivity openDealLoggedIn(String slug) throws Exception {
        AppHost.startApp();
        AppHost.logIn("ana@example.com", "grouper2024");
        return openDeal(slug);
    }

    /**
     * Opens the deal by slug in gcm_deal_slug, as a pushed deal is opened, and returns only after
     * the pre-reservation button has become visible.
     */
    static DealDetailActivity openDeal(String slug) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        intent.putExtra("gcm_deal_slug", slug);
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        assertTrue(AppHost.settle(() -> deal.findViewById(R.id.preReservationField).getVisibility() == View.VISIBLE));
        return deal;
    }

    /**
     * Casts every child of quantityLayout to a quantity view in layout order; a child of any other
     * kind fails the cast.
     */
    static List<CustomQuantityView> quantityViews(Activity form) {
        ViewGroup layout = form.findViewById(R.id.quantityLayout);
        List<CustomQuantityView> views = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            views.add((CustomQuantityView) layout.getChildAt(i));
        }
        return views;
    }

    /**
     * Counts only CustomChildsAgeView children of the container, and fails the test if there is no
     * picker for that child.
     */
    static void pickChildAge(Activity form, int child, int age) throws Exception {
        ViewGroup children = form.findViewById(R.id.childContainer);
        int found = 0;
        for (int i = 0; i < children.getChildCount(); i++) {
            // The post-increment compares before counting, so child 0 is the first age picker
            // found.
            if (children.getChildAt(i) instanceof CustomChildsAgeView && found++ == child) {
                RecyclerView ages = children.getChildAt(i).findViewById(R.id.childAgeRecyclerView);
                // The age list's positions are the ages: age 5 scrolls to and taps position 5.
                ages.scrollToPosition(age);
                AppHost.settle(() -> ages.findViewHolderForAdapterPosition(age) != null);
                click(ages.findViewHolderForAdapterPosition(age).itemView);
                return;
            }
        }
        throw new AssertionError("no age picker for child " + child);
    }

    /** Opens the period step, taps the two days on the calendar and confirms them, as the user does. */
    static void chooseStay(PreReservationActivity form, Date checkIn, Date checkOut) throws Exception {
        click(form.findViewById(R.id.periodLayout));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PreReservationSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        PreReservationSelectActivity select = Robolectric.buildActivity(PreReservationSelectActivity.class, started.intent).setup().get();
        tapDay(select, checkIn);
        tapDay(select, checkOut);
        click(select.findViewById(R.id.calendarFab));
        assertTrue(select.isFinishing());
        // The calendar screen's result reaches the form only through this hand-off.
        shadowOf(form).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    static void tapDay(Activity select, Date day) throws Exception {
        CalendarPickerView calendar = select.findViewById(R.id.calendarView);
        calendar.scrollToDate(day);
        // A one-slot array, because the lambda can't assign a local; it keeps the cell the wait
        // found.
        final View[] cell = {null};
        // Date.equals compares milliseconds, so the day is cut to midnight to match the cell's tag
        // exactly.
        assertTrue(AppHost.settle(() -> (cell[0] = dayCell(calendar, midnight(day))) != null));
        click(cell[0]);
    }

    /** The calendar cell of the day (the calendar tags each cell with its date). */
    public static View dayCell(View view, Date day) {
        // Searches depth first and returns the first view whose tag equals the date, or null.
        if (day.equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Midnight in the default time zone, which is the form the day lookups and the selected dates
     * are compared in.
     */
    static Date midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static String day(Date date) {
        // Locale.US keeps the digits ASCII whatever the default locale is; this is the format the
        // form sends dates in.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
    }

    /**
     * Joins the text of every shown TextView, each followed by a newline, depth first, while
     * hidden subtrees add nothing. Callers use contains, so the text may be anywhere on screen.
     */
    static String visibleText(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** A tap, then the main looper's turn that follows it. */
    static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so started activities, toasts and finishing are
        // recorded before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
