/*
 * Exercises push handling end to end against FcmHost, which plays Play services. The tests cover
 * the FCM token reaching CleverTap and Facebook's app events, pushed messages becoming
 * notifications, the notifications switch, CleverTap-drawn messages, and the older GCM receiver
 * and services run directly. Tapping a notification sends its content intent, then hands the
 * intent that started MainActivity to the running MainActivity controller. That activity's next
 * start is the target, and started activities are drained first so the read belongs to the tap.
 * Each test installs Play services before the start it relies on.
 */
package com.alrevia.mk.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.gcm.GcmIntentService;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.receivers.GcmBroadcastReceiver;
import com.alrevia.mk.services.MyGcmListenerService;
import com.alrevia.mk.util.PreferenceUtil;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.PushConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String SEND = "com.google.android.c2dm.permission.SEND";

    @Test
    public void fcmTokenReachesCleverTap() throws Exception {
        // A first start loads the app's classes: in a new JVM that keeps the main looper, where the token
        // request's answer arrives, busy for longer than the request's 30 s timeout.
        AppHost.startApp();
        // Installed between the two starts, so the second start sets up Firebase afresh with Play
        // services present.
        FcmHost.installPlayServices();
        MainActivity activity = AppHost.startApp().get();
        final CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(activity.getApplicationContext());

        // Passes once Play services has handed out a token and CleverTap holds that same token as
        // its FCM token.
        assertTrue(AppHost.settle(() -> FcmHost.sToken != null
                && FcmHost.sToken.equals(cleverTap.getDevicePushToken(PushConstants.PushType.FCM))));
        // The messaging service's onNewToken got it too: it also hands the token to Facebook's app events.
        final Class<?> facebookEvents = Class.forName("com.facebook.appevents.AppEventsLoggerImpl");
        // The getter is static and is called by reflection, since only the class name is known
        // here.
        assertTrue(AppHost.settle(() -> FcmHost.sToken.equals(
                ReflectionHelpers.callStaticMethod(facebookEvents, "getPushNotificationsRegistrationId"))));
    }

    @Test
    public void pushedDealIsShownAndTappingItOpensTheDeal() throws Exception {
        FcmHost.installPlayServices();
        ActivityController<MainActivity> main = AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Without draining, the read after the tap could return an activity from start-up.
        drainStartedActivities(app);

        // The title and body make the notification part, and deal_id 3 rides along as data.
        FcmHost.deliver("Speaker of the week", "Boom at half price", Collections.singletonMap("deal_id", "3"));
        Notification notification = awaitNotification(app);
        assertEquals("Speaker of the week", shadowOf(notification).getContentTitle());
        assertEquals("Boom at half price", shadowOf(notification).getContentText());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel the notification names must exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        Intent deal = tap(main, notification);
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        final DealDetailActivity screen = Robolectric.buildActivity(DealDetailActivity.class, deal).setup().get();
        // The deal screen loads its item asynchronously, so the wait is for the item with id 3.
        assertTrue(AppHost.settle(() -> screen.itemModel != null && screen.itemModel.id == 3));
    }

    @Test
    public void eachPushedKeyOpensItsScreen() throws Exception {
        FcmHost.installPlayServices();
        ActivityController<MainActivity> main = AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        drainStartedActivities(app);

        FcmHost.deliver("New for you", "Speaker", Collections.singletonMap("deal_slug", "bluetooth-speaker-boom"));
        Intent slug = tap(main, awaitNotification(app));
        assertEquals(DealDetailActivity.class.getName(), slug.getComponent().getClassName());
        // deal_slug is passed on as gcm_deal_slug, the same extra used when a deal is opened by
        // slug.
        assertEquals("bluetooth-speaker-boom", slug.getStringExtra("gcm_deal_slug"));

        Map<String, String> company = new HashMap<>();
        company.put("company_id", "2");
        company.put("name", "Casa Bella");
        FcmHost.deliver("Casa Bella", "All for the kitchen", company);
        // company_id with a name opens search with that company as the selected filter: name Casa
        // Bella, filter_key company.
        Intent search = tap(main, awaitNotification(app));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        DynamicTabsData selected = (DynamicTabsData) search.getSerializableExtra("dataSelected");
        assertEquals("Casa Bella", selected.name);
        assertEquals("company", selected.filter_key);

        // Logged out, the coupons and the cart go through the login screen first.
        FcmHost.deliver("Your coupons", "Two expire soon", Collections.singletonMap("my_coupons", "1"));
        Intent login = tap(main, awaitNotification(app));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("coupons", login.getStringExtra("next_action"));
    }

    @Test
    public void disabledNotificationsShowNothingAndCleverTapMessagesAreDrawnByCleverTap() throws Exception {
        FcmHost.installPlayServices();
        AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        PreferenceUtil.get().getIsGCMEnabledFlag().set(false);
        FcmHost.deliver("Speaker of the week", "Boom at half price", Collections.singletonMap("deal_id", "3"));
        // The condition never holds and the result is ignored; the settle only gives the delivered
        // message its chance to post before the count of zero is read.
        AppHost.settle(() -> false);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        PreferenceUtil.get().getIsGCMEnabledFlag().set(true);
        Map<String, String> cleverTap = new HashMap<>();
        cleverTap.put("wzrk_pn", "true");
        cleverTap.put("wzrk_id", "1700000000_20261217");
        cleverTap.put("nt", "Weekend in Vienna");
        cleverTap.put("nm", "Flight and 3 nights");
        cleverTap.put("wzrk_cid", "Grouper");
        // A null title sends no notification part, so the shown title and text come from the nt
        // and nm data keys alone.
        FcmHost.deliver(null, null, cleverTap);
        Notification notification = awaitNotification(app);
        assertEquals("Weekend in Vienna", shadowOf(notification).getContentTitle());
        assertEquals("Flight and 3 nights", shadowOf(notification).getContentText());
    }

    @Test
    public void gcmReceiverAndServicesRunAsTheirCodeSays() throws Exception {
        FcmHost.installPlayServices();
        AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Aimed at GcmBroadcastReceiver by component, so only that receiver gets the broadcast.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setComponent(new ComponentName(app, GcmBroadcastReceiver.class))
                .putExtra("from", "000000000000")
                .putExtra("deal_id", "3");

        // From Android O on the receiver starts no service: it answers OK, or stops the broadcast when
        // notifications are off.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The services started after this broadcast are then checked, and none may be
        // GcmIntentService.
        assertEquals(Activity.RESULT_OK, orderedBroadcastResult(app, gcm));
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(new ComponentName(app, GcmIntentService.class), started.getComponent());
        }
        // Robolectric hands the ordered broadcast's result receiver on like a later receiver, so once the
        // broadcast is stopped it gets nothing.
        PreferenceUtil.get().getIsGCMEnabledFlag().set(false);
        assertEquals(Integer.MIN_VALUE, orderedBroadcastResult(app, gcm));

        // The intent service, as the receiver starts it before Android O, logs each key of the message.
        Robolectric.buildService(GcmIntentService.class, new Intent(gcm).setComponent(null)).create().startCommand(0, 1);
        assertTrue(AppHost.settle(() -> ShadowLog.getLogsForTag("GcmIntentService").stream()
                .anyMatch(log -> log.msg.equals("GcmIntentService Key:deal_id   Value:3"))));

        // Given the same message with start id 7, the listener service ends by stopping itself.
        ServiceController<MyGcmListenerService> listener = Robolectric.buildService(MyGcmListenerService.class,
                new Intent(gcm).setComponent(null)).create().startCommand(0, 7);
        assertTrue(AppHost.settle(() -> shadowOf(listener.get()).isStoppedBySelf()));
    }

    /**
     * Returns the code the final result receiver saw, or Integer.MIN_VALUE if it never ran; the
     * settle's outcome is ignored so a stopped broadcast returns that sentinel.
     */
    private static int orderedBroadcastResult(Application app, Intent intent) throws Exception {
        final int[] result = {Integer.MIN_VALUE};
        // The initial code is 0, so RESULT_OK (-1) can only come from a receiver along the way
        // setting it.
        app.sendOrderedBroadcast(intent, SEND, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultCode();
            }
        }, null, 0, null, null);
        AppHost.settle(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }

    private static Notification awaitNotification(Application app) throws Exception {
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications first means the single one waited for is this message's;
        // more than one fails the wait.
        manager.cancelAll();
        assertTrue(AppHost.settle(() -> shadowOf(manager).getAllNotifications().size() == 1));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps the notification: Android brings the running MainActivity (singleTask) forward with its intent. */
    private static Intent tap(ActivityController<MainActivity> main, Notification notification) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sending the content intent starts MainActivity as the system would, which is checked
        // before the intent is handed to the running controller.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.newIntent(tap);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void drainStartedActivities(Application app) {
        // Reads until the queue is empty, so later reads return only activities the test causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }
}
