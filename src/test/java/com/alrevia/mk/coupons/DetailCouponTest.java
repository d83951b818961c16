/*
 * Opens one coupon's detail screen from the first code row of the coupon screen and checks its
 * texts. It then decodes the QR image, shares it through CouponActivityTest.shared, and follows
 * the toolbar menu to the web page activity. That URL is then fetched with HttpURLConnection,
 * because the shadowed WebView only records what it was asked to load. Two more requests change
 * the deal id or the user name alone and expect 404.
 */
package com.alrevia.mk.coupons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.modules.coupons.activities.CouponActivity;
import com.alrevia.mk.modules.coupons.activities.DetailCouponActivity;
import com.alrevia.mk.modules.coupons.activities.DetailedCouponWebActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;


import static com.alrevia.mk.coupons.CouponScreens.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailCouponTest {

    @Test
    public void oneCouponShowsItsCodesAndQrCodeIsSentAndOpensItsWebPage() throws Exception {
        MainActivity main = CouponScreens.logInToMain("elena@example.com", "vodno2024");
        CouponActivity deal = Robolectric.buildActivity(CouponActivity.class,
                CouponScreens.tapCouponRow(main, "available", "Full body massage")).setup().get();
        LinearLayout codes = deal.findViewById(R.id.couponHolder);
        AppHost.settle(() -> codes.getChildCount() == 2);
        // The first row is the code whose PIN shows on the detail screen below.
        codes.getChildAt(0).performClick();
        DetailCouponActivity screen = Robolectric.buildActivity(DetailCouponActivity.class,
                startedActivity(DetailCouponActivity.class)).setup().get();

        assertEquals("Full body massage, 60 minutes", text(screen, R.id.detail_coupon_title));
        assertEquals("Spa Vodno", text(screen, R.id.detail_coupon_company));
        assertEquals("elena@example.com", text(screen, R.id.detail_coupon_user));
        // The code lands in detail_coupon_code_2 and the PIN in detail_coupon_code_1.
        assertEquals("MV5EH8NZ", text(screen, R.id.detail_coupon_code_2));
        assertEquals("219584", text(screen, R.id.detail_coupon_code_1));
        assertEquals(View.GONE, screen.findViewById(R.id.coupon_name).getVisibility());
        // The cast fails with ClassCastException unless the image view holds a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.detail_coupon_image)).getDrawable()).getBitmap();
        // The QR is decoded from the rendered pixels, so this checks the drawn image rather than a
        // stored string, and both code and PIN must appear in it.
        assertEquals("https://shop.example//checks/coupon/pin:MV5EH8NZ/code:219584", qrCode(qr));

        screen.findViewById(R.id.sendCouponButton).performClick();
        // The detail screen shares a single image, named after coupon 13 as in CouponActivityTest.
        assertEquals(Arrays.asList("coupon_13.png"), CouponActivityTest.shared(screen));

        // The coupon's web page, from the toolbar's menu.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when the item is found and its action is
        // handled.
        assertTrue(menu.performIdentifierAction(R.id.action_detailed_coupon, 0));
        Intent web = startedActivity(DetailedCouponWebActivity.class);
        WebView page = Robolectric.buildActivity(DetailedCouponWebActivity.class, web).setup().get()
                .findViewById(R.id.detailed_coupon_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The query carries the email's part before the @ as username, deal 10 and coupon 13.
        assertEquals(RestConstants.DETAILED_COUPON + "?username=elena&dealid=10&ducid=13", url);
        String html = get(url);
        assertTrue(html, html.contains("Full body massage, 60 minutes") && html.contains("MV5EH8NZ")
                && html.contains("219584") && html.contains("elena@example.com"));
        // The same expiry as on the screen.
        String expiry = text(screen, R.id.detail_coupon_expire_date);
        // The screen's expiry must have the form dd.dd.dddd dd:dd, and only its first ten
        // characters, the date without the time, are looked for in the page.
        assertTrue(expiry + " in " + html, expiry.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d")
                && html.contains("Valid until: " + expiry.substring(0, 10)));
        // Another deal's id or another user's name do not show it.
        assertEquals(404, status(RestConstants.DETAILED_COUPON + "?username=elena&dealid=9&ducid=13"));
        assertEquals(404, status(RestConstants.DETAILED_COUPON + "?username=marko&dealid=10&ducid=13"));
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with stride equal to the width, into the array
     * RGBLuminanceSource reads. The decode throws if no QR code is found.
     */
    private static String qrCode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    private static String text(DetailCouponActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getInputStream throws an IOException on an error status, so get only returns bodies of
     * successful responses.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // would make next() throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /**
     * Unlike getInputStream, getResponseCode returns a 404 instead of throwing, so the refusals
     * can be compared.
     */
    private static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
