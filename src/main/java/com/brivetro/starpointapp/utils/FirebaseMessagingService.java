/*
 * Turns incoming Firebase messages into a system notification that opens the splash screen.
 * onMessageReceived copies the notification body, when there is one, into a field and then calls
 * showNotification. showNotification builds the notification from that body, a fixed title and the
 * push id. Because the body is kept in a field, a message with no notification part shows the body
 * from the last message handled by this instance.
 */
package com.brivetro.starpointapp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Used as the notification title and, from Android O on, as the channel's visible name.
     */
    String notificationTitle = "Example Rewards";
    String notificationBody = "";
    String pushId = "";


    private void showNotification() {
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("pushId", pushId);
            intent.putExtra("pushNotification", "true");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With FLAG_ONE_SHOT the pending intent can be sent only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default");
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_new);
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setContentText(notificationBody);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(contentIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, the builder's "default" channel id needs a matching channel;
                // creating one that already exists does not add a duplicate.
                notificationManager.createNotificationChannel(new NotificationChannel("default", notificationTitle, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The id is the current time in whole seconds. Times of 3,500 ms and 3,999 ms both
            // give id 3, so two notifications in the same second replace each other.
            notificationManager.notify((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE), notificationBuilder.build());
        } catch (Exception ex) {

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the body is taken from the message; the title keeps its fixed value.
        if (remoteMessage.getNotification() != null) {
            notificationBody = remoteMessage.getNotification().getBody();
        }
        showNotification();
    }
}
