/*
 * Exercises each way the deal screen offers variant choices, and checks the cart lines or orders
 * they produce. These ways are a dialog opened by the buttons, labels and radio options on the
 * page itself, a dialog whose sold-out values are disabled, and a separate VariantsListActivity. A
 * last test checks that a failed cart count leaves that list open. The helpers dialog, order and
 * views are shared with other deal tests: dialog finds the showing fragment tagged
 * SortDialogFragment.TAG, order reads the check-order intent, and views gathers visible views of a
 * class.
 */
package com.alrevia.mk.deal;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.SelectView;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.models.shoppingcart.ShoppingCartDealItem;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.search.VariantsListActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VariantsTest {

    @Test
    public void selectPicksTheOptionsAndQuantityInTheDialogAndAddsToCart() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("1");
        AppHost.logIn("marko@example.com", "skopje2024");
        State.Customer marko = DealScreens.backend().customerByEmail("marko@example.com");

        // With this deal, add-to-cart opens the variant dialog instead of adding straight away.
        DealScreens.tap(deal.findViewById(R.id.btnAddToCart));
        // dialog waits until the tagged fragment's dialog is showing and returns its decor view
        // for lookups.
        View dialog = dialog(deal);
        List<SelectView> values = views(dialog, SelectView.class);
        DealScreens.tap(values.get(0));                       // Colour: black
        DealScreens.click(dialog, "256 GB");
        // Raises the quantity from its starting 1 to 2, which the line's quantity is checked
        // against below.
        DealScreens.tap(dialog.findViewById(R.id.increase_quantity));
        // The dialog has its own btnAddToCart; looking it up in the dialog's view, not the
        // activity, taps that one.
        DealScreens.tap(dialog.findViewById(R.id.btnAddToCart));

        // The backend cart is polled, with the looper's clock moving on, until the added line
        // appears.
        assertTrue(DealScreens.settle(() -> DealCartTest.hasLine(marko.cart, 1, 102)));
        assertEquals(2, DealCartTest.line(marko.cart, 1, 102).quantity);
        assertTrue(DealScreens.settle(() -> DealScreens.text(deal.getWindow().getDecorView(), "Added to cart") != null));
    }

    @Test
    public void labelsAndRadioPickOnThePageAndBuyOrGiftTheChosenVariant() throws Exception {
        DealDetailActivity speaker = DealScreens.openPushed("3");
        AppHost.logIn("ana@example.com", "grouper2024");
        // Buying before any label is picked only shows the "Choose option" toast.
        DealScreens.tap(speaker.findViewById(R.id.btnItemBuy));
        assertEquals("Choose option", ShadowToast.getTextOfLatestToast());

        // On this deal the choices are SelectView labels inside itemVariantsView; views returns
        // them in layout order, so index 1 is the second label.
        List<SelectView> labels = views(speaker.itemVariantsView, SelectView.class);
        assertEquals(3, labels.size());
        DealScreens.tap(labels.get(1));                       // Blue
        // The second tap, with a label picked, goes on to the check-order screen.
        DealScreens.tap(speaker.findViewById(R.id.btnItemBuy));
        ShoppingCartDealItem bought = order(speaker);
        assertEquals(3, bought.deal.id);
        assertEquals(302, bought.variant.id);

        DealDetailActivity candles = DealScreens.openPushed("6");
        // Clicks the "Lavender" option on the page; click climbs to the clickable option view that
        // holds the text.
        DealScreens.click(candles.itemVariantsView, "Lavender");
        // Gift starts SendGiftActivity with the chosen Variant serialized under "variant".
        DealScreens.click(candles.getWindow().getDecorView(), "Gift");
        Intent gift = DealScreens.next(candles, SendGiftActivity.class);
        assertNotNull(gift);
        assertEquals(602, ((Variant) gift.getSerializableExtra("variant")).id);
        // Gifting does not clear the choice: buy-now afterwards still orders variant 602, quantity
        // 1.
        DealScreens.tap(candles.findViewById(R.id.btnItemBuy));
        bought = order(candles);
        assertEquals(602, bought.variant.id);
        assertEquals(1, bought.quantity);
    }

    @Test
    public void modalOpensTheDialogWithSoldOutValuesDisabledAndBuysTheChosenOne() throws Exception {
        DealDetailActivity watch = DealScreens.openPushed("13");
        AppHost.logIn("ana@example.com", "grouper2024");

        // On this deal buy-now opens the dialog rather than a toast.
        DealScreens.tap(watch.findViewById(R.id.btnItemBuy));
        View dialog = dialog(watch);
        List<SelectView> colours = views(dialog, SelectView.class);
        assertTrue(colours.get(0).isEnabled());
        assertFalse(colours.get(1).isEnabled());            // Pink: all sold
        DealScreens.tap(colours.get(0));
        // The dialog's own btnItemBuy, found in the dialog's view.
        DealScreens.tap(dialog.findViewById(R.id.btnItemBuy));

        ShoppingCartDealItem bought = order(watch);
        assertEquals(13, bought.deal.id);
        assertEquals(1301, bought.variant.id);
    }

    @Test
    public void listOpensTheVariantsListWhoseRowAddsAndBuysTheChosenVariantAndQuantity() throws Exception {
        DealDetailActivity coffee = DealScreens.openPushed("14");
        AppHost.logIn("marko@example.com", "skopje2024");
        State.Customer marko = DealScreens.backend().customerByEmail("marko@example.com");

        // This deal shows a "CHOOSE OPTION" control that starts VariantsListActivity.
        DealScreens.click(coffee.getWindow().getDecorView(), "CHOOSE OPTION");
        VariantsListActivity list = Robolectric.buildActivity(VariantsListActivity.class,
                DealScreens.next(coffee, VariantsListActivity.class)).setup().get();
        assertTrue(DealScreens.settle(() -> DealScreens.text(list.getWindow().getDecorView(), "500 g") != null));
        DealScreens.click(list.getWindow().getDecorView(), "500 g");
        // A row of the list opens the same tagged dialog, this time on the list activity.
        View dialog = dialog(list);
        DealScreens.tap(dialog.findViewById(R.id.increase_quantity));
        DealScreens.tap(dialog.findViewById(R.id.btnAddToCart));
        assertTrue(DealScreens.settle(() -> DealCartTest.hasLine(marko.cart, 14, 1402)));
        assertEquals(2, DealCartTest.line(marko.cart, 14, 1402).quantity);
        // The assertion message carries the list's shown texts, to show what was displayed if the
        // confirmation never appeared.
        boolean added = DealScreens.settle(() -> DealScreens.text(list.getWindow().getDecorView(), "Added to cart") != null);
        assertTrue(DealScreens.shown(list.getWindow().getDecorView()), added);

        DealScreens.click(list.getWindow().getDecorView(), "1 kg");
        // dialog(list) is fetched again so the taps go to the dialog opened for "1 kg", not the
        // one used before.
        DealScreens.tap(dialog(list).findViewById(R.id.btnItemBuy));
        ShoppingCartDealItem bought = order(list);
        assertEquals(1403, bought.variant.id);
        // The new dialog's quantity, not the last one's.
        assertEquals(1, bought.quantity);
    }

    /** A cart count that fails for want of a network leaves the variants list open to choose from. */
    @Test
    public void aFailedCartCountLeavesTheVariantsListOpen() throws Exception {
        DealDetailActivity coffee = DealScreens.openPushed("14");
        AppHost.logIn("marko@example.com", "skopje2024");
        DealScreens.click(coffee.getWindow().getDecorView(), "CHOOSE OPTION");
        Intent open = DealScreens.next(coffee, VariantsListActivity.class);
        // While noNetwork is open, requests named "items-count" fail; try-with-resources closes it
        // after the checks.
        try (AppHost.NoNetwork noNetwork = new AppHost.NoNetwork("items-count")) {
            // Built inside the block so that the cart count it requests fails.
            VariantsListActivity list = Robolectric.buildActivity(VariantsListActivity.class, open).setup().get();
            // Waits until that failed request has been handled before the screen is checked.
            noNetwork.settleFailure();
            assertFalse(list.isFinishing());
            // The rows still show after the failure.
            assertNotNull(DealScreens.text(list.getWindow().getDecorView(), "500 g"));
        }
    }

    /** The shown variant dialog's view. */
    static View dialog(android.app.Activity activity) throws Exception {
        // A one-element array lets the lambda hand back the fragment it found.
        final DialogFragment[] shown = {null};
        // All three must hold: the fragment exists, its dialog is created and it is showing; if
        // settle gives up, assertTrue fails here.
        assertTrue(DealScreens.settle(() -> (shown[0] = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(SortDialogFragment.TAG)) != null && shown[0].getDialog() != null
                && shown[0].getDialog().isShowing()));
        return shown[0].getDialog().getWindow().getDecorView();
    }

    /** The line of the order that buy-now opened on the check-order screen. */
    static ShoppingCartDealItem order(android.app.Activity activity) throws Exception {
        // next skips any other started activities until a check-order intent turns up.
        Intent checkOrder = DealScreens.next(activity, ShoppingCartCheckOrderActivity.class);
        assertNotNull(checkOrder);
        // The cart model travels serialized under "ORDER_ITEMS"; its cart id is the key of the
        // order in the backend state.
        ShoppingCartModel model = (ShoppingCartModel) checkOrder.getSerializableExtra("ORDER_ITEMS");
        State.Order order = DealScreens.backend().order(model.data.cart.id);
        // Only the first line is checked against the backend order, and only that line is
        // returned.
        assertEquals(model.data.cart.items.get(0).deal.id, order.items.get(0).deal_id);
        return model.data.cart.items.get(0);
    }

    /**
     * Unlike DealScreens.find, which uses isShown, this walk tests each view's own visibility
     * while it descends, and collects matches in depth-first layout order.
     */
    static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        collect(root, cls, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> cls, List<T> found) {
        // Both INVISIBLE and GONE stop the walk, which also skips all children of such a view.
        if (view.getVisibility() != View.VISIBLE) return;
        if (cls.isInstance(view)) found.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cls, found);
            }
        }
    }
}
