/*
 * Posts one notification for each alarm that fires. It first checks the saved day-push flag, then
 * makes sure the channel exists on Android 8 and later, then posts with a tap intent that reopens
 * the game.
 */
package com.zalmenex.tennis;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the alarms set by MainNativeActivity.setLocalPush and shows their "message" as a
 * notification, one per "type", unless the player turned push off with jniSetPush.
 */
public class LocalPushManager extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of true keeps push on until jniSetPush stores a value. Only push_day is read
        // here.
        if (!context.getSharedPreferences("ten_save", Context.MODE_PRIVATE).getBoolean("push_day", true)) {
            return;
        }

        String title = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing ID does not add a second channel, so doing it on
            // every alarm is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent open = new Intent(context, MainNativeActivity.class);
        // NEW_TASK is needed because the activity is started from a receiver context. SINGLE_TOP
        // reuses the activity if it is already on top.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

        String message = intent.getStringExtra("message");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The "type" string becomes the notification ID, so a later alarm of the same type
        // replaces the earlier notification. A non-numeric type makes parseInt throw.
        manager.notify(Integer.parseInt(intent.getStringExtra("type")), builder.build());
    }
}
