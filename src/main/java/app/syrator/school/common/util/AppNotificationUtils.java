/*
 * Posts one notification per push message. The constructor fetches the system NotificationManager;
 * sendNotification wraps a broadcast intent carrying the message JSON in a PendingIntent, creates
 * the channel on Android 8 and later, and then posts. Each call uses the current time as both the
 * notification id and the request code, so separate messages get separate entries.
 */
package app.syrator.school.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.syrator.school.common.entity.AppPushEntity;
import app.syrator.school.student.R;
import app.syrator.school.student.activity.push.NotificationBroadcast;

/**
 * Shows a push message as a notification. Tapping it sends NotificationBroadcast the message's
 * JSON as extra "MSG".
 */
public class AppNotificationUtils {
    private static final String CHANNEL_ID = "app_push";
    private static final String CHANNEL_NAME = "推送消息";

    private Context context;
    private NotificationManager manager;

    public AppNotificationUtils(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void sendNotification(AppPushEntity push) {
        // The cast keeps only the low 32 bits, which may be negative and still serves as an id;
        // two calls in the same millisecond share an id, so the later one replaces the earlier.
        int notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(context, NotificationBroadcast.class);
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, push.getJson());
        // FLAG_IMMUTABLE exists from API 23 and is required from API 31 on, hence the version
        // check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add another, so doing it for every
            // message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("您有一条新的" + push.getData().getType() + "消息")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }
}
