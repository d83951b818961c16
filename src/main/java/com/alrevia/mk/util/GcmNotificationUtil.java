/*
 * Builds and posts local notifications on the "Grouper" channel. Each one carries the app's small
 * and large icons, the caller's PendingIntent as its tap action, auto-cancel, a vibration pattern
 * and the default notification sound. Each public method makes a fresh builder and sets those
 * shared fields. Some methods then attach an expanded style or action buttons before posting
 * through NotificationManager under their own fixed id. Because notify replaces whatever is
 * already shown under the same id, calling one method again updates its earlier notification,
 * while notifications from the other methods stay separate.
 */
package com.alrevia.mk.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.alrevia.mk.R;

public class GcmNotificationUtil {

    /**
     * Posts a plain title-and-text notification under id 1. Tapping it fires pendingIntent, and
     * setAutoCancel then dismisses it.
     */
    public static void sendSimpleNotification(Context context, String title, String text, PendingIntent pendingIntent) {
        // Getting the notification manager; "Grouper" is the channel App creates for Android O and later
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Grouper");
        // The vibration pattern set below is read as alternating delay and duration in
        // milliseconds, so {1000, 1000} waits one second and then vibrates for one second.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building the notification
        builder.setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[]{1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Showing the notification
        notificationManager.notify(1, builder.build());
    }

    /**
     * Sets the same fields as sendSimpleNotification, only in a different order, so the result
     * differs only in its id, 2. That lets it sit beside a simple notification instead of
     * replacing it.
     */
    public static void sendTwoIconNotification(Context context, String title, String text, PendingIntent pendingIntent) {
        // Getting the notification manager
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Grouper");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building the notification
        builder.setSmallIcon(R.drawable.ic_notif)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setVibrate(new long[]{1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Showing the notification
        notificationManager.notify(2, builder.build());
    }

    /**
     * When expanded, the notification shows bitmap with title as the big title and text as the
     * summary line. Collapsed, it looks like the simple notification. It is posted under id 3.
     */
    public static void sendBigPictureNotification(Context context, String title, String text, Bitmap bitmap, PendingIntent pendingIntent) {
        // Getting the notification manager
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Grouper");
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building the notification
        builder.setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[]{1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The style is filled in after the builder chain and must be attached with setStyle before
        // build() is called, or the expanded picture view is not part of the built notification.
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(text);
        builder.setStyle(bigPictureStyle);

        // Showing the notification
        notificationManager.notify(3, builder.build());
    }

    /**
     * When expanded, shows bigText under the title in place of the one-line text, which still
     * appears in the collapsed view. It is posted under id 4.
     */
    public static void sendBigTextStyleNotification(Context context, String title, String text, String bigText, PendingIntent pendingIntent) {
        // Getting the notification manager
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Grouper");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building the notification
        builder.setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[]{1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(bigText);
        builder.setStyle(bigTextStyle);

        // Showing the notification
        notificationManager.notify(4, builder.build());
    }

    /**
     * Same big-text layout as sendBigTextStyleNotification, plus two buttons labelled "Call back"
     * and "Message" with system menu icons. It is posted under id 6, so it does not replace the id
     * 4 notification.
     */
    public static void sendActionButtonNotification(Context context, String title, String text, String bigText, PendingIntent pendingIntent) {
        // Getting the notification manager
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Grouper");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building the notification
        builder.setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .addAction(android.R.drawable.ic_menu_call, "Call back", null)
                .addAction(android.R.drawable.ic_menu_send, "Message", null)
                .setVibrate(new long[]{1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(bigText);
        builder.setStyle(bigTextStyle);

        // Showing the notification
        notificationManager.notify(6, builder.build());
    }
}
