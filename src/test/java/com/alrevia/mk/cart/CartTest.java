/*
 * Drives the shopping cart screen under Robolectric and checks both what it renders and what
 * reaches the backend records read through CartFlow.state() and CartFlow.ana(). Each test follows
 * the same order: it seeds the backend cart with setCart, then calls startLoggedIn and openCart,
 * then waits with CartFlow.settle for the loaded text before reading any total. Rows are found by
 * their title text with CartFlow.inRow. Screens the cart launches are checked through the next
 * started intent without running them, except the shipping picker, which is built from its intent
 * so it can be clicked.
 */
package com.alrevia.mk.cart;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrevia.mk.R;
import com.alrevia.mk.components.RadioButtonView;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.shoppingcart.ShippingTypesActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.RadioGroup;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void cartGroupsByCompanyAndContinuesWithTheTickedItems() throws Exception {
        // Earbuds from TechPoint (2,490) and a knife set from Casa Bella (2,390), each under its
        // company's free-delivery threshold: 150 and 200 for shipping.
        CartFlow.setCart(new int[]{2, 0, 1}, new int[]{4, 0, 1});
        MainActivity main = CartFlow.startLoggedIn();
        final ShoppingCartActivity cart = CartFlow.openCart(main);
        // Waits for the last item's title so that both rows are drawn before any total is read.
        CartFlow.settle(() -> CartFlow.text(cart).contains("Chef knife"));

        String screen = CartFlow.text(cart);
        assertTrue(screen, screen.contains("TechPoint") && screen.contains("Casa Bella"));
        assertEquals("5,230 MKD", CartFlow.textOf(cart, R.id.paymentTotalTextView));

        // Unticking a row changes only the total shown. The item stays in the backend cart.
        CartFlow.inRow(cart, "Wireless earbuds Pro", R.id.itemCheck).performClick();
        CartFlow.settle(() -> CartFlow.textOf(cart, R.id.paymentTotalTextView).equals("2,740 MKD"));
        assertEquals("2,740 MKD", CartFlow.textOf(cart, R.id.paymentTotalTextView));

        // Continue makes an order only from the ticked rows. The result is one order id, for
        // company 2, holding deal 4 alone, and the cart screen finishes.
        cart.findViewById(R.id.continue_button).performClick();
        Intent checkOrder = CartFlow.nextIntent(ShoppingCartCheckOrderActivity.class);
        ShoppingCartModel orders = (ShoppingCartModel) checkOrder.getSerializableExtra("ORDER_ITEMS");
        assertEquals(1, orders.data.orderIds.size());
        // The order is looked up in the backend state by the id the cart put in the ORDER_ITEMS
        // extra.
        State.Order order = CartFlow.state().order(orders.data.orderIds.get(0));
        assertEquals(2, order.company_id);
        assertEquals(1, order.items.size());
        assertEquals(4, order.items.get(0).deal_id);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void quantityShippingTypeAndRemovalReachTheBackend() throws Exception {
        // Earbuds (2,490) and a speaker (1,990), both TechPoint: above its 3,000 threshold.
        CartFlow.setCart(new int[]{2, 0, 1}, new int[]{3, 301, 1});
        MainActivity main = CartFlow.startLoggedIn();
        final ShoppingCartActivity cart = CartFlow.openCart(main);
        CartFlow.settle(() -> CartFlow.textOf(cart, R.id.paymentTotalTextView).equals("4,480 MKD"));
        assertEquals("4,480 MKD", CartFlow.textOf(cart, R.id.paymentTotalTextView));

        // The earbuds go to quantity 2, so 4,480 + 2,490 = 6,970. The new quantity is also stored
        // on the backend cart item.
        CartFlow.inRow(cart, "Wireless earbuds Pro", R.id.increase_quantity).performClick();
        CartFlow.settle(() -> CartFlow.textOf(cart, R.id.paymentTotalTextView).equals("6,970 MKD"));
        assertEquals("6,970 MKD", CartFlow.textOf(cart, R.id.paymentTotalTextView));
        assertEquals(2, CartFlow.ana().cart.get(0).quantity);

        // The first shipping row opens the shipping picker. It is built here from the captured
        // intent so its radio list can be clicked.
        CartFlow.views(cart.getWindow().getDecorView(), R.id.shipping_container).get(0).performClick();
        Intent shipping = CartFlow.nextIntent(ShippingTypesActivity.class);
        ShippingTypesActivity types = Robolectric.buildActivity(ShippingTypesActivity.class, shipping).setup().get();
        RadioGroup radios = types.findViewById(R.id.radioContainer);
        assertEquals("Express delivery - 300 MKD", ((RadioButtonView) radios.getChildAt(1)).radioButtonTitle.getText().toString());
        // Child 1 is express at 300. Picking it writes shipping_type to the backend and finishes
        // the picker.
        radios.getChildAt(1).performClick();
        CartFlow.settle(types::isFinishing);
        assertEquals("express", CartFlow.ana().cart.get(0).shipping_type);
        // The picker's result code and intent are handed to the cart by hand with receiveResult,
        // and the cart then shows the new shipping type.
        shadowOf(cart).receiveResult(shipping, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        CartFlow.settle(() -> CartFlow.text(cart).contains("Express delivery (300 MKD)"));
        assertTrue(CartFlow.text(cart).contains("Express delivery (300 MKD)"));
        // The express delivery is counted right after the pick, as after a reload.
        assertEquals("7,270 MKD", CartFlow.textOf(cart, R.id.paymentTotalTextView));

        // Removes the row whose text contains "Red", which is deal 3, leaving deal 2 alone in the
        // backend cart.
        CartFlow.inRow(cart, "Red", R.id.trash).performClick();
        CartFlow.settle(() -> !CartFlow.text(cart).contains("Red"));
        assertEquals(1, CartFlow.ana().cart.size());
        assertEquals(2, CartFlow.ana().cart.get(0).deal_id);
        // The earbuds alone, 4,980, with the express delivery chosen (no free-delivery threshold).
        assertEquals("5,280 MKD", CartFlow.textOf(cart, R.id.paymentTotalTextView));
    }

    @Test
    public void refusedItemsAreMarkedAndAnEmptyCartShowsItsDialog() throws Exception {
        // 25 espresso machines where 19 are left; a spa day that has not started yet.
        CartFlow.setCart(new int[]{5, 0, 25}, new int[]{2, 0, 1}, new int[]{11, 0, 1});
        MainActivity main = CartFlow.startLoggedIn();
        final ShoppingCartActivity cart = CartFlow.openCart(main);
        CartFlow.settle(() -> CartFlow.text(cart).contains("Espresso"));
        // Loading drops one item with the finished_deals_removed toast, so two of the three stay
        // in the backend cart.
        assertEquals(cart.getString(R.string.finished_deals_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, CartFlow.ana().cart.size());
        // Counted now so the next step can show that continuing made no order.
        int orders = CartFlow.state().orders.size();

        // Continue with the espresso machine still ticked is refused. The row turns red_past, its
        // tick is cleared, check-order never starts and the order count is unchanged.
        cart.findViewById(R.id.continue_button).performClick();
        final TextView espresso = (TextView) CartFlow.inRow(cart, "Espresso machine Barista", R.id.item_title);
        CartFlow.settle(() -> espresso.getCurrentTextColor() == cart.getResources().getColor(R.color.red_past));
        assertEquals(cart.getResources().getColor(R.color.red_past), espresso.getCurrentTextColor());
        assertFalse(((CheckBox) CartFlow.inRow(cart, "Espresso machine Barista", R.id.itemCheck)).isChecked());
        assertFalse(CartFlow.started(ShoppingCartCheckOrderActivity.class));
        assertEquals(orders, CartFlow.state().orders.size());

        // With no arguments the backend cart is emptied. A new cart screen opened from the same
        // main activity then shows the cart_empty dialog.
        CartFlow.setCart();
        final ShoppingCartActivity empty = CartFlow.openCart(main);
        CartFlow.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(CartFlow.text(dialog.getWindow().getDecorView()).contains(empty.getString(R.string.cart_empty)));
        // The dialog's continue-shopping button finishes the empty cart screen.
        dialog.findViewById(R.id.continue_shopping_btn).performClick();
        assertTrue(empty.isFinishing());
    }
}
