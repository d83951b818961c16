package com.alrevia.mk.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alrevia.mk.services.FirebaseNotificationService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The push service's part, which can't be had here, done as Google Play services and Android do it:
 * Play services is installed and answers the FCM library's token requests (the "com.google.iid.TOKEN_REQUEST"
 * broadcast, answered over the request's messenger), a message is the ordered "c2dm RECEIVE" broadcast
 * that Play services sends to the app, and the app's messaging service is bound when the library binds it.
 */
public class FcmHost {

    private static final String GMS = "com.google.android.gms";
    private static final String SEND = "com.google.android.c2dm.permission.SEND";

    /** The token Play services handed out last, or null. */
    public static volatile String sToken;

    /**
     * Also starts the app's process afresh for Firebase: its init provider sets it up again and its
     * messaging keeps no token of an earlier app.
     */
    public static void installPlayServices() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.setStaticField(FirebaseMessaging.class, "store", null);
        sToken = null;

        PackageInfo gms = new PackageInfo();
        gms.packageName = GMS;
        // Play services before 12.0 take token requests as broadcasts answered over a messenger.
        gms.versionCode = 11717000;
        gms.requestedPermissions = new String[]{SEND};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = GMS;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Play services sends the app's messages with its SEND permission; here the app's context sends them.
        shadowOf(app).grantPermissions(SEND);

        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                sToken = "fcm-" + UUID.randomUUID();
                Message reply = Message.obtain();
                reply.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .putExtra("registration_id", request.getStringExtra("kid") + ":" + sToken);
                try {
                    ((Messenger) request.getParcelableExtra("google.messenger")).send(reply);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, new IntentFilter("com.google.iid.TOKEN_REQUEST"));

        Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FirebaseNotificationService.class), service.onBind(bind));
    }

    /**
     * Sends a push message as Play services does: an ordered broadcast to the app with the data as extras
     * and, when a title is given, a notification part.
     */
    public static void deliver(String title, String body, Map<String, String> data) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("from", "000000000000");
        extras.putString("google.message_id", "0:" + UUID.randomUUID());
        extras.putLong("google.sent_time", System.currentTimeMillis());
        if (title != null) {
            extras.putString("gcm.n.e", "1");
            extras.putString("gcm.notification.title", title);
            extras.putString("gcm.notification.body", body);
        }
        for (Map.Entry<String, String> entry : data.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .putExtras(extras);
        app.sendOrderedBroadcast(message, SEND);
    }
}
