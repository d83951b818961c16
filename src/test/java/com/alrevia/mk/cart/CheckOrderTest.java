/*
 * Runs the check-order screen, reached through CartFlow.checkOrder with a seeded cart, and checks
 * what it shows and what it passes on to the checkout. The first test walks the screen in order:
 * address, promotion code, message to the seller, terms and policy pages, then a wallet payment.
 * It then reads the payment model in the checkout intent and the backend order that model names.
 * The second test feeds the coupon dialog a rejected code, then an accepted one, then removes it,
 * asserting the total after each backend answer.
 */
package com.alrevia.mk.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alrevia.mk.R;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentModel;
import com.alrevia.mk.modules.checkout.CheckoutRememberedActivity;
import com.alrevia.mk.modules.payment.PolicyActivity;
import com.alrevia.mk.modules.payment.TermsActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.util.PaymentMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckOrderTest {

    @Test
    public void checkOrderTakesAddressPromotionCodeAndMessageThenBuys() throws Exception {
        // Two earbuds (4,980): over TechPoint's 3,000 threshold, so delivery is free.
        final ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{2, 0, 2});
        String screen = CartFlow.text(check);
        // The name and the address lines come from Ana's account on the backend.
        assertTrue(screen, screen.contains("Wireless earbuds Pro") && screen.contains("Ana Petrovska")
                && screen.contains("Ilindenska 12") && screen.contains("Skopje, Карпош"));
        assertEquals("4,980 MKD", CartFlow.textOf(check, R.id.total_sum));

        check.findViewById(R.id.couponDiscountsLayout).performClick();
        AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
        // welcome10 takes 10%: 4,980 × 0.10 = 498, leaving 4,482. The code is typed in lower case
        // but reaches the payment model as WELCOME10.
        CartFlow.editText(coupon).setText("welcome10");
        coupon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CartFlow.settle(() -> CartFlow.textOf(check, R.id.total_sum).equals("4,482 MKD"));
        assertEquals("4,482 MKD", CartFlow.textOf(check, R.id.total_sum));
        assertEquals("-498 MKD", CartFlow.textOf(check, R.id.promotionCodeDiscount));

        // The message row's dialog stores the text on the backend cart item before any payment is
        // made.
        CartFlow.views(check.getWindow().getDecorView(), R.id.message_container).get(0).performClick();
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        CartFlow.editText(message).setText("Please ring twice.");
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CartFlow.settle(() -> "Please ring twice.".equals(CartFlow.ana().cart.get(0).message_for_seller));
        assertEquals("Please ring twice.", CartFlow.ana().cart.get(0).message_for_seller);

        check.findViewById(R.id.termsView).performClick();
        // Each link opens its own activity, which shows the full text from the app's string
        // resources.
        assertTrue(CartFlow.text(CartFlow.next(TermsActivity.class)).contains(check.getString(R.string.terms_text)));
        check.findViewById(R.id.privacyPolicyView).performClick();
        assertTrue(CartFlow.text(CartFlow.next(PolicyActivity.class)).contains(check.getString(R.string.policy_text)));

        check.findViewById(R.id.pay_wallet_radio).performClick();
        check.findViewById(R.id.continue_button).performClick();
        // Wallet plus continue start the checkout with the payment model, the cart model, address
        // 1 and the request model. The payment's order ids must equal the cart model's.
        Intent buy = CartFlow.nextIntent(CheckoutRememberedActivity.class);
        PaymentModel payment = (PaymentModel) buy.getSerializableExtra("init_payment");
        ShoppingCartModel orders = (ShoppingCartModel) buy.getSerializableExtra("ORDER_ITEMS");
        assertEquals(orders.data.orderIds, payment.order_ids);
        assertEquals(PaymentMethods.wallet, payment.paymentMethod.code);
        assertEquals("WELCOME10", payment.promotion_code);
        assertEquals(Integer.valueOf(1), payment.free_delivery_address_id);
        assertEquals(1, buy.getIntExtra("addressID", 0));
        assertTrue(buy.getParcelableExtra("request_model") instanceof PaymentInfoRequestModel);
        State.Order order = CartFlow.state().order(payment.order_ids.get(0));
        assertEquals("Please ring twice.", order.items.get(0).message_for_seller);
        // The backend's own total for the order matches the discounted figure on screen, 4,482.
        assertEquals(4482, CartFlow.state().total(order), 0);
    }

    @Test
    public void promotionCodesAreCheckedAndComputedByTheBackend() throws Exception {
        // A haircut (600, nothing to deliver) and scented candles (690, 200 for delivery).
        final ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{12, 0, 1}, new int[]{6, 601, 1});
        final TextView total = check.findViewById(R.id.total_sum);
        assertEquals("1,490 MKD", total.getText().toString());

        check.findViewById(R.id.couponDiscountsLayout).performClick();
        final AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
        CartFlow.editText(coupon).setText("NOSUCHCODE");
        coupon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A rejected code only fills the dialog's message line. The dialog stays open and the
        // total is left as it was.
        final TextView message = coupon.findViewById(R.id.couponCodeMessage);
        CartFlow.settle(() -> message.getText().length() > 0);
        assertEquals("The code NOSUCHCODE is not valid.", message.getText().toString());
        assertTrue(coupon.isShowing());

        // 200 off the two companies' orders together: taken from the first order, the haircut.
        CartFlow.editText(coupon).setText("MINUS200");
        // A valid code closes the dialog and brings the total to 1,490 − 200 = 1,290.
        coupon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CartFlow.settle(() -> total.getText().toString().equals("1,290 MKD"));
        assertEquals("1,290 MKD", total.getText().toString());
        assertFalse(coupon.isShowing());

        // The arrow on the applied-code row removes the code. The total returns to 1,490 and no
        // order of the cart keeps a promotion_code.
        check.findViewById(R.id.couponDiscountView).findViewById(R.id.arrowIcon).performClick();
        CartFlow.settle(() -> total.getText().toString().equals("1,490 MKD"));
        assertEquals("1,490 MKD", total.getText().toString());
        for (String id : ((ShoppingCartModel) check.getIntent().getSerializableExtra("ORDER_ITEMS")).data.orderIds) {
            assertNull(CartFlow.state().order(id).promotion_code);
        }
    }
}
