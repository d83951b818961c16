/*
 * Pays for orders through each method the checkout offers and checks the backend after each
 * outcome. Most paths go from the cart to check-order, then CheckoutRememberedActivity, then
 * SuccessActivity. Each test reads the result extra of the success intent and the state and
 * payment_method of latestOrder. enterCard fills the card forms, and their results are handed back
 * with receiveResult. With ShadowPostingWebView installed, a bank page posted into the checkout's
 * WebView is captured, fetched with Browser.load, and its form is submitted so the WebView client
 * sees the return URL.
 */
package com.alrevia.mk.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alrevia.mk.R;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.shoppingcart.checkout.Payment.PaymentModel;
import com.alrevia.mk.modules.checkout.CheckoutRememberedActivity;
import com.alrevia.mk.modules.checkout.CreditCardActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.payment.PaymentActivity;
import com.alrevia.mk.modules.payment.SuccessActivity;
import com.alrevia.mk.modules.profile.MyOrdersActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.util.PaymentMethods;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
public class PaymentTest {

    /**
     * Sixteen digits, which enterCard types as four groups of four. The same digits are expected
     * back in the posted form and in the intent extra.
     */
    static final String CARD = "4111111111111111";

    @Test
    public void walletPaysTheOrdersWhenTheBalanceCoversThem() throws Exception {
        // A haircut (600) with 200 off: 400 from Ana's 500.
        CartFlow.ana().balance = 500;
        // Sales are counted first; a paid order must add one.
        int sold = CartFlow.state().deal(12).deal_user_count;
        ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{12, 0, 1});
        applyCode(check, "MINUS200");
        check.findViewById(R.id.pay_wallet_radio).performClick();
        check.findViewById(R.id.continue_button).performClick();
        CartFlow.next(CheckoutRememberedActivity.class);

