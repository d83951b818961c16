/*
 * Covers the gift paths: buying one deal as a gift from its detail screen, turning a whole check
 * order into a gift with its toggle, and the gift finder tab. The purchase tests go from the deal
 * or the check order to SendGiftActivity, back to check-order, then to checkout, and inspect the
 * backend orders at the end. The finder tests start the app with AppHost and use findGifts to pick
 * a tag and a price in the tab's two spinners. They then compare the deal ids on the first page of
 * FilterGiftsActivity with the list gifts derives from the backend state. The sort and pick
 * helpers drive the sort dialog, which is looked up by its fragment tag each time it opens.
 */
package com.alrevia.mk.cart;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.GiftOptionsAdapter;
import com.alrevia.mk.components.IconEditView;
import com.alrevia.mk.components.ToggleLabelView;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.modules.checkout.CheckoutRememberedActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.gift.FilterGiftsActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GiftOptionsFragment;
import com.alrevia.mk.modules.payment.SuccessActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.trips.TripsDateFilterTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void aGiftFromTheDealScreenIsBoughtWithTheGiftFields() throws Exception {
        CartFlow.startLoggedIn();
        // The balance covers the 600 haircut, so the wallet payment at the end succeeds.
        CartFlow.ana().balance = 1000;
        final DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class,
                new Intent().putExtra("gcm_deal_id", "12")).setup().get();
        CartFlow.settle(() -> CartFlow.text(deal).contains("Haircut"));
        deal.findViewById(R.id.giftField).performClick();
        SendGiftActivity gift = CartFlow.next(SendGiftActivity.class);
        // Counted before the invalid attempts, to show that none of them creates an order.
        int orders = CartFlow.state().orders.size();

        ((EditText) gift.findViewById(R.id.giftFromField)).setText("Ana");
        ((IconEditView) gift.findViewById(R.id.giftNameTo)).setText("Mila");
        // The first continue comes before any email is typed. Settling lets its handling finish
        // before the next field is set.
        gift.findViewById(R.id.giftContinueButton).performClick();
        CartFlow.settle(() -> true);
        ((IconEditView) gift.findViewById(R.id.giftEmailTo)).setText("marko@");
        // A malformed email is refused with the contact_email_error toast, and check-order is not
        // started.
        gift.findViewById(R.id.giftContinueButton).performClick();
        CartFlow.settle(() -> true);
        assertEquals(gift.getString(R.string.contact_email_error), ShadowToast.getTextOfLatestToast());
        assertFalse(CartFlow.started(ShoppingCartCheckOrderActivity.class));
        assertEquals(orders, CartFlow.state().orders.size());

        ((IconEditView) gift.findViewById(R.id.giftEmailTo)).setText("mila@example.org");
        ((IconEditView) gift.findViewById(R.id.giftMessageTo)).setText("Happy birthday!");
        // With a valid email the gift fields go on to check-order, flagged as a gift both in the
        // boolean extra and in the request model.
        gift.findViewById(R.id.giftContinueButton).performClick();
        Intent checkIntent = CartFlow.nextIntent(ShoppingCartCheckOrderActivity.class);
        assertTrue(checkIntent.getBooleanExtra("is_gift", false));
        PaymentInfoRequestModel request = checkIntent.getParcelableExtra("request_model");
        assertEquals(1, request.getIsGift());
        final ShoppingCartCheckOrderActivity check = Robolectric.buildActivity(ShoppingCartCheckOrderActivity.class, checkIntent).setup().get();
        // Waits for the payment options. The screen then names the recipient while its gift toggle
        // stays off.
        CartFlow.settle(() -> check.findViewById(R.id.pay_wallet_radio).isShown());
        assertTrue(CartFlow.text(check).contains("Gift for mila@example.org"));
        assertFalse(((ToggleLabelView) check.findViewById(R.id.toggleGiftView)).isChecked());

        check.findViewById(R.id.pay_wallet_radio).performClick();
        check.findViewById(R.id.continue_button).performClick();
        CartFlow.next(CheckoutRememberedActivity.class);
        assertEquals("succes_halk", CartFlow.nextIntent(SuccessActivity.class).getStringExtra("result"));
        State.Order order = PaymentTest.latestOrder();
        assertEquals(12, order.items.get(0).deal_id);
        // The order is a paid gift not made from the cart, and it carries each gift field typed
        // above.
        assertTrue(order.paid() && order.is_gift && !order.from_cart);
        assertEquals("mila@example.org", order.gift_to_email);
        assertEquals("Mila", order.gift_to_name);
        assertEquals("Ana", order.gift_from_name);
        assertEquals("Happy birthday!", order.gift_message);
    }

    @Test
    public void theGiftToggleOfTheCheckOrderSendsTheCartAsAGift() throws Exception {
        // Deal 12 is bought through the cart this time, not from the deal screen.
        ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{12, 0, 1});
        // Once the toggle is ticked, continue opens the gift form.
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

    /**
     * The gift finder is a tab of the main screen offering the tags of the backend's deals and the
     * price steps; its button opens FilterGiftsActivity listing the (recommended) deals with the
     * tag under the price, which its sort reorders.
     */
    @Test
    public void theGiftFinderListsTheDealsOfATagUnderAPrice() throws Exception {
        FilterGiftsActivity gifts = findGifts("For her", 3000);
        List<State.Deal> expected = gifts("For her", 3000);
        // More than one deal is needed so that the sort can visibly change the order.
        assertTrue(expected.size() > 1);
        Fragment page = firstPage(gifts);
        // TripsDateFilterTest.shown gives the deal ids listed on the page. The page's view is
        // waited for before it is read.
        assertTrue(CartFlow.settle(() -> page.getView() != null && TripsDateFilterTest.shown(page).equals(ids(expected))));

        gifts.findViewById(R.id.fab).performClick();
        pick(gifts, "Highest price");
        // Highest price means descending discounted price. List.sort is stable, so deals of equal
        // price keep the backend's order, which the screen must match as well.
        expected.sort(Comparator.comparingDouble((State.Deal d) -> -d.discounted_price));
        assertTrue(CartFlow.settle(() -> TripsDateFilterTest.shown(page).equals(ids(expected))));
    }

    /**
     * The sort dialog's Reset puts the gifts back in their first order and takes the sort bar
     * away, with no sort picked before and after one.
     */
    @Test
    public void theSortDialogsResetBringsBackTheGiftsFirstOrder() throws Exception {
        FilterGiftsActivity gifts = findGifts("For her", 3000);
        List<Integer> first = ids(gifts("For her", 3000));
        Fragment page = firstPage(gifts);
        assertTrue(CartFlow.settle(() -> page.getView() != null && TripsDateFilterTest.shown(page).equals(first)));
        gifts.findViewById(R.id.fab).performClick();
        // Reset with no sort picked must leave the first order as it is.
        sort(gifts, R.id.reset_btn).performClick();
        assertTrue(CartFlow.settle(() -> TripsDateFilterTest.shown(page).equals(first)));

        gifts.findViewById(R.id.fab).performClick();
        pick(gifts, "Highest price");
        // After a sort, the sort bar (snackText) appears and the order differs from the first one.
        assertTrue(CartFlow.settle(() -> gifts.findViewById(R.id.snackText) != null && !TripsDateFilterTest.shown(page).equals(first)));
        sort(gifts, R.id.reset_btn).performClick();
        // Reset restores the first order and removes the bar.
        assertTrue(CartFlow.settle(() -> TripsDateFilterTest.shown(page).equals(first) && gifts.findViewById(R.id.snackText) == null));
    }

    /** From the app's start, the gift finder tab's button with the tag and price picked. */
    private static FilterGiftsActivity findGifts(String tag, int price) throws Exception {
        MainActivity main = AppHost.startApp().get();
        final TabLayout tabs = main.findViewById(R.id.tabs);
        // The tab bar holds one tab per backend tab plus three more. Reaching that count means the
        // backend tabs have loaded.
        CartFlow.settle(() -> tabs.getTabCount() == CartFlow.state().tabs.size() + 3);
        int position = -1;
        // Finds the gifts tab by its title; if several tabs matched, the last one would be taken.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.gifts).contentEquals(tabs.getTabAt(i).getText())) position = i;
        }
        assertTrue(position >= 0);
        tabs.getTabAt(position).select();
        CartFlow.settle(() -> true);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // instantiateItem gives the pager's fragment for that position, whose view holds the
        // finder's spinners and button.
        Fragment finder = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        assertTrue(finder instanceof GiftOptionsFragment);
        Button button = finder.getView().findViewById(R.id.giftButton);
        assertTrue(CartFlow.settle(() -> button.isShown() && button.isEnabled()));

        // Every tag of every backend deal, once each and in first-seen order; the for-whom spinner
        // must list exactly this.
        Set<String> tags = new LinkedHashSet<>();
        for (State.Deal d : CartFlow.state().find(new HashMap<>())) {
            tags.addAll(d.tags);
        }
        Spinner forWhom = finder.getView().findViewById(R.id.giftForSpinner);
        Spinner prices = finder.getView().findViewById(R.id.giftPriceSpinner);
        assertEquals(new ArrayList<>(tags), ((GiftOptionsAdapter) forWhom.getAdapter()).getArray());
        // The price spinner lists the gift_prices array resource unchanged.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.gift_prices)), ((GiftOptionsAdapter) prices.getAdapter()).getArray());
        forWhom.setSelection(new ArrayList<>(tags).indexOf(tag));
        // Selection is by index. A price missing from the list would give indexOf −1.
        prices.setSelection(((GiftOptionsAdapter) prices.getAdapter()).getArray().indexOf(String.valueOf(price)));
        button.performClick();
        return CartFlow.next(FilterGiftsActivity.class);
    }

    /** The backend's recommended deals with the tag under the price, in the backend's order. */
    private static List<State.Deal> gifts(String tag, int price) {
        List<State.Deal> expected = new ArrayList<>();
        // A deal counts only if it is featured (featured == 1), carries the tag, and has a
        // discounted price at or under the step. A deal at exactly 3,000 is included.
        for (State.Deal d : CartFlow.state().find(new HashMap<>())) {
            if (d.tags.contains(tag) && d.discounted_price <= price && d.featured == 1) expected.add(d);
        }
        return expected;
    }

    private static Fragment firstPage(FilterGiftsActivity gifts) {
        // Item 0 of the pager's adapter is the first list page.
        return ((FragmentStatePagerAdapter) ((ViewPager) gifts.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
    }

    private static void pick(FilterGiftsActivity gifts, String title) throws Exception {
        // Clicks each radio button whose label equals the title exactly.
        RadioGroup sorts = sort(gifts, R.id.radio_group);
        for (int i = 0; i < sorts.getChildCount(); i++) {
            if (title.equals(((RadioButton) sorts.getChildAt(i)).getText().toString())) sorts.getChildAt(i).performClick();
        }
    }

    /** A view of the sort dialog once it is up. */
    private static <T extends android.view.View> T sort(FilterGiftsActivity gifts, int id) throws Exception {
        CartFlow.settle(() -> true);
        // The dialog lives in the framework fragment manager under SortDialogFragment.TAG. Looking
        // it up before it is attached would find null and fail on getDialog.
        return ((DialogFragment) gifts.getFragmentManager().findFragmentByTag(SortDialogFragment.TAG)).getDialog().findViewById(id);
    }

    private static List<Integer> ids(List<State.Deal> deals) {
        List<Integer> ids = new ArrayList<>();
        for (State.Deal d : deals) ids.add(d.id);
        return ids;
    }
}
