/*
 * Receives Firebase Cloud Messaging events. New tokens are forwarded to the Facebook and CleverTap
 * SDKs. Each incoming message is copied into a Bundle and shown either through CleverTap or as a
 * simple notification that opens MainActivity. Whether anything is shown is read from the
 * GCM-enabled preference on every message. getNotification and createChannel build a low-priority
 * service notification, creating its channel first on Android O and later.
 */
package com.alrevia.mk.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.GcmNotificationUtil;
import com.alrevia.mk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class FirebaseNotificationService extends FirebaseMessagingService {
	/**
	 * Refreshed from the preference on each message before it is read.
	 */
	boolean notificationsEnabled = true;

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		AppEventsLogger.setPushNotificationsRegistrationId(token);
		CleverTapAppEventsUtil.addTokenFCM(getApplicationContext(), token);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public Notification getNotification() {
		String NOTIFICATION_CHANNEL_ID;
		// Android O and later require a registered channel for notifications, so the channel is
		// created first; older versions ignore the empty id.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NOTIFICATION_CHANNEL_ID = this.createChannel();
		} else {
			NOTIFICATION_CHANNEL_ID = "";
		}
		return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_menu_mylocation)
				.setContentTitle("snap map fake location")
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setCategory(NotificationCompat.CATEGORY_SERVICE)
				.build();
	}

	/**
	 * Creating a channel with an existing id does not add a second channel. If no
	 * NotificationManager is available, the service is stopped but the id is still returned.
	 */
	synchronized private String createChannel() {
		String channelId = "Grouper Background Service";

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel mChannel = new NotificationChannel(channelId, "grouper", NotificationManager.IMPORTANCE_LOW);

		if (mNotificationManager != null) {
			mNotificationManager.createNotificationChannel(mChannel);
		} else {
			stopSelf();
		}
		return channelId;
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle extras = new Bundle();
		Map<String, Object> data = new HashMap<>();
		Map<String, String> messageData = message.getData();
		// Each data-payload entry goes into the intent extras, which CleverTap inspects to decide
		// whether the message is its own.
		for (Map.Entry<String, String> entry : messageData.entrySet()) {
			data.put(entry.getKey(), entry.getValue());
			extras.putString(entry.getKey(), entry.getValue());
		}
		intent.putExtras(extras);
		NotificationInfo info = CleverTapAPI.getNotificationInfo(extras);
		notificationsEnabled = PreferenceUtil.get().getIsGCMEnabledFlag().get();
		// CleverTap messages never fall through to the plain notification branch, even when they
		// are not rendered because "nm" is missing or empty.
		if (notificationsEnabled && info.fromCleverTap) {
			if (extras.containsKey("nm") && !extras.getString("nm").isEmpty()) {
				CleverTapAPI.createNotification(getApplicationContext(), extras);
			}
		} else if (notificationsEnabled && message.getNotification() != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT makes each notification reuse one
			// PendingIntent, replacing its extras with the latest message's data.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			GcmNotificationUtil.sendSimpleNotification(this, message.getNotification().getTitle(),
					message.getNotification().getBody(), pendingIntent);
		}
	}

}
