/* Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm, no longer served by
 * any registry): a service that gets each received message's sender and data on a worker thread. */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers received messages to onMessageReceived on a worker thread; intents carrying
 * message_type are dropped, whereas the real service passes them to onDeletedMessages or
 * onSendError.
 */
public abstract class GcmListenerService extends Service {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (intent != null && GoogleCloudMessaging.ACTION_RECEIVE.equals(intent.getAction())
                        && intent.getStringExtra("message_type") == null) {
                    Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                    String from = data.getString("from");
                    data.remove("from");
                    onMessageReceived(from, data);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }
}
