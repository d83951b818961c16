/*
 * Checks that opening a deal from an app link is recorded by CleverTap, Google Analytics and
 * Facebook app events. The test turns on the Facebook SDK's app-event logging, starts the app,
 * takes CleverTap's "Viewed Deal" count, and sends a deep-link intent to MainActivity. It then
 * builds the DealDetailActivity that MainActivity started and settles until the deal has loaded
 * and the count has grown. Last, it reads the newest hit sent by the app tracker and scans
 * Robolectric's captured log for the Facebook content-view event.
 */
package com.alrevia.mk.analytics;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.app.App;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void viewingADealIsRecordedByEachAnalyticsService() throws Exception {
        // The Facebook SDK's own debug log of each app event it takes.
        FacebookSdk.setIsDebugEnabled(true);
        // Logging is turned on before the app starts so the events it records reach ShadowLog.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        ActivityController<MainActivity> main = AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        final CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(app);
        // A baseline, so the test needs only a rise in the count and not an exact total.
        final int viewedBefore = cleverTap.getCount("Viewed Deal");

        Bundle appLinkData = new Bundle();
        appLinkData.putString("target_url", "https://deals.example/deal/bluetooth-speaker-boom");
        // The deep link arrives as a new intent for the running MainActivity, with the app-link
        // data bundle under al_applink_data.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("groupermk://deal/bluetooth-speaker-boom"))
                .putExtra("al_applink_data", appLinkData));
        // Robolectric only records the intent MainActivity starts, so the test builds the deal
        // screen from it.
        Intent deal = shadowOf(app).getNextStartedActivity();
        final DealDetailActivity screen = Robolectric.buildActivity(DealDetailActivity.class, deal).setup().get();
        assertTrue(AppHost.settle(() -> screen.itemModel != null && cleverTap.getCount("Viewed Deal") > viewedBefore));

        Tracker tracker = ((App) app).getTracker(App.TrackerName.APP_TRACKER);
        List<Map<String, String>> hits = tracker.getSentHits();
        // The newest hit is the deal screen's view.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("UA-XXXXXXX-X", hit.get("&tid"));
        assertEquals("screenview", hit.get("&t"));
        assertEquals("/зделка/bluetooth-speaker-boom", hit.get("&cd"));

        // The SDK logs each event as JSON, so the event name and the deal slug parameter are
        // matched as JSON text.
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
                .anyMatch(log -> log.msg.contains("\"_eventName\":\"fb_mobile_content_view\"")
                        && log.msg.contains("\"Deal Slug\":\"bluetooth-speaker-boom\"")));
    }
}
