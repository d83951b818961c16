/*
 * Tests of add to cart and buy now against the in-process backend check the customer's cart lines
 * in backend state, the snackbar text, the cart badge, and the screens that are started. The
 * static helpers read State.Customer.cart, where a line is matched by deal id together with
 * variant id; DealScreenTest reuses hasLine. logInOn runs a LoginActivity to completion so the
 * logged-out test can feed its result back into the deal screen with callOnActivityResult. The
 * deal screen is then expected to replay the pending click. The sold-out test edits the backend's
 * deal while the screen is open, so the server refuses what the screen still offers.
 */
package com.alrevia.mk.deal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealCartTest {

    @Test
    public void addToCartShowsTheSnackbarWithTheCartActionAndRefreshesTheBadge() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("10");
        AppHost.logIn("marko@example.com", "skopje2024");
        State.Customer marko = DealScreens.backend().customerByEmail("marko@example.com");
        // Counting pieces across all lines lets the badge check hold whatever the seeded cart
        // already contains.
        int before = cartPieces(marko);
        // This reads the quantity already on the line for deal 10 with variant 0, or 0 when there
        // is none, because line would throw on a missing line.
        int massages = hasLine(marko.cart, 10, 0) ? line(marko.cart, 10, 0).quantity : 0;

        DealScreens.tap(deal.findViewById(R.id.btnAddToCart));
        View screen = deal.getWindow().getDecorView();
        assertTrue(DealScreens.settle(() -> DealScreens.text(screen, "Added to cart") != null));
        // line returns the first match, so this only passes if adding raised the existing line's
        // quantity, for example from 2 to 3, rather than adding a second line.
        assertEquals(massages + 1, line(marko.cart, 10, 0).quantity);
        TextView badge = deal.buttonSection.cartBadge;
        // The badge shows the total number of pieces, so a cart of 4 becomes "5". contentEquals is
        // used because getText returns a CharSequence.
        assertTrue(AppHost.settle(() -> String.valueOf(before + 1).contentEquals(badge.getText())));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The snackbar's Checkout action opens the cart screen.
        DealScreens.click(screen, "Checkout");
        assertNotNull(DealScreens.next(deal, ShoppingCartActivity.class));
    }

    /** A cart count that fails for want of a network after adding leaves the deal open. */
    @Test
    public void aFailedCartCountAfterAddingLeavesTheDealOpen() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("10");
        AppHost.logIn("marko@example.com", "skopje2024");
        // The failure covers only the request named "items-count", and the try block limits it to
        // this tap.
        try (AppHost.NoNetwork noNetwork = new AppHost.NoNetwork("items-count")) {
            DealScreens.tap(deal.findViewById(R.id.btnAddToCart));
            noNetwork.settleFailure();
            // A failed count after a successful add must not close the deal screen.
            assertFalse(deal.isFinishing());
        }
    }

    @Test
    public void buyNowOpensTheCheckOrderScreenWithTheNewOrder() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("2");
        AppHost.logIn("ana@example.com", "grouper2024");
        State.Customer ana = DealScreens.backend().customerByEmail("ana@example.com");

        DealScreens.tap(deal.findViewById(R.id.btnItemBuy));
        // Buy now skips the cart and hands the new order to the check-order screen under
        // "ORDER_ITEMS".
        Intent checkOrder = DealScreens.next(deal, ShoppingCartCheckOrderActivity.class);
        ShoppingCartModel model = (ShoppingCartModel) checkOrder.getSerializableExtra("ORDER_ITEMS");
        ShoppingCartDealItem item = model.data.cart.items.get(0);
        assertEquals(2, item.deal.id);
        assertEquals(1, item.quantity);
        // The cart id in the model is used to look up the order in the backend, which must belong
        // to the buyer, be in state "new" and hold deal 2.
        State.Order order = DealScreens.backend().order(model.data.cart.id);
        assertEquals(ana.id, order.customer_id);
        assertEquals("new", order.state);
        assertEquals(2, order.items.get(0).deal_id);
    }

    @Test
    public void loggedOutTheClickWaitsForTheLoginAndIsThenReplayed() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("4");
        DealScreens.tap(deal.findViewById(R.id.btnAddToCart));
        // While logged out, the add starts login for a result; its request code is kept so the
        // result can be delivered back.
        ShadowActivity.IntentForResult login = shadowOf(deal).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("ADD_CART", login.intent.getStringExtra("next_action"));

        LoginActivity loginScreen = logInOn(login.intent, "ana@example.com", "grouper2024");
        // Passing the login's result code and intent back to the deal screen is what makes it
        // replay the add, with no second tap.
        shadowOf(deal).callOnActivityResult(login.requestCode, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        State.Customer ana = DealScreens.backend().customerByEmail("ana@example.com");
        assertTrue(AppHost.settle(() -> hasLine(ana.cart, 4, 0)));
        assertTrue(DealScreens.settle(() -> DealScreens.text(deal.getWindow().getDecorView(), "Added to cart") != null));
    }

    @Test
    public void aDealSoldOutMeanwhileShowsTheServersMessageAndKeepsTheCart() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("5");
        AppHost.logIn("marko@example.com", "skopje2024");
        State.Deal espresso = DealScreens.backend().deal(5);
        State.Customer marko = DealScreens.backend().customerByEmail("marko@example.com");
        int orders = DealScreens.backend().orders.size();
        int inCart = cartPieces(marko);
        // Other buyers take the last pieces while the screen is open.
        espresso.deal_user_count = espresso.max_limit;

        DealScreens.tap(deal.findViewById(R.id.btnAddToCart));
        View screen = deal.getWindow().getDecorView();
        // The server's message names the deal.
        assertTrue(DealScreens.settle(() -> DealScreens.text(screen, espresso.name + " is sold out.") != null));
        // The refused add leaves the cart's piece count unchanged.
        assertEquals(inCart, cartPieces(marko));
        // Waiting for the first message to go away keeps the next check from matching the old one.
        assertTrue(DealScreens.settle(() -> DealScreens.text(screen, espresso.name + " is sold out.") == null));
        DealScreens.tap(deal.findViewById(R.id.btnItemBuy));
        assertTrue(DealScreens.settle(() -> DealScreens.text(screen, espresso.name + " is sold out.") != null));
        // Buy now is refused as well, and no order is created.
        assertEquals(orders, DealScreens.backend().orders.size());
    }

    /** Types the credentials on the login screen the intent opens and waits for it to finish. */
    static LoginActivity logInOn(Intent intent, String email, String password) throws Exception {
        // Building login from the given intent keeps extras such as next_action.
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        DealScreens.tap(login.findViewById(R.id.sign_in_button));
        // The login must finish with RESULT_OK, because that result is what the caller passes back
        // to the deal screen.
        assertTrue(AppHost.settle(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return login;
    }

    /**
     * Both ids must match, so a line of the same deal with another variant does not count.
     */
    static boolean hasLine(List<State.CartItem> cart, int dealId, int variantId) {
        for (State.CartItem item : cart) {
            if (item.deal_id == dealId && item.variant_id == variantId) return true;
        }
        return false;
    }

    /**
     * A missing line fails the test with the ids in the message instead of returning null.
     */
    static State.CartItem line(List<State.CartItem> cart, int dealId, int variantId) {
        for (State.CartItem item : cart) {
            if (item.deal_id == dealId && item.variant_id == variantId) return item;
        }
        throw new AssertionError("no line of deal " + dealId + " variant " + variantId);
    }

    /**
     * Sums quantities over all lines: lines of 2 and 3 give 5, and an empty cart gives 0.
     */
    static int cartPieces(State.Customer customer) {
        int count = 0;
        for (State.CartItem item : customer.cart) {
            count += item.quantity;
        }
        return count;
    }
}
