/* Stand-in for UmengMessageHandler (com.umeng.message), which no registry serves: what the app does with a
   push message that arrives. handleMessage passes a "custom" message to dealWithCustomMessage (which does
   nothing unless overridden) and any other to dealWithNotificationMessage, which posts a notification:
   getNotification's, or when that gives none a plain one with the message's title, text and ticker. Tapping
   the notification hands the message to the app's UmengNotificationClickHandler. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static final String CHANNEL_ID = "umeng_push";
    private static int nextNotificationId = 1;

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            notification = builder.setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setTicker(msg.ticker)
                    .setSmallIcon(getSmallIconId(context, msg))
                    .setDefaults(getNotificationDefaults(context, msg))
                    .setAutoCancel(true)
                    .build();
        }
        int id;
        synchronized (UmengMessageHandler.class) {
            id = nextNotificationId++;
        }
        Intent click = new Intent(PushAgent.ACTION_NOTIFICATION_CLICK)
                .setPackage(context.getPackageName())
                .putExtra(PushAgent.EXTRA_MESSAGE, msg.getRaw().toString());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click, flags);
        manager.notify(id, notification);
    }

    /** The notification to post for a message, or null for the plain one. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public int getNotificationDefaults(Context context, UMessage msg) {
        int playSound = PushAgent.getInstance(context).getNotificationPlaySound();
        boolean sound = playSound == 1 || (playSound == 0 && msg.play_sound);
        return sound ? Notification.DEFAULT_SOUND : 0;
    }

    /** The app's icon, or Android's default app icon when the app has none. */
    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }
}
