/*
 * Tests the my-coupons list: each status tab's title and rows, the routes that open the list, and
 * its empty state and paging. Paging is tested after orders are written straight into the
 * in-process DealsBackend state. The last test rebinds a recycled row. Rows are read through
 * CouponScreens.rows, which binds a fresh view holder per position, so the checks see what binding
 * produces regardless of layout or scroll.
 */
package com.alrevia.mk.coupons;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.deeplink.DeepLinkActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.AppUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static com.alrevia.mk.coupons.CouponScreens.list;
import static com.alrevia.mk.coupons.CouponScreens.rows;
import static com.alrevia.mk.coupons.CouponScreens.startedActivity;
import static com.alrevia.mk.coupons.CouponScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    @Test
    public void theDrawerOpensMyCouponsWithEachStatusInItsTab() throws Exception {
        MainActivity main = CouponScreens.logInToMain("elena@example.com", "vodno2024");
        CouponScreens.tapDrawerItem(main, R.id.nav_menu_my_coupons);
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class,
                startedActivity(MyCouponsActivity.class)).setup().get();

        TabLayout tabs = coupons.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The tab order matches the status list in CouponScreens.tapCouponRow, so pager page i
        // shows status i.
        assertEquals(Arrays.asList("Available", "Used", "Received as gift", "Gifted", "Expired", "Refunded", "Pending"), titles);

        // Newest first; a deal's variants are a row each, a sub-deal's row names its parent.
        String[][] expected = {
                {"available", "Thassos, 7 nights by the sea | Ohrid Travel | Double room | 1",
                        "Ksamil, 5 nights half board | July | Ohrid Travel | 1",
                        "Ksamil, 5 nights half board | June | Ohrid Travel | 1",
                        "Full body massage, 60 minutes | Spa Vodno | 2"},
                {"used", "Full body massage, 60 minutes | Spa Vodno | 1"},
                {"received-as-gift", "Haircut and styling | Spa Vodno | 1"},
                {"gift", "Full body massage, 60 minutes | Spa Vodno | 1"},
                {"expired", "Haircut and styling | Spa Vodno | 1"},
                {"refunded", "Weekend in Vienna, flight and 3 nights | Ohrid Travel | 1"},
                {"in-expectation", "Day spa for two with sauna and jacuzzi | Spa Vodno | 1"}};
        ViewPager pager = coupons.findViewById(R.id.viewPager);
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i);
            final String status = expected[i][0];
            // tab returns null until the fragment for that status is attached, so the wait covers
            // both the fragment's creation and its list load.
            AppHost.settle(() -> tab(coupons, status) != null && list(tab(coupons, status)).getAdapter().getItemCount() > 0);
            // The status is the failure message, so a failing tab is named, and subList drops that
            // key from the expected rows.
            assertEquals(status, Arrays.asList(expected[i]).subList(1, expected[i].length), rows(list(tab(coupons, status))));
        }
    }

    @Test
    public void thePushTheCouponsLinkAndTheLoginLeadToMyCoupons() throws Exception {
        AppHost.startApp();
        // The my_coupons extra is what marks this intent as a push for my coupons.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("my_coupons", "1");

        // Logged out, the push asks for the login, which then opens my coupons.
        Robolectric.buildActivity(MainActivity.class, push).setup();
        Intent loginIntent = startedActivity(LoginActivity.class);
        // next_action "coupons" is what sends the login on to my coupons once it succeeds.
        assertEquals("coupons", loginIntent.getStringExtra("next_action"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("elena@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("vodno2024");
        login.findViewById(R.id.sign_in_button).performClick();
        // Both must hold: the session is stored and the login screen has closed after starting my
        // coupons.
        AppHost.settle(() -> AppUtil.isUserLoggedIn() && login.isFinishing());
        startedActivity(MyCouponsActivity.class);

        // Logged in, the push (once the session is refreshed) and the coupons link open it at once.
        Robolectric.buildActivity(MainActivity.class, push).setup();
        AppHost.settle(() -> false);
        startedActivity(MyCouponsActivity.class);
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://deals.example/users/my-coupons"))).setup().get();
        // What the invitation callback runs for that link (Play services' invitations do not answer here).
        link.startMyCouponsActivity();
        startedActivity(MyCouponsActivity.class);
        // The link activity closes itself after forwarding to my coupons.
        assertTrue(link.isFinishing());
    }

    @Test
    public void anEmptyTabShowsItsEmptyViewAndCouponsOfNewlyPaidOrdersPageIn() throws Exception {
        // The second customer starts with no available coupons, so the empty state shows.
        MainActivity main = CouponScreens.logInToMain("marko@example.com", "skopje2024");
        CouponScreens.tapDrawerItem(main, R.id.nav_menu_my_coupons);
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class,
                startedActivity(MyCouponsActivity.class)).setup().get();
        View empty = tab(coupons, "available").getView().findViewById(R.id.emptyViewLayout);
        AppHost.settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You have no coupons here.", CouponScreens.texts(empty));
        assertEquals(View.GONE, list(tab(coupons, "available")).getVisibility());
        // Only emptyViewLayout shows; the list and emptyView are both hidden.
        assertEquals(View.GONE, tab(coupons, "available").getView().findViewById(R.id.emptyView).getVisibility());

        // Marko pays ten orders of ten products (more than a page) and leaves one unpaid.
        State state = DealsBackend.state();
        State.Customer marko = state.customer(2);
        // Each pair is a deal id and the second argument of newCartItem, 0 for eight of them;
        // every order has one line of quantity 1.
        int[][] bought = {{2, 0}, {4, 0}, {5, 0}, {9, 0}, {10, 0}, {12, 0}, {701, 0}, {702, 0}, {1, 101}, {3, 301}};
        for (int[] line : bought) {
            // Each order's company is taken from its deal.
            State.Order order = state.newOrder(marko, state.deal(line[0]).company.id,
                    Collections.singletonList(state.newCartItem(line[0], line[1], 1)), false);
            // Only orders set to completed count as paid. The one created next keeps its initial
            // state, and the final loop expects its product to be absent.
            order.state = "completed";
        }
        state.newOrder(marko, 2, Collections.singletonList(state.newCartItem(6, 601, 1)), false);
        // A fresh activity loads the list again, now with the new orders.
        MyCouponsActivity screen = Robolectric.buildActivity(MyCouponsActivity.class,
                new Intent(main, MyCouponsActivity.class)).setup().get();
        // A page holds eight; scrolling near the end of the first asks for the next.
        RecyclerView list = list(tab(screen, "available"));
        AppHost.settle(() -> list.getAdapter().getItemCount() > 0);
        // The first page holds 8 of the 10 coupons.
        assertEquals(8, list.getAdapter().getItemCount());
        // The oversized scroll reaches the end of the first page, which triggers the load of the
        // next page.
        list.scrollBy(0, 100000);
        AppHost.settle(() -> list.getAdapter().getItemCount() > 8);
        List<String> rows = rows(list);
        // 8 from the first page plus 2 from the second make 10.
        assertEquals(10, rows.size());
        // Newest first, so the last order created heads the list and the first one created closes
        // it at index 9.
        assertEquals("Bluetooth speaker Boom, waterproof | Red | TechPoint | 1", rows.get(0));
        assertEquals("Smartphone X200 with 6.5\" display | Black, 128 GB | TechPoint | 1", rows.get(1));
        assertEquals("Wireless earbuds Pro with charging case | TechPoint | 1", rows.get(9));
        for (String row : rows) {
            assertTrue(row, !row.contains("Scented candles"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowRecycledFromASubDealShowsOnlyTheTextsOfItsNewCoupon() throws Exception {
        MainActivity main = CouponScreens.logInToMain("elena@example.com", "vodno2024");
        CouponScreens.tapDrawerItem(main, R.id.nav_menu_my_coupons);
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class,
                startedActivity(MyCouponsActivity.class)).setup().get();
        RecyclerView list = list(tab(coupons, "available"));
        AppHost.settle(() -> list.getAdapter().getItemCount() > 0);

        // The sub-deal row (its own name in the expires line) is scrolled off and bound to the massage.
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created for position 0, the sub-deal row with its extra Double room text.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("Thassos, 7 nights by the sea | Ohrid Travel | Double room | 1", CouponScreens.texts(holder.itemView));
        // Rebinding the same holder to position 3 must drop the sub-deal's extra text rather than
        // keep it.
        adapter.bindViewHolder(holder, 3);
        assertEquals("Full body massage, 60 minutes | Spa Vodno | 2", CouponScreens.texts(holder.itemView));
    }
}
