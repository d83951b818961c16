/*
 * Handles cloud messaging intents on the background worker thread that IntentService provides. It
 * reads the message type from the intent and skips any intent that has no extras or no type. A
 * regular message has every extra logged and is then passed to the data extraction step. Deleted
 * and send-error messages only produce a log line.
 */
package com.alrevia.mk.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.alrevia.mk.receivers.GcmBroadcastReceiver;

import timber.log.Timber;

public class GcmIntentService extends IntentService {

    public static final String TAG = "GcmIntentService";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {//Check if there are input parameters

            if (!TextUtils.isEmpty(messageType)) {//Check if there is message type

                // Any other message type matches no case and is ignored.
                switch (messageType) {

                    case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE: {//For messages

                        logNotificationResponse(extras);//Log notification data

                        extractDataForNotification(extras);//Extract data for the notification

                        break;
                    }

                    case GoogleCloudMessaging.MESSAGE_TYPE_DELETED: {

                        Timber.e(TAG + " Notification deleted!");

                        break;
                    }

                    case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR: {

                        Timber.e(TAG + " Notification error!");

                        break;
                    }
                }
            }
        }

        // Every branch, including skipped intents, reaches this call, so the wakeful hold tied to
        // this intent is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void logNotificationResponse(Bundle extras) {
        // Logs each key with its value at error level, so every received field shows up in the
        // logs.
        for (String key : extras.keySet()) {
            Object keyValue = extras.get(key);
            Timber.e(TAG + " Key:" + key + "   Value:" + keyValue);
        }
    }

    private void extractDataForNotification(Bundle extras) {
    }

}
