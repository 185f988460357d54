/*
 * Posts one auto-cancelling notification on a single fixed channel, with a large icon chosen by
 * drawable name, and can clear all of the app's notifications.
 */
package com.valsalia.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valsalia.R;

public class CustomNotification {

    private static final String CHANNEL = "bank_sms";

    public static void ShowNotification(Context context, int id, String imageName, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Creating a channel again with the same id does not
        // add a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "پیامک های بانکی", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Resolves the drawable by name at runtime, so imageName must match a drawable resource in
        // this package.
        int image = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_bottom_message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        manager.notify(id, builder.build());
    }

    public static void cancelAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
