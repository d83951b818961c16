/*
 * Robolectric tests drive the wish-list screen against an in-process backend and compare what it
 * shows with the customer's wishlist list in the backend state. Each test starts the backend and
 * fetches the customer's state object. It opens the screen through login and the navigation
 * drawer, then waits with AppHost.settle until asynchronous loads reach the RecyclerView and
 * toolbar. The tests also rewrite that list beforehand to build the paging and empty cases. A
 * removal only reaches the backend when edit mode, a check box, the Clear button and the
 * confirmation dialog are used in that order.
 */
package com.alrevia.mk.coupons;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.wishlist.WishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static com.alrevia.mk.coupons.CouponScreens.row;
import static com.alrevia.mk.coupons.CouponScreens.rows;
import static com.alrevia.mk.coupons.CouponScreens.startedActivity;
import static com.alrevia.mk.coupons.CouponScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    @Test
    public void theWishListShowsTheDealsRemovesTheSelectedAndOpensADeal() throws Exception {
        // The backend must run before customerByEmail can read its state. The later checks on this
        // customer's wishlist expect it to have changed after removals, so the object fetched here
        // is the one the backend updates.
        AppHost.startBackend();
        State.Customer elena = DealsBackend.state().customerByEmail("elena@example.com");
        WishListActivity screen = open("elena@example.com", "vodno2024");
        RecyclerView list = screen.findViewById(R.id.wishList);
        // The adapter fills asynchronously, so waiting for exactly three items keeps the row
        // checks below from running on a partial list.
        AppHost.settle(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Wish list (3)", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // Judging by the checks, each row reads as text pieces joined by " | ", so prefix and
        // suffix checks pin the first piece and the price at the end.
        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("Spa Vodno | Full body massage | "));
        assertTrue(rows.get(1), rows.get(1).startsWith("Ohrid Travel | "));
        assertTrue(rows.get(1), rows.get(1).endsWith(" | From 19,900 MKD"));
        assertTrue(rows.get(2), rows.get(2).startsWith("TechPoint | "));

        // Edit: each row gets a check box; the one checked is removed, the others stay.
        edit(screen);
        // A row is looked up by text it contains, and its check box is only expected to be visible
        // once edit mode is on.
        CheckBox box = row(list, "Ohrid Travel").findViewById(R.id.item_checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        Button clear = screen.findViewById(R.id.delete_btn);
        // The button label counts the checked rows, so one checked box gives "Clear (1)".
        assertEquals("Clear (1)", clear.getText().toString());
        clear.performClick();
        // Clear only asks for confirmation; the removal is sent once the positive button of that
        // dialog is tapped.
        confirm();
        AppHost.settle(() -> list.getAdapter().getItemCount() == 2);
        // This checks the backend list itself in its stored order, not only the screen: three
        // deals minus the checked one leaves ids 1 and 10.
        assertEquals(Arrays.asList(1, 10), elena.wishlist);
        assertEquals("Wish list (2)", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertFalse(rows(list).toString().contains("Ohrid Travel"));

        // A row opens its deal.
        row(list, "Spa Vodno").findViewById(R.id.mainLayout).performClick();
        // A row tap starts the deal screen with the Deal serialized under "dealItem"; id 10
        // belongs to the row tapped here.
        assertEquals(10, ((Deal) startedActivity(DealDetailActivity.class).getSerializableExtra("dealItem")).id);
    }

    @Test
    public void selectionsOnEveryPageAreRemovedAndAnExpiredSessionDoesNotReloadForever() throws Exception {
        AppHost.startBackend();
        State.Customer elena = DealsBackend.state().customerByEmail("elena@example.com");
        // Eleven deals replace the seeded ones so the list spans two pages.
        elena.wishlist.clear();
        elena.wishlist.addAll(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12));
        WishListActivity screen = open("elena@example.com", "vodno2024");
        RecyclerView list = screen.findViewById(R.id.wishList);
        AppHost.settle(() -> list.getAdapter().getItemCount() > 0);
        // Scrolling far past the end makes the list ask for its next page, and the settle below
        // waits until all eleven rows are present.
        list.scrollBy(0, 100000);
        AppHost.settle(() -> list.getAdapter().getItemCount() == 11);

        // Newest first: deal 12 heads the first page, deal 1 ends the second.
        edit(screen);
        // One box is checked on each page, which shows that selections from both pages are sent
        // together.
        row(list, "Haircut and styling").findViewById(R.id.item_checkbox).performClick();
        row(list, "Smartphone").findViewById(R.id.item_checkbox).performClick();
        assertEquals("Clear (2)", ((Button) screen.findViewById(R.id.delete_btn)).getText().toString());
        screen.findViewById(R.id.delete_btn).performClick();
        confirm();
        // This waits on the backend list rather than the screen, because the removal is only
        // certain once the list has shrunk there.
        AppHost.settle(() -> elena.wishlist.size() < 11);
        // Eleven ids minus deals 1 and 12 leave the nine ids 2 to 10.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10), elena.wishlist);

        // The session ends on the server: the reload shows why once and stops.
        AppHost.settle(() -> list.getAdapter().getItemCount() > 0);
        // Dropping every token mapped to this customer's id ends the session on the server while
        // the screen still holds its token.
        DealsBackend.state().tokens.values().removeIf(id -> id == elena.id);
        screen.onRefresh();
        GrouperRefreshView refresh = screen.findViewById(R.id.refreshLayout);
        // settle reports whether its condition came true, so asserting it proves the refresh
        // indicator stops instead of reloading again and again.
        assertTrue(AppHost.settle(() -> !refresh.isRefreshing()));
        assertEquals("Your session has expired, please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyWishListShowsItsEmptyState() throws Exception {
        AppHost.startBackend();
        State.Customer elena = DealsBackend.state().customerByEmail("elena@example.com");
        elena.wishlist.clear();
        WishListActivity screen = open("elena@example.com", "vodno2024");
        View empty = screen.findViewById(R.id.emptyView);
        AppHost.settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Your wish list is empty.", texts(empty));
        assertEquals(View.GONE, screen.findViewById(R.id.wishList).getVisibility());
        assertEquals("Wish list (0)", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Robolectric only records the activity the drawer tap starts, so the wish-list screen is
     * built from that recorded intent to keep its extras.
     */
    private static WishListActivity open(String email, String password) throws Exception {
        MainActivity main = CouponScreens.logInToMain(email, password);
        CouponScreens.tapDrawerItem(main, R.id.nav_menu_favourites);
        return Robolectric.buildActivity(WishListActivity.class, startedActivity(WishListActivity.class)).setup().get();
    }

    /**
     * This fires the toolbar's edit menu action as a tap would, which makes the row check boxes
     * appear.
     */
    private static void edit(WishListActivity screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
    }

    /** Taps the positive button of the confirmation. */
    private static void confirm() throws Exception {
        // The dialog shows asynchronously, so this waits until the dialog exists and its layout
        // holds the positive button before tapping it.
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
    }
}
