package com.alrevia.mk.cart;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.IconEditView;
import com.alrevia.mk.components.ToggleLabelView;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.modules.checkout.CheckoutRememberedActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GiftOptionsFragment;
import com.alrevia.mk.modules.payment.SuccessActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void aGiftFromTheDealScreenIsBoughtWithTheGiftFields() throws Exception {
        CartFlow.startLoggedIn();
        CartFlow.ana().balance = 1000;
        final DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class,
                new Intent().putExtra("gcm_deal_id", "12")).setup().get();
        CartFlow.settle(() -> CartFlow.text(deal).contains("Haircut"));
        deal.findViewById(R.id.giftField).performClick();
        SendGiftActivity gift = CartFlow.next(SendGiftActivity.class);
        int orders = CartFlow.state().orders.size();

        ((EditText) gift.findViewById(R.id.giftFromField)).setText("Ana");
        ((IconEditView) gift.findViewById(R.id.giftNameTo)).setText("Mila");
        gift.findViewById(R.id.giftContinueButton).performClick();
        CartFlow.settle(() -> true);
        ((IconEditView) gift.findViewById(R.id.giftEmailTo)).setText("marko@");
        gift.findViewById(R.id.giftContinueButton).performClick();
        CartFlow.settle(() -> true);
        assertEquals(gift.getString(R.string.contact_email_error), ShadowToast.getTextOfLatestToast());
        assertFalse(CartFlow.started(ShoppingCartCheckOrderActivity.class));
        assertEquals(orders, CartFlow.state().orders.size());

        ((IconEditView) gift.findViewById(R.id.giftEmailTo)).setText("mila@example.org");
        ((IconEditView) gift.findViewById(R.id.giftMessageTo)).setText("Happy birthday!");
        gift.findViewById(R.id.giftContinueButton).performClick();
        Intent checkIntent = CartFlow.nextIntent(ShoppingCartCheckOrderActivity.class);
        assertTrue(checkIntent.getBooleanExtra("is_gift", false));
        PaymentInfoRequestModel request = checkIntent.getParcelableExtra("request_model");
        assertEquals(1, request.getIsGift());
        final ShoppingCartCheckOrderActivity check = Robolectric.buildActivity(ShoppingCartCheckOrderActivity.class, checkIntent).setup().get();
        CartFlow.settle(() -> check.findViewById(R.id.pay_wallet_radio).isShown());
        assertTrue(CartFlow.text(check).contains("Gift for mila@example.org"));
        assertFalse(((ToggleLabelView) check.findViewById(R.id.toggleGiftView)).isChecked());

        check.findViewById(R.id.pay_wallet_radio).performClick();
        check.findViewById(R.id.continue_button).performClick();
        CartFlow.next(CheckoutRememberedActivity.class);
        assertEquals("succes_halk", CartFlow.nextIntent(SuccessActivity.class).getStringExtra("result"));
        State.Order order = PaymentTest.latestOrder();
        assertEquals(12, order.items.get(0).deal_id);
        assertTrue(order.paid() && order.is_gift && !order.from_cart);
        assertEquals("mila@example.org", order.gift_to_email);
        assertEquals("Mila", order.gift_to_name);
        assertEquals("Ana", order.gift_from_name);
        assertEquals("Happy birthday!", order.gift_message);
    }

    @Test
    public void theGiftToggleOfTheCheckOrderSendsTheCartAsAGift() throws Exception {
        ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{12, 0, 1});
        check.findViewById(R.id.toggleGiftView).findViewById(R.id.checkView).performClick();
        check.findViewById(R.id.continue_button).performClick();
        Intent giftIntent = CartFlow.nextIntent(SendGiftActivity.class);
        assertTrue(giftIntent.getBooleanExtra("is_gift", false));
        int orders = CartFlow.state().orders.size();
        SendGiftActivity gift = Robolectric.buildActivity(SendGiftActivity.class, giftIntent).setup().get();
        ((EditText) gift.findViewById(R.id.giftFromField)).setText("Ana");
        ((IconEditView) gift.findViewById(R.id.giftNameTo)).setText("Elena");
        ((IconEditView) gift.findViewById(R.id.giftEmailTo)).setText("friend@example.org");
        gift.findViewById(R.id.giftContinueButton).performClick();

        // The same orders come back to the check-order screen, now as a gift; no new order.
        final ShoppingCartCheckOrderActivity again = CartFlow.next(ShoppingCartCheckOrderActivity.class);
        CartFlow.settle(() -> again.findViewById(R.id.pay_wallet_radio).isShown());
        assertTrue(CartFlow.text(again).contains("Gift for friend@example.org"));
        assertEquals(orders, CartFlow.state().orders.size());
        assertTrue(gift.isFinishing() && check.isFinishing());
    }

    @Test
    public void theGiftFinderIsATabOfTheMainScreen() throws Exception {
        MainActivity main = AppHost.startApp().get();
        final TabLayout tabs = main.findViewById(R.id.tabs);
        CartFlow.settle(() -> tabs.getTabCount() > 1);
        int position = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.gifts).contentEquals(tabs.getTabAt(i).getText())) position = i;
        }
        assertTrue(position >= 0);
        tabs.getTabAt(position).select();
        CartFlow.settle(() -> true);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertTrue(pager.getAdapter().instantiateItem(pager, position) instanceof GiftOptionsFragment);
        assertTrue(main.findViewById(R.id.giftButton).isShown());
    }
}
