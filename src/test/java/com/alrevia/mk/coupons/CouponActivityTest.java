/*
 * Drives the coupon screen of one purchased deal through Robolectric, with AppHost.settle waiting
 * until each asynchronous load has filled the views. The first test opens the screen from a
 * my-coupons row and follows three paths. The header leads to the deal detail, the call menu leads
 * to a dial intent, and the two-tap send flow leads to the share chooser, where it checks which
 * coupon images are shared. The second test opens a variant row, then builds an intent by hand for
 * a coupon that belongs to another customer and expects a not-found toast and no codes.
 * DetailCouponTest also uses shared.
 */
package com.alrevia.mk.coupons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CouponCodesView;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;
import com.alrevia.mk.models.coupons.CouponSimpleDealModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.coupons.activities.CouponActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.alrevia.mk.coupons.CouponScreens.startedActivity;
import static com.alrevia.mk.coupons.CouponScreens.startedAction;
import static com.alrevia.mk.coupons.CouponScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void aDealsCouponsShowTheirCodesOpenTheDealCallTheCompanyAndAreSent() throws Exception {
        MainActivity main = CouponScreens.logInToMain("elena@example.com", "vodno2024");
        Intent intent = CouponScreens.tapCouponRow(main, "available", "Full body massage");
        // setup() runs create, start and resume, which starts the coupon load, but couponHolder
        // stays empty until the settle below sees its rows added.
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        LinearLayout codes = screen.findViewById(R.id.couponHolder);
        AppHost.settle(() -> codes.getChildCount() == 2);
        // texts joins the visible, non-empty TextView texts depth-first with " | ", so the header
        // reads as title, company and the number of codes, here 2, matching the two rows waited
        // for.
        assertEquals("Full body massage, 60 minutes | Spa Vodno | 2", texts(screen.findViewById(R.id.couponHeader)));
        assertEquals("Code: | MV5EH8NZ | PIN: | 219584", texts(codes.getChildAt(0)));
        assertEquals("Code: | MV7K2QXA | PIN: | 482913", texts(codes.getChildAt(1)));

        // The header opens the deal.
        screen.findViewById(R.id.couponHeader).performClick();
        // The condition never holds, so the wait ends on AppHost's own terms and gives the click's
        // work its turn before the started intents are read.
        AppHost.settle(() -> false);
        // startedActivity drains the intents queued so far, such as the earlier MyCouponsActivity
        // and CouponActivity starts, until it reaches the deal detail.
        Intent deal = startedActivity(DealDetailActivity.class);
        assertEquals(10, ((Deal) deal.getSerializableExtra("dealItem")).id);

        // "Call" fetches the company and dials the number picked.
        shadowOf(screen).clickMenuItem(R.id.menu_coupon_call);
        // The number dialog only appears after the company is fetched, so this polls until
        // ShadowDialog has a dialog with the items list.
        AppHost.settle(() -> numbers() != null);
        ListView numbers = numbers();
        assertEquals("+389 2 3077 800", numbers.getAdapter().getItem(0));
        // Position 0 picks the first listed number; the null view is enough for the list's click
        // listener here.
        numbers.performItemClick(null, 0, 0);
        assertEquals(Uri.parse("tel:+389 2 3077 800"), startedAction(Intent.ACTION_DIAL).getData());

        // The first tap selects every code; the next sends the ones left checked.
        View send = screen.findViewById(R.id.sendCouponsButton);
        // The first tap only switches into selection with every code checked, so nothing is shared
        // yet.
        send.performClick();
        AppHost.settle(() -> false);
        assertTrue(((CouponCodesView) codes.getChildAt(1)).isChecked());
        ((CouponCodesView) codes.getChildAt(1)).setChecked(false);
        send.performClick();
        assertEquals(Arrays.asList("coupon_13.png"), shared(screen));
        // Once sent the screen leaves the selection.
        assertEquals(View.GONE, screen.findViewById(R.id.dismissCheckedButton).getVisibility());
        assertEquals("Send coupons", texts(send));
        assertFalse(((CouponCodesView) codes.getChildAt(0)).isChecked());

        // "Send all": both codes, each its own image.
        send.performClick();
        AppHost.settle(() -> false);
        send.performClick();
        assertEquals(Arrays.asList("coupon_13.png", "coupon_11.png"), shared(screen));
    }

    @Test
    public void aVariantRowKnowsItsDealAndCompanyAndAnotherCustomersCouponIsNotShown() throws Exception {
        MainActivity main = CouponScreens.logInToMain("elena@example.com", "vodno2024");
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class,
                CouponScreens.tapCouponRow(main, "available", "July")).setup().get();
        LinearLayout codes = screen.findViewById(R.id.couponHolder);
        // A variant row has one code, as its header's trailing 1 shows.
        AppHost.settle(() -> codes.getChildCount() == 1);
        assertEquals("Ksamil, 5 nights half board | July | Ohrid Travel | 1", texts(screen.findViewById(R.id.couponHeader)));
        screen.findViewById(R.id.couponHeader).performClick();
        AppHost.settle(() -> false);
        // The variant row still opens its deal, id 8.
        assertEquals(8, ((Deal) startedActivity(DealDetailActivity.class).getSerializableExtra("dealItem")).id);
        // Opening the deal leaves the coupon screen open.
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(R.id.menu_coupon_call);
        AppHost.settle(() -> numbers() != null);
        assertEquals("+389 46 260 123", numbers().getAdapter().getItem(0));

        // Marko asks for Elena's massage coupon from a row of his own.
        CouponScreens.tapDrawerItem(main, R.id.nav_menu_logout);
        // Waiting until the logout has taken effect keeps the next login from mixing with the old
        // session.
        AppHost.settle(() -> !AppUtil.isUserLoggedIn());
        AppHost.logIn("marko@example.com", "skopje2024");
        // Coupon 11 is the first customer's, shared as coupon_11.png in the first test, requested
        // here under the second customer's session.
        CouponActivity foreign = Robolectric.buildActivity(CouponActivity.class, intent(main, 11)).setup().get();
        AppHost.settle(() -> "Coupon 11 not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) foreign.findViewById(R.id.couponHolder)).getChildCount());
    }

    /** The names of the PNG images handed to the share chooser once the snapshots are done. */
    static List<String> shared(Activity screen) throws Exception {
        // peekNextStartedActivity looks without consuming, so startedAction below can still take
        // the chooser once the snapshots are written.
        AppHost.settle(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        Intent chooser = startedAction(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/png", send.getType());
        List<String> images = new ArrayList<>();
        // Each EXTRA_STREAM Uri points to a file on disk, which is read back to confirm a real
        // image was written.
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            File file = new File(uri.getPath());
            byte[] png = Files.readAllBytes(file.toPath());
            // Bytes 1 to 3 of a PNG file are the letters P, N and G. The length check keeps those
            // indexes in range, and the message names the failing file.
            assertTrue(file.getName(), png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
            images.add(file.getName());
        }
        return images;
    }

    /** The phone numbers of the call dialog, once it is shown. */
    private static ListView numbers() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null until any dialog has been shown, which lets the settle conditions
        // above poll on it.
        return dialog == null ? null : (ListView) dialog.findViewById(R.id.dialogItemsList);
    }

    /**
     * Builds what a my-coupons row hands over: deal 10 with one given coupon id and the available
     * filter. This skips the list, so the coupon id can be one the logged-in customer does not
     * own.
     */
    private static Intent intent(MainActivity main, int couponId) {
        CouponSimpleDealModel row = new CouponSimpleDealModel();
        row.deal = new CouponSimpleDeal();
        row.deal.id = 10;
        row.deal.work_coupon_ids = Collections.singletonList(couponId);
        return new Intent(main, CouponActivity.class).putExtra("coupon", row).putExtra("screenFilter", "available");
    }
}
