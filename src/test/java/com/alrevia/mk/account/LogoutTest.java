/*
 * Covers the ways a session ends and how the drawer header reflects the customer. Each test logs
 * in through Account.loggedInHome and changes customer fields or tokens directly in the
 * DealsBackend state. It then triggers the app, either with the drawer's logout action or with a
 * pause and resume of MainActivity that refreshes the profile. Last it checks stored preferences,
 * the backend token table and the drawer header and menu.
 */
package com.alrevia.mk.account;

import android.content.Intent;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.DrawerHeaderView;
import com.alrevia.mk.components.DrawerUserHeaderView;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndForgetsTheCard() throws Exception {
        MainActivity main = Account.loggedInHome("marko@example.com", "skopje2024").get();
        State.Customer marko = DealsBackend.state().customer(2);
        // The saved-card flag is set on the backend so the test can see logout clear it.
        marko.has_saved_card = true;
        String token = PreferenceUtil.get().getGrouperToken().get();
        assertTrue(Account.nav(main).getHeaderView(0) instanceof DrawerUserHeaderView);

        // Logout must clear the local session and remove both the token and the saved card on the
        // backend. It also swaps the header to the logged-out view, shows login and removes logout
        // from the menu.
        Account.nav(main).getMenu().performIdentifierAction(R.id.nav_menu_logout, 0);
        assertTrue(AppHost.settle(() -> !AppUtil.isUserLoggedIn() && !marko.has_saved_card));
        assertNull(DealsBackend.state().tokens.get(token));
        assertFalse(PreferencesManager.getInstance(main).hasUser());
        assertEquals(main.getString(R.string.successful_sign_out), ShadowToast.getTextOfLatestToast());
        assertTrue(Account.nav(main).getHeaderView(0) instanceof DrawerHeaderView);
        assertTrue(Account.nav(main).getMenu().findItem(R.id.nav_menu_login).isVisible());
        assertNull(Account.nav(main).getMenu().findItem(R.id.nav_menu_logout));
    }

    @Test
    public void aResetAskedByTheBackendOrAnEndedSessionLogsOut() throws Exception {
        // mobile_reset: the profile refresh of the next start logs out.
        ActivityController<MainActivity> first = Account.loggedInHome("marko@example.com", "skopje2024");
        State.Customer marko = DealsBackend.state().customer(2);
        // With mobile_reset set to 1, the next resume logs out and the backend flag goes back to
        // 0.
        marko.mobile_reset = 1;
        first.pause().resume();
        assertTrue(AppHost.settle(() -> !AppUtil.isUserLoggedIn() && marko.mobile_reset == 0));
        assertTrue(AppHost.settle(() -> Account.nav(first.get()).getHeaderView(0) instanceof DrawerHeaderView));

        // The session ended on the backend: the next customer/me clears the stored session.
        AppHost.logIn("marko@example.com", "skopje2024");
        // A second MainActivity is built after logging in again. Waiting for the stored e-mail
        // lets its first profile refresh complete before the token is removed.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class,
                new Intent(first.get(), MainActivity.class)).setup();
        assertTrue(AppHost.settle(() -> PreferenceUtil.get().getGrouperUserEmail().isSet()));
        // Removing the token on the backend ends the session there. The refresh on resume then
        // clears the stored user and shows the try_again toast.
        DealsBackend.state().tokens.remove(PreferenceUtil.get().getGrouperToken().get());
        second.pause().resume();
        assertTrue(AppHost.settle(() -> !AppUtil.isUserLoggedIn()));
        assertFalse(PreferencesManager.getInstance(second.get()).hasUser());
        assertTrue(ShadowToast.showedToast(second.get().getString(R.string.try_again)));
    }

    @Test
    public void theDrawerHeaderShowsTheCustomerAndRefreshesThroughCustomerMe() throws Exception {
        ActivityController<MainActivity> main = Account.loggedInHome("ana@example.com", "grouper2024");
        String header = AppHost.visibleText(Account.nav(main.get()).getHeaderView(0));
        // The header text holds the name followed by a line break, the e-mail, and the balance
        // after the bag label with a trailing space, for example 500 for customer 1.
        assertTrue(header, header.contains("ana\n"));
        assertTrue(header, header.contains("ana@example.com"));
        assertTrue(header, header.contains(main.get().getString(R.string.navigation_header_bag) + "500 "));

        State.Customer ana = DealsBackend.state().customer(1);
        // Raising the balance to 750 on the backend and resuming must update the header without a
        // new login.
        ana.balance = 750;
        main.pause().resume();
        assertTrue(AppHost.settle(() -> AppHost.visibleText(Account.nav(main.get()).getHeaderView(0))
                .contains(main.get().getString(R.string.navigation_header_bag) + "750 ")));
    }
}
