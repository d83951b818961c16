/*
 * Checks the orders screen, which loads a customer's orders a page at a time and shows each under
 * a sticky header. The test adds page_size + 2 orders for customer 2, so more than one page
 * exists, and marks the newest as failed. It counts every order of that customer to know the full
 * total. It then opens the screen from the drawer, pages to the end and follows the failed order's
 * pay button into checkout.
 */
package com.alrevia.mk.account;

import android.content.Intent;
import android.view.View;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.StickyOrderListAdapter;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.profile.MyOrdersActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void listsTheOrdersPageByPageAndPaysAnOpenOne() throws Exception {
        MainActivity main = Account.loggedInHome("marko@example.com", "skopje2024").get();
        State state = DealsBackend.state();
        State.Customer marko = state.customer(2);
        List<State.Order> added = new ArrayList<>();
        for (int i = 0; i < state.page_size + 2; i++) {
            // i % 2 alternates the line quantity between 1 and 2. Each order holds one line for
            // deal 2 and is placed with that deal's company.
            State.CartItem line = state.newCartItem(2, 0, 1 + i % 2);
            added.add(state.newOrder(marko, state.deal(2).company.id, java.util.Collections.singletonList(line), false));
        }
        // The last order added is the newest, so it is the one expected at the top of the list.
        State.Order failed = added.get(added.size() - 1);
        failed.state = "failed";
        // The total also counts the customer's orders that existed before the loop, so it equals
        // the list size once every page has loaded.
        int mine = 0;
        for (State.Order o : state.orders) {
            if (o.customer_id == marko.id) mine++;
        }
        // A final copy is needed because the lambda below captures it.
        final int total = mine;

        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class,
                Account.drawer(main, R.id.nav_menu_my_orders)).setup().get();
        StickyListHeadersListView list = orders.findViewById(R.id.myOrdersRecyclerView);
        // The first page holds exactly page_size orders, so the rest can arrive only from a
        // further request.
        assertTrue(AppHost.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == state.page_size));
        StickyOrderListAdapter adapter = (StickyOrderListAdapter) list.getAdapter();

        // The newest first: the failed order leads with its code, state and a pay button.
        View header = adapter.getHeaderView(0, null, list);
        String text = AppHost.visibleText(header);
        assertTrue(text, text.contains("GR-" + failed.id));
        assertTrue(text, text.contains("Неуспешна"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.paymentButton).getVisibility());

        // Binding the last order's header asks for the next page.
        adapter.getHeaderView(adapter.getCount() - 1, null, list);
        // Binding the header of the last loaded position asks for the next page, after which the
        // count reaches the total.
        assertTrue(AppHost.settle(() -> list.getAdapter().getCount() == total));

        // Paying goes through checkout?order_id to the check-order screen.
        Account.click(header.findViewById(R.id.paymentButton));
        // Paying makes a checkout request before the next screen starts, so the started intent is
        // awaited before it is taken.
        assertTrue(AppHost.settle(() -> shadowOf(orders).peekNextStartedActivity() != null));
        Intent checkOrder = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShoppingCartCheckOrderActivity.class.getName(), checkOrder.getComponent().getClassName());
        // The cart carried in ORDER_ITEMS must be the failed order itself.
        Order order = ((ShoppingCartModel) checkOrder.getSerializableExtra("ORDER_ITEMS")).data.cart;
        assertEquals(failed.id, order.id);
    }
}
