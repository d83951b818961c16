/*
 * Robolectric tests cover the deal detail screen's side actions: the wish-list heart, sharing,
 * problem reports, the support dialog, and the gift and pre-reservation buttons. Each test opens a
 * deal by its id given as a string, acts through view taps or menu item clicks, and then checks
 * either the intent the activity started or the backend state from DealScreens.backend(). While
 * logged out, the heart and the gift button start LoginActivity with a next_action extra naming
 * the pending action. After AppHost.logIn the same tap is expected to act.
 */
package com.alrevia.mk.deal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.prereservation.PreReservationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealActionsTest {

    @Test
    public void theHeartAddsTheDealToTheWishListAndTakesItOff() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("2");
        View heart = deal.findViewById(R.id.favouriteFab);
        DealScreens.tap(heart);
        // While logged out, the heart starts the login screen with "item" as the pending action
        // instead of touching any wish list.
        assertEquals("item", DealScreens.next(deal, LoginActivity.class).getStringExtra("next_action"));

        AppHost.logIn("marko@example.com", "skopje2024");
        State.Customer marko = DealScreens.backend().customerByEmail("marko@example.com");
        // Both the backend list and the heart icon must agree before the wait ends, so the state
        // and the screen are checked together.
        DealScreens.tap(heart);
        assertTrue(DealScreens.settle(() -> marko.wishlist.contains(2)
                && icon(deal) == R.drawable.favourite_on));
        // A second tap on the same heart takes the deal off again and turns the icon back to the
        // off drawable.
        DealScreens.tap(heart);
        assertTrue(DealScreens.settle(() -> !marko.wishlist.contains(2)
                && icon(deal) == R.drawable.favourite_off));
    }

    @Test
    public void shareSendsTheDealsLink() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("3");
        shadowOf(deal).clickMenuItem(R.id.action_share);
        // Sharing wraps an ACTION_SEND intent in a chooser, so the inner intent is taken out of
        // EXTRA_INTENT.
        Intent send = DealScreens.nextAction(deal, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the deal name, a blank line, then the deal's link.
        assertEquals("Bluetooth speaker Boom\n\nhttps://deals.example/deal/bluetooth-speaker-boom",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aReportedProblemReachesTheBackendWithTheDealAndAnEmptyOneIsNotSent() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("1");
        AppHost.logIn("ana@example.com", "grouper2024");
        // The mail count taken before the report means the checks below look only at the mail this
        // test adds.
        int mails = DealScreens.backend().emails.size();

        shadowOf(deal).clickMenuItem(R.id.action_report_a_bug);
        Dialog report = DealScreens.dialogWith(R.id.errorEditText);
        // report is reassigned below, so the lambda needs this final copy of the first dialog.
        final Dialog report0 = report;
        // An empty report is refused with a toast and nothing is mailed.
        DealScreens.tap(report.findViewById(R.id.positiveButton));
        assertEquals("Please describe the problem first.", ShadowToast.getTextOfLatestToast());

        // The second report opens only once the first dialog is closed, so the dialog found next
        // is the new one.
        assertTrue(DealScreens.settle(() -> !report0.isShowing()));
        shadowOf(deal).clickMenuItem(R.id.action_report_a_bug);
        report = DealScreens.dialogWith(R.id.errorEditText);
        ((EditText) report.findViewById(R.id.errorEditText)).setText("The price differs from the shop's.");
        DealScreens.tap(report.findViewById(R.id.positiveButton));
        assertTrue(DealScreens.settle(() -> DealScreens.backend().emails.size() == mails + 1));
        // Index mails is the first mail added after the count was taken.
        Map<String, String> mail = DealScreens.backend().emails.get(mails);
        String content = mail.get("content");
        assertTrue(content, content.startsWith("Customer: ana"));
        assertTrue(content, content.contains("The price differs from the shop's."));
        // The mail carries both the deal id and its slug along with the customer's text.
        assertTrue(content, content.contains("deal id: 1, deal: smartphone-x200"));
        assertTrue(DealScreens.settle(() -> "Thank you, your message has been sent.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSupportDialogCallsTheCustomerService() throws Exception {
        DealDetailActivity deal = DealScreens.openPushed("1");
        shadowOf(deal).clickMenuItem(R.id.action_support);
        AlertDialog support = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Contact", shadowOf(support).getTitle().toString());
        // The support dialog offers two items, and the first one dials.
        assertEquals(2, shadowOf(support).getItems().length);
        shadowOf(support).clickOnItem(0);
        assertEquals("tel:+389 2 3255 555", DealScreens.nextAction(deal, Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void giftAndPreReservationOpenTheirScreens() throws Exception {
        DealDetailActivity massage = DealScreens.openPushed("10");
        View screen = massage.getWindow().getDecorView();
        // text returns null when no view shows that text, so deal 10 has no pre-reservation
        // button.
        assertEquals(null, DealScreens.text(screen, "Pre reservation"));
        DealScreens.click(screen, "Gift");
        // While logged out, the gift button also goes to login, with "gift" as the pending action.
        assertEquals("gift", DealScreens.next(massage, LoginActivity.class).getStringExtra("next_action"));

        AppHost.logIn("ana@example.com", "grouper2024");
        DealScreens.click(screen, "Gift");
        Intent gift = DealScreens.next(massage, SendGiftActivity.class);
        // The gift screen gets the Deal under "deal", while pre-reservation below uses "item".
        assertEquals(10, ((Deal) gift.getSerializableExtra("deal")).id);

        DealDetailActivity thassos = DealScreens.openPushed("7");
        DealScreens.click(thassos.getWindow().getDecorView(), "Pre reservation");
        Intent preReservation = DealScreens.next(thassos, PreReservationActivity.class);
        assertEquals(7, ((Deal) preReservation.getSerializableExtra("item")).id);
        // Opening pre-reservation must leave the deal screen running underneath.
        assertFalse(thassos.isFinishing());
    }

    /**
     * Reads the resource id the heart's drawable was created from, so the on and off icons can be
     * told apart.
     */
    private static int icon(DealDetailActivity deal) {
        return shadowOf(((com.google.android.material.floatingactionbutton.FloatingActionButton)
                deal.findViewById(R.id.favouriteFab)).getDrawable()).getCreatedFromResId();
    }
}