        Intent result = CartFlow.nextIntent(SuccessActivity.class);
        assertEquals("succes_halk", result.getStringExtra("result"));
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, result).setup().get();
        assertTrue(CartFlow.text(success).contains(success.getString(R.string.top_text_success)));
        assertEquals(100, CartFlow.ana().balance, 0);
        // After a successful wallet payment the balance is 100 and the backend cart is empty.
        assertTrue(CartFlow.ana().cart.isEmpty());
        State.Order order = latestOrder();
        assertTrue(order.paid());
        assertEquals("wallet", order.payment_method);
        assertEquals(sold + 1, CartFlow.state().deal(12).deal_user_count);

        // My orders sees the order paid.
        success.findViewById(R.id.btnMyOrders).performClick();
        final MyOrdersActivity myOrders = CartFlow.next(MyOrdersActivity.class);
        // The order appears in My orders as GR- followed by its id, with the status text checked
        // below.
        CartFlow.settle(() -> CartFlow.text(myOrders).contains("GR-" + order.id));
        String orders = CartFlow.text(myOrders);
        assertTrue(orders, orders.contains("Комплектирана"));
    }

    @Test
    public void halkCardPaymentIsDeclinedByTheBankStandIn() throws Exception {
        // No remembered card, so continue must open the card form first.
        PreferenceUtil.deleteCard(null);
        ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{2, 0, 1});
        assertEquals("Card (Halk Bank)", ((android.widget.TextView) check.findViewById(R.id.pay_card_radio)).getText().toString());

        // No card yet: buying opens the card form, and the remembered card is then paid with.
        check.findViewById(R.id.continue_button).performClick();
        Intent cardIntent = CartFlow.nextIntent(CreditCardActivity.class);
        // The card is remembered (true), so the checkout pays with the stored card.
        CreditCardActivity card = enterCard(Robolectric.buildActivity(CreditCardActivity.class, cardIntent).setup().get(), true);
        shadowOf(check).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());

        // The controller is kept so that pause, stop and destroy can run on the checkout at the
        // end.
        ActivityController<CheckoutRememberedActivity> pay = CartFlow.nextController(CheckoutRememberedActivity.class);
        final WebView web = pay.get().findViewById(R.id.web_view);
        final ShadowPostingWebView browser = Shadow.extract(web);
        // Waits until the checkout posts the card form. The shadow keeps the form's URL and body.
        CartFlow.settle(() -> browser.postedUrl != null);
        assertEquals(RestConstants.CHECKOUT_HALK_CARD, browser.postedUrl);
        String posted = new String(browser.postedData, "UTF-8");
        // The body is form-encoded: the space in the name appears as +, and an xid field is
        // present.
        assertTrue(posted, posted.contains("pan=" + CARD) && posted.contains("fismi=Ana+Petrovska") && posted.contains("xid="));

        // Fetching the posted URL returns the decline page. Submitting its form brings the WebView
        // client to the fail URL.
        String page = Browser.load(browser.postedUrl, posted);
        assertTrue(page, page.contains("The card was declined."));
        String failUrl = Browser.submitForm(web, browser.getWebViewClient(), page);
        assertTrue(failUrl.endsWith("/api/v3/payment/halk/fail"));
        // That return gives fail_halk and leaves a failed halkbank order.
        assertEquals("fail_halk", CartFlow.nextIntent(SuccessActivity.class).getStringExtra("result"));
        assertEquals("failed", latestOrder().state);
        assertEquals("halkbank", latestOrder().payment_method);
        pay.pause().stop().destroy();
    }

    @Test
    public void proCreditAndMonriAnswerUnpaidAndTheWalletRefusesAShortBalance() throws Exception {
        // Casa Bella's cards go through ProCredit.
        ShoppingCartCheckOrderActivity proCredit = CartFlow.checkOrder(new int[]{6, 601, 1});
        assertEquals("Card (ProCredit Bank)", ((android.widget.TextView) proCredit.findViewById(R.id.pay_card_radio)).getText().toString());
        proCredit.findViewById(R.id.continue_button).performClick();
        CheckoutRememberedActivity pay = CartFlow.next(CheckoutRememberedActivity.class);
        final WebView web = pay.findViewById(R.id.web_view);
        // The ProCredit checkout loads a URL and does not post, so the plain WebView shadow's last
        // loaded URL is used.
        CartFlow.settle(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = Browser.load(shadowOf(web).getLastLoadedUrl(), null);
        Browser.submitForm(web, shadowOf(web).getWebViewClient(), page);
        assertEquals("fail_halk", CartFlow.nextIntent(SuccessActivity.class).getStringExtra("result"));
        assertEquals("failed", latestOrder().state);
        assertEquals("pro_credit", latestOrder().payment_method);

        // Monri declines the card entered (not remembered) for the order.
        PreferenceUtil.deleteCard(null);
        ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{2, 0, 1});
        check.findViewById(R.id.change_card_monri_btn).performClick();
        Intent cardIntent = CartFlow.nextIntent(CreditCardActivity.class);
        // Not remembered: afterwards no card name is stored in preferences.
        CreditCardActivity card = enterCard(Robolectric.buildActivity(CreditCardActivity.class, cardIntent).setup().get(), false);
        assertNull(PreferenceUtil.get().getGrouperHasCardName().get());
        shadowOf(check).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // Paying with the entered card is declined: fail_halk with the fail text, and a monri
        // order left in state "new".
        check.findViewById(R.id.continue_button).performClick();
        CartFlow.next(CheckoutRememberedActivity.class);
        Intent declined = CartFlow.nextIntent(SuccessActivity.class);
        assertEquals("fail_halk", declined.getStringExtra("result"));
        SuccessActivity fail = Robolectric.buildActivity(SuccessActivity.class, declined).setup().get();
        assertTrue(CartFlow.text(fail).contains(fail.getString(R.string.top_text_fail)));
        assertEquals("monri", latestOrder().payment_method);
        assertEquals("new", latestOrder().state);

        // 2,490 from a wallet of 100: refused, and the order is failed.
        CartFlow.ana().balance = 100;
        // 2,490 is more than the balance of 100. The payment gives fail_halk and a failed order,
        // the balance is untouched and the item stays in the cart.
        check = CartFlow.checkOrder(new int[]{2, 0, 1});
        check.findViewById(R.id.pay_wallet_radio).performClick();
        check.findViewById(R.id.continue_button).performClick();
        CartFlow.next(CheckoutRememberedActivity.class);
        assertEquals("fail_halk", CartFlow.nextIntent(SuccessActivity.class).getStringExtra("result"));
        assertEquals("failed", latestOrder().state);
        assertEquals(100, CartFlow.ana().balance, 0);
        assertEquals(1, CartFlow.ana().cart.size());
    }

    @Test
    public void singleDealPaymentMakesAnOrderOfTheDealAndPaysIt() throws Exception {
        CartFlow.startLoggedIn();
        PreferenceUtil.deleteCard(null);
        // 1,000 covers the 600 haircut, leaving 400.
        CartFlow.ana().balance = 1000;
        // The deal screen keeps the deal it shows; the payment screen (LoginFragment's "purchase")
        // pays for that deal.
        final DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class,
                new Intent().putExtra("gcm_deal_id", "12")).setup().get();
        CartFlow.settle(() -> CartFlow.text(deal).contains("Haircut"));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("request_model", new PaymentInfoRequestModel())).setup().get();
        CartFlow.settle(() -> true);

        // A card is entered first, for the result the checkout then pays with.
        payment.findViewById(R.id.paymentButton).performClick();
        Intent cardIntent = CartFlow.nextIntent(CreditCardActivity.class);
        CreditCardActivity card = enterCard(Robolectric.buildActivity(CreditCardActivity.class, cardIntent).setup().get(), true);
        shadowOf(payment).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // The card checkout intent carries a halkbank payment not from the cart, the full card
        // number under grouper_has1b, and an order of deal 12.
        Intent byCard = CartFlow.nextIntent(CheckoutRememberedActivity.class);
        PaymentModel cardPayment = (PaymentModel) byCard.getSerializableExtra("init_payment");
        assertEquals(PaymentMethods.halkbank, cardPayment.paymentMethod.code);
        assertFalse(cardPayment.shopping_cart);
        assertEquals(CARD, byCard.getStringExtra("grouper_has1b"));
        State.Order cardOrder = CartFlow.state().order(cardPayment.order_ids.get(0));
        assertEquals(12, cardOrder.items.get(0).deal_id);

        // The remembered card is read back with the key it was stored with.
        payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("request_model", new PaymentInfoRequestModel())).setup().get();
        assertEquals("**** **** **** 1111", ((CustomSpinnerView) payment.findViewById(R.id.rememberedCardView)).getSpinnerExtraText());
        // Switches the method spinner to Wallet before paying.
        CartFlow.pick(payment, (CustomSpinnerView) payment.findViewById(R.id.payMethodSpinner), "Wallet");
        payment.findViewById(R.id.paymentButton).performClick();
        Intent byWallet = CartFlow.nextIntent(CheckoutRememberedActivity.class);
        assertEquals(PaymentMethods.wallet, ((PaymentModel) byWallet.getSerializableExtra("init_payment")).paymentMethod.code);
        // Building the checkout with setup runs the wallet payment, which starts SuccessActivity.
        Robolectric.buildActivity(CheckoutRememberedActivity.class, byWallet).setup();
        assertEquals("succes_halk", CartFlow.nextIntent(SuccessActivity.class).getStringExtra("result"));
        assertTrue(latestOrder().paid());
        assertEquals(400, CartFlow.ana().balance, 0);
    }

    /**
     * The most recent order is the last in the backend list; with no orders, get(-1) throws.
     */
    static State.Order latestOrder() {
        return CartFlow.state().orders.get(CartFlow.state().orders.size() - 1);
    }

    static void applyCode(final ShoppingCartCheckOrderActivity check, String code) throws Exception {
        // The total before the code is kept so the wait ends once the backend's new total reaches
        // the screen. A code that leaves the total unchanged never ends that wait early.
        final String total = CartFlow.textOf(check, R.id.total_sum);
        check.findViewById(R.id.couponDiscountsLayout).performClick();
        AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
        CartFlow.editText(coupon).setText(code);
        coupon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CartFlow.settle(() -> !CartFlow.textOf(check, R.id.total_sum).equals(total));
    }

    /** Types the card, its expiry (next year) and CVV, then pays; remember keeps it on the device. */
    static CreditCardActivity enterCard(final CreditCardActivity form, boolean remember) throws Exception {
        ((EditText) form.findViewById(R.id.nameEditText)).setText("Ana Petrovska");
        // Four boxes of four digits: box i gets characters i*4 to i*4+3 of CARD, so box 2 gets
        // characters 8 to 11.
        int[] fields = {R.id.cardFieldOne, R.id.cardFieldTwo, R.id.cardFieldThree, R.id.cardFieldFour};
        for (int i = 0; i < 4; i++) {
            ((EditText) form.findViewById(fields[i])).setText(CARD.substring(i * 4, i * 4 + 4));
        }
        CartFlow.pick(form, (CustomSpinnerView) form.findViewById(R.id.monthsSpinner), "12");
        // The expiry year is two digits, one past the current year, modulo 100. A year ending in
        // 41 picks "42", so with month 12 the card is always in date.
        String year = String.valueOf((Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);
        CartFlow.pick(form, (CustomSpinnerView) form.findViewById(R.id.yearsSpinner), year);
        ((EditText) form.findViewById(R.id.cvvEditText)).setText("123");
        ((android.widget.CompoundButton) form.findViewById(R.id.rememberSwitch)).setChecked(remember);
        form.findViewById(R.id.paymentButton).performClick();
        // The form finishes once it accepts the card, and it must report RESULT_OK.
        CartFlow.settle(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return form;
    }
}
