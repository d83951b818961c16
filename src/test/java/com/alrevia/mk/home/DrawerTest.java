/*
 * Checks the navigation drawer and the toolbar's cart badge, logged out and logged in. The counts
 * they show come from backend state, which the tests edit directly. Bringing MainActivity through
 * pause, stop, restart, start and resume makes it ask for them again. loggedInHome logs in and
 * builds the MainActivity that login starts. entry runs a drawer menu item, and opened idles the
 * main looper and checks which activity was started.
 */
package com.alrevia.mk.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.GrouperNavigationView;
import com.alrevia.mk.modules.contact.ContactActivity;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.help.HelpActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.profile.MyOrdersActivity;
import com.alrevia.mk.modules.profile.ProfileActivity;
import com.alrevia.mk.modules.settings.SettingsActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.wishlist.WishListActivity;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The same fixed 360 by 640 dp screen for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DrawerTest {

    /** Logged out: the header and every entry of the drawer open their screens; no badges show. */
    @Test
    public void loggedOutEntriesOpenTheirScreens() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        GrouperNavigationView nav = main.findViewById(R.id.nav_view);

        // The header's login and register links both open LoginActivity; only the "Login" extra,
        // true or false, tells them apart.
        nav.getHeaderView(0).findViewById(R.id.tv_login).performClick();
        Intent login = opened(main, LoginActivity.class);
        assertTrue(login.getBooleanExtra("Login", false));
        nav.getHeaderView(0).findViewById(R.id.tv_register).performClick();
        // The default passed here is true, so this passes only if register sets the extra to false
        // explicitly.
        assertFalse(opened(main, LoginActivity.class).getBooleanExtra("Login", true));

        assertTrue(entry(main, R.id.nav_menu_login, LoginActivity.class).getBooleanExtra("Login", false));
        entry(main, R.id.nav_menu_contact, ContactActivity.class);
        entry(main, R.id.nav_menu_settings, SettingsActivity.class);
        entry(main, R.id.nav_menu_help, HelpActivity.class);
        // The pager is moved off tab 0 first so that the all-deals entry visibly sends it back,
        // with no new activity started.
        pager.setCurrentItem(2);
        nav.getMenu().performIdentifierAction(R.id.nav_menu_all_deals, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, pager.getCurrentItem());

        assertEquals(View.GONE, main.findViewById(R.id.cart_badge).getVisibility());
        // Logged out, the drawer has no shopping-cart entry at all.
        assertNull(nav.getMenu().findItem(R.id.nav_menu_shopping_cart));
        main.findViewById(R.id.action_my_cart).performClick();
        // The toolbar cart icon sends a logged-out user to login with next_action "shoppingcart".
        assertEquals("shoppingcart", opened(main, LoginActivity.class).getStringExtra("next_action"));
    }

    /**
     * Logged in: the cart and wish-list counts of the backend show on the cart badge and the drawer
     * entries, and the customer's entries open their screens.
     */
    @Test
    public void loggedInBadgesAndEntries() throws Exception {
        MainActivity main = loggedInHome("ana@example.com", "grouper2024").get();
        GrouperNavigationView nav = main.findViewById(R.id.nav_view);

        State.Customer ana = Home.state().customerByEmail("ana@example.com");
        // The cart count sums each line's quantity, not the number of lines; the wish-list count
        // is its number of entries.
        int pieces = 0;
        for (State.CartItem item : ana.cart) {
            pieces += item.quantity;
        }
        int wished = ana.wishlist.size();
        // Both counts must be above zero, or the title and badge checks below would prove nothing.
        assertTrue("ana has a cart and a wish list", pieces > 0 && wished > 0);
        final String cartTitle = main.getString(R.string.shopping_cart_title) + " (" + pieces + ")";
        final String wishTitle = main.getString(R.string.wish_list_title) + " (" + wished + ")";
        // Titles read "<title> (n)"; they are polled because they are filled in after the screen
        // opens.
        assertTrue(AppHost.settle(() -> cartTitle.equals(nav.getMenu().findItem(R.id.nav_menu_shopping_cart).getTitle().toString())
                && wishTitle.equals(nav.getMenu().findItem(R.id.nav_menu_favourites).getTitle().toString())));
        TextView badge = main.findViewById(R.id.cart_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the same summed piece count as the drawer title.
        assertEquals(String.valueOf(pieces), badge.getText().toString());

        entry(main, R.id.nav_menu_shopping_cart, ShoppingCartActivity.class);
        entry(main, R.id.nav_menu_my_orders, MyOrdersActivity.class);
        entry(main, R.id.nav_menu_favourites, WishListActivity.class);
        entry(main, R.id.nav_menu_my_coupons, MyCouponsActivity.class);
        entry(main, R.id.nav_menu_profile, ProfileActivity.class);
        entry(main, R.id.nav_menu_contact, ContactActivity.class);
        entry(main, R.id.nav_menu_settings, SettingsActivity.class);
        entry(main, R.id.nav_menu_help, HelpActivity.class);
        main.findViewById(R.id.action_my_cart).performClick();
        // Logged in, the toolbar cart icon opens the cart directly.
        opened(main, ShoppingCartActivity.class);
        // After login, the preference holding the user's email is set.
        assertTrue(PreferenceUtil.get().getGrouperUserEmail().isSet());
    }

    /** A cart count that fails for want of a network leaves the home screen open. */
    @Test
    public void aFailedCartCountLeavesTheHomeScreenOpen() throws Exception {
        ActivityController<MainActivity> home = loggedInHome("marko@example.com", "skopje2024");
        try (AppHost.NoNetwork noNetwork = new AppHost.NoNetwork("items-count")) {
            // The whole return path runs inside the block, so the count request it triggers fails.
            home.pause().stop().restart().start().resume();
            noNetwork.settleFailure();
            assertFalse(home.get().isFinishing());
        }
    }

    /**
     * Back on the home screen the counts are asked again: 150 pieces show as 99 on the badge and
     * the drawer entry, and an emptied cart hides the badge and the entry's count.
     */
    @Test
    public void badgesFollowTheBackendWhenComingBack() throws Exception {
        ActivityController<MainActivity> home = loggedInHome("marko@example.com", "skopje2024");
        final MainActivity main = home.get();
        final GrouperNavigationView nav = main.findViewById(R.id.nav_view);
        final State.Customer marko = Home.state().customerByEmail("marko@example.com");
        final String cart = main.getString(R.string.shopping_cart_title);
        final String wishes = main.getString(R.string.wish_list_title);
        // This customer starts with an empty cart and wish list, so the badge is hidden and the
        // titles carry no count.
        assertTrue(marko.cart.isEmpty() && marko.wishlist.isEmpty());
        assertTrue(AppHost.settle(() -> nav.getMenu().findItem(R.id.nav_menu_shopping_cart) != null));
        Home.idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.cart_badge).getVisibility());
        assertEquals(cart, nav.getMenu().findItem(R.id.nav_menu_shopping_cart).getTitle().toString());

        State.CartItem item = new State.CartItem();
        item.uuid = "home-badge";
        item.deal_id = 2;
        // 150 pieces on one line, more than the 99 that the badge and the drawer title show.
        item.quantity = 150;
        marko.cart.add(item);
        marko.wishlist.add(1);
        marko.wishlist.add(7);
        // Coming back to the screen is what makes it ask for the counts again; the backend edits
        // above are seen only after this.
        home.pause().stop().restart().start().resume();
        // Waits for both titles to reach their new counts and for the badge to be shown.
        assertTrue(AppHost.settle(() -> (cart + " (99)").equals(nav.getMenu().findItem(R.id.nav_menu_shopping_cart).getTitle().toString())
                && (wishes + " (2)").equals(nav.getMenu().findItem(R.id.nav_menu_favourites).getTitle().toString())
                && main.findViewById(R.id.cart_badge) != null && main.findViewById(R.id.cart_badge).isShown()));
        assertEquals("99", ((TextView) main.findViewById(R.id.cart_badge)).getText().toString());

        // Emptying both lists should drop the counts from the titles and hide the badge again.
        marko.cart.clear();
        marko.wishlist.clear();
        home.pause().stop().restart().start().resume();
        assertTrue(AppHost.settle(() -> cart.equals(nav.getMenu().findItem(R.id.nav_menu_shopping_cart).getTitle().toString())
                && wishes.equals(nav.getMenu().findItem(R.id.nav_menu_favourites).getTitle().toString())));
        // Home.idle runs the main looper on before the badge is checked as GONE.
        Home.idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.cart_badge).getVisibility());
    }

    /**
     * Starts the home screen and logs in; the MainActivity that login starts is rebuilt from its
     * intent, and its controller is returned so tests can drive the lifecycle.
     */
    private static ActivityController<MainActivity> loggedInHome(String email, String password) throws Exception {
        Home.start();
        LoginActivity login = AppHost.logIn(email, password);
        // setup creates, starts and resumes the activity.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    private static Intent entry(MainActivity main, int itemId, Class<? extends Activity> screen) {
        GrouperNavigationView nav = main.findViewById(R.id.nav_view);
        // The item must exist before it is run, which also shows whether it is offered in the
        // current login state.
        assertNotNull(nav.getMenu().findItem(itemId));
        nav.getMenu().performIdentifierAction(itemId, 0);
        return opened(main, screen);
    }

    private static Intent opened(MainActivity main, Class<? extends Activity> screen) {
        // Posted work on the main looper runs first, so an activity start posted by the click has
        // already been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The message names the expected screen when nothing was started.
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
