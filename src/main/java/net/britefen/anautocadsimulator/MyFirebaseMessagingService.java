/*
 * Turns each incoming push message that carries a notification payload into a system notification
 * whose tap opens the main activity. onMessageReceived drops data-only messages and passes the
 * body text to showNotification. showNotification builds the notification, registers its channel
 * on Android 8.0 and later, and posts it under the fixed ID 0. Because the ID is fixed, a newer
 * message replaces one that is still showing instead of stacking beside it.
 */
package net.britefen.anautocadsimulator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.britefen.anautocadsimulator.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //displaying a notification; a data-only message carries none
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody());
        }

    }


    public void showNotification(String msg) {
        //Build notification
        String CHANNEL_ID = "my_channel_01";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // The channel ID given to the builder must match the channel created below, or Android 8.0
        // and later will not display the notification.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("BriteFen")
                .setContentText(msg)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        //Set Notification Channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "my_channel", NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose ID already exists adds no second channel, so this can run
            // on every message.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        //Notify Notification Manager
        notificationManager.notify(0, notification);

    }
}
