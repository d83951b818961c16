/*
 * Checks three ways into the deal screen (a home tile, a pushed numeric id and a pushed slug) and
 * that an unknown pushed id closes it. For a push, a MainActivity is built with the push intent.
 * DealScreens.next then pulls the DealDetailActivity intent it started, skipping any others.
 * DealScreens.open builds that screen and waits until its deal and variants are loaded.
 */
package com.alrevia.mk.deal;

import android.content.Intent;
import android.view.View;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenDealTest {

    @Test
    public void aDealOpensFromItsTileAPushedIdAndAPushedSlug() throws Exception {
        MainActivity main = AppHost.startApp().get();
        DealDetailActivity tile = DealScreens.openFromHome(main, 1);
        View screen = tile.getWindow().getDecorView();
        // The assertion message is every shown text on the screen, so a failure prints what was
        // displayed instead.
        assertNotNull(DealScreens.shown(screen), DealScreens.text(screen, "Smartphone X200"));
        assertNotNull(DealScreens.text(screen, "6.5\" OLED display, 50 MP camera, 5000 mAh battery."));

        // MainActivity hands a pushed id on as a String.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("deal_id", "10");
        Intent pushed = DealScreens.next(Robolectric.buildActivity(MainActivity.class, push).setup().get(), DealDetailActivity.class);
        // The pushed "deal_id" reaches the deal screen under a different key, "gcm_deal_id", still
        // as a String.
        assertEquals("10", pushed.getStringExtra("gcm_deal_id"));
        DealDetailActivity byId = DealScreens.open(pushed);
        assertFalse(byId.isFinishing());
        assertNotNull(DealScreens.text(byId.getWindow().getDecorView(), "Full body massage"));

        // The slug push takes the same path with a "deal_slug" extra in place of the id.
        push = new Intent(Intent.ACTION_MAIN).putExtra("deal_slug", "thassos-7-nights");
        DealDetailActivity bySlug = DealScreens.open(DealScreens.next(
                Robolectric.buildActivity(MainActivity.class, push).setup().get(), DealDetailActivity.class));
        assertTrue(DealScreens.text(bySlug.getWindow().getDecorView(), "Thassos, 7 nights") != null);
    }

    @Test
    public void anUnknownPushedDealClosesTheScreen() throws Exception {
        AppHost.startApp();
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("deal_id", "999");
        Intent pushed = DealScreens.next(Robolectric.buildActivity(MainActivity.class, push).setup().get(), DealDetailActivity.class);
        // Built directly rather than through DealScreens.open, because open waits for a loaded
        // deal model, and this screen is expected to finish instead.
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, pushed).setup().get();
        // settle gives the result of its last check, so this fails if the screen never starts
        // finishing.
        assertTrue(AppHost.settle(deal::isFinishing));
    }
}
