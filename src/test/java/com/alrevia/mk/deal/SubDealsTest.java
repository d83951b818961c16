/*
 * Opens the multi-room deal 7 from a push as a logged-in customer, then goes through its sub-deal
 * rows in SubDealsActivity, once from add-to-cart and once from buy-now. Before either button is
 * tapped, one sub-deal is made sold out by editing the backend state directly. The test then
 * checks that its row is marked and that a click on it adds nothing.
 */
package com.alrevia.mk.deal;

import android.view.View;
import android.widget.ListView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.deal.SubDealsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubDealsTest {

    @Test
    public void aSubDealRowAddsToCartOrBuysNow() throws Exception {
        DealDetailActivity thassos = DealScreens.openPushed("7");
        AppHost.logIn("marko@example.com", "skopje2024");
        State.Customer marko = DealScreens.backend().customerByEmail("marko@example.com");
        // The double rooms sell out while the deal screen is open.
        State.Deal doubleRoom = DealScreens.backend().deal(701);
        // Filling deal_user_count up to max_limit is how the backend state marks sub-deal 701 as
        // sold out.
        doubleRoom.deal_user_count = doubleRoom.max_limit;

        DealScreens.tap(thassos.findViewById(R.id.btnAddToCart));
        // The tap only records the start of SubDealsActivity, so the test builds it from the
        // started intent itself.
        SubDealsActivity toCart = Robolectric.buildActivity(SubDealsActivity.class,
                DealScreens.next(thassos, SubDealsActivity.class)).setup().get();
        View rows = toCart.getWindow().getDecorView();
        // Waiting for the family apartment's row, the second one, makes sure the list has filled
        // before the sold-out check.
        assertTrue(DealScreens.settle(() -> DealScreens.text(rows, "Family apartment, 4 persons") != null));
        assertTrue(DealScreens.text(rows, "Sold out") != null);
        ListView list = toCart.findViewById(R.id.subDealListView);
        // Position 0 is the sold-out double room (701) and position 1 the family apartment (702),
        // so only the second click should reach the cart.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        assertTrue(DealScreens.settle(() -> DealScreens.text(rows, "Added to cart") != null));
        assertTrue(DealCartTest.hasLine(marko.cart, 702, 0));
        assertFalse(DealCartTest.hasLine(marko.cart, 701, 0));

        DealScreens.tap(thassos.findViewById(R.id.btnItemBuy));
        SubDealsActivity toBuy = Robolectric.buildActivity(SubDealsActivity.class,
                DealScreens.next(thassos, SubDealsActivity.class)).setup().get();
        assertTrue(DealScreens.settle(() -> DealScreens.text(toBuy.getWindow().getDecorView(), "Family apartment, 4 persons") != null));
        // click climbs from the row's text to its nearest clickable ancestor, the row itself.
        DealScreens.click(toBuy.getWindow().getDecorView(), "Family apartment, 4 persons");
        // order takes the check-order intent that buy-now started and checks it against the
        // backend's stored order.
        ShoppingCartDealItem bought = VariantsTest.order(toBuy);
        assertEquals(702, bought.deal.id);
        assertEquals(1, bought.quantity);
    }
}
