package com.brivetro.starpointapp.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.activities.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushMessageShowsANotificationThatOpensTheSplash() {
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Double Star Points this weekend"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // from Android 8 a notification shows only on a channel the app has made
        assertEquals("Example Rewards", notifications.getNotificationChannel(shown.get(0).getChannelId()).getName());
        assertEquals("Example Rewards", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double Star Points this weekend", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewPushTokenIsStored() {
        Robolectric.buildService(FirebaseIDService.class).create().get().onTokenRefresh();
        Wait.until(() -> app.getSharedPreferences("starpoint", Context.MODE_PRIVATE).contains("push_token"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                app.getSharedPreferences("starpoint", Context.MODE_PRIVATE).getString("push_token", null));
    }
}
