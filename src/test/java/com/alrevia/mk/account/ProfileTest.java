/*
 * Tests the profile screen, which shows the customer's fields and lookup spinners and sends them
 * to the backend on save. Tests open it from the drawer and wait in loaded until the form, the
 * cities and the other lookups have filled. They then compare the fields with the DealsBackend
 * customer, edit them, save through the menu and read the saved values back. The first test holds
 * the cities answer until the form is shown, so lookups that arrive last must still be applied.
 */
package com.alrevia.mk.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dealsbackend.DealsBackend;
import dealsbackend.State;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void showsTheProfileAndSavesItWithTheLookups() throws Exception {
        MainActivity main = Account.loggedInHome("marko@example.com", "skopje2024").get();
        Intent open = Account.drawer(main, R.id.nav_menu_profile);
        // The cities answer after the profile: their request waits until the form is shown.
        CountDownLatch shown = new CountDownLatch(1);
        // The tree sees each log message. On the HTTP log line of a GET to the cities endpoint it
        // blocks that request's thread for up to 10 seconds.
        Timber.Tree slowCities = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("--> GET") && message.contains("/api/v3/cities")) {
                    try {
                        shown.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        };
        Timber.plant(slowCities);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        // The result is not asserted. If the form never shows, the latch is still released and
        // loaded fails instead.
        AppHost.settle(() -> profile.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);
        shown.countDown();
        // Uprooting the tree keeps later requests, including the reopen below, from being delayed.
        Timber.uproot(slowCities);
        loaded(profile);
        assertEquals("Marko", text(profile, R.id.profileName));
        // The date shows as day.month.year and is stored as year-month-day, so 02.11.1985
        // corresponds to 1985-11-02.
        assertEquals("02.11.1985", text(profile, R.id.profileDate));
        assertEquals("Male", spinner(profile, R.id.genderSpinner).getSpinnerText());
        assertEquals("Ohrid", spinner(profile, R.id.citySpinner).getSpinnerText());
        assertEquals("Macedonia", spinner(profile, R.id.countrySpinner).getSpinnerText());
        assertEquals("Self-employed", spinner(profile, R.id.q5Spinner).getSpinnerExtraText());
        // The municipality spinner is hidden while Ohrid is the city and appears once Skopje is
        // picked.
        assertEquals(View.GONE, spinner(profile, R.id.municipalitySpinner).getVisibility());

        ((EditText) profile.findViewById(R.id.profileName)).setText("Marko A.");
        ((EditText) profile.findViewById(R.id.profileAddress)).setText("Partizanska 3");
        Account.pick(spinner(profile, R.id.citySpinner), "Skopje");
        assertEquals(View.VISIBLE, spinner(profile, R.id.municipalitySpinner).getVisibility());
        Account.pick(spinner(profile, R.id.municipalitySpinner), "Аеродром");
        // Picking index 1 of default_array for the car question is expected to save has_car as
        // true.
        Account.pick(spinner(profile, R.id.carSpinner), profile.getResources().getStringArray(R.array.default_array)[1]);
        Account.pick(spinner(profile, R.id.q6Spinner), "Master or doctorate");
        // The save is expected to send Skopje as city id 42566, municipality id 3 and education id
        // 3.
        shadowOf(profile).clickMenuItem(R.id.action_save);
        State.Customer marko = DealsBackend.state().customer(2);
        assertTrue(AppHost.settle(() -> "Marko A.".equals(marko.first_name)));
        assertEquals("Partizanska 3", marko.address);
        assertEquals(42566, marko.city_id);
        assertEquals(Integer.valueOf(3), marko.municipality_id);
        assertTrue(marko.has_car);
        assertEquals(3, marko.education_id);
        assertEquals("1985-11-02", marko.date_of_birth);

        // The saved values come back when the profile opens again.
        ProfileActivity reopened = open(Account.drawer(main, R.id.nav_menu_profile));
        assertEquals("Marko A.", text(reopened, R.id.profileName));
        assertEquals("Skopje", spinner(reopened, R.id.citySpinner).getSpinnerText());
        assertEquals("Аеродром", spinner(reopened, R.id.municipalitySpinner).getSpinnerText());
        assertEquals("Master or doctorate", spinner(reopened, R.id.q6Spinner).getSpinnerExtraText());

        // An empty required field is marked and nothing is sent.
        ((EditText) reopened.findViewById(R.id.profilePhone)).setText("");
        ((EditText) reopened.findViewById(R.id.profileName)).setText("Someone else");
        // With the phone emptied, save marks only the phone field and sends nothing, so the
        // changed name never reaches the backend.
        shadowOf(reopened).clickMenuItem(R.id.action_save);
        assertEquals(reopened.getString(R.string.enter_phone_number), ((EditText) reopened.findViewById(R.id.profilePhone)).getError().toString());
        // The result is ignored on purpose: this waits for a change that must not happen, and the
        // name is then checked unchanged.
        AppHost.settle(() -> !"Marko A.".equals(marko.first_name));
        assertEquals("Marko A.", marko.first_name);
        assertFalse(marko.phone == null);
        assertNull(((EditText) reopened.findViewById(R.id.profileName)).getError());
    }

    /** Saving only a new name sends the shown lookups back as they were and leaves an unset answer unset. */
    @Test
    public void savingOnlyTheNameKeepsTheLookupsAsTheyWere() throws Exception {
        MainActivity main = Account.loggedInHome("marko@example.com", "skopje2024").get();
        State.Customer marko = DealsBackend.state().customer(2);
        // An employment_id of 0 stands for no answer, and saving must leave it 0 rather than send
        // a shown default.
        marko.employment_id = 0;
        ProfileActivity profile = open(Account.drawer(main, R.id.nav_menu_profile));
        ((EditText) profile.findViewById(R.id.profileName)).setText("Marko A.");
        shadowOf(profile).clickMenuItem(R.id.action_save);
        assertTrue(AppHost.settle(() -> "Marko A.".equals(marko.first_name)));
        assertEquals(0, marko.employment_id);
        // The untouched lookups must come back with their earlier ids: city 3, country 140,
        // municipality 5 and education 1.
        assertEquals(3, marko.city_id);
        assertEquals(140, marko.country_id);
        assertEquals(Integer.valueOf(5), marko.municipality_id);
        assertEquals(1, marko.education_id);
    }

    private static ProfileActivity open(Intent intent) throws Exception {
        // Builds the profile from the given intent and returns it only after loaded has confirmed
        // every request has answered.
        return loaded(Robolectric.buildActivity(ProfileActivity.class, intent).setup().get());
    }

    /** The profile once it, the cities and the other lookups have loaded, whichever answers first. */
    private static ProfileActivity loaded(ProfileActivity profile) throws Exception {
        // Each condition tracks a different request. A visible layout marks the profile, a
        // non-empty q8 answer marks the lookups, and a city other than the placeholder label marks
        // the cities.
        assertTrue(AppHost.settle(() -> profile.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE
                && spinner(profile, R.id.q8Spinner).getSpinnerExtraText().length() > 0
                && !spinner(profile, R.id.citySpinner).getSpinnerText().equals(profile.getString(R.string.profile_city_spinner_label))));
        return profile;
    }

    private static CustomSpinnerView spinner(ProfileActivity profile, int id) {
        return profile.findViewById(id);
    }

    private static String text(ProfileActivity profile, int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }
}
