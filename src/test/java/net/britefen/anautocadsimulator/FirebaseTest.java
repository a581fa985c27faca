/*
 * Exercises the two Firebase services directly, without any screen. A message carrying a
 * notification body must post a notification whose tap opens sign-in, and a data-only message must
 * post none. A token refresh must log a fixed message under the service's tag.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import net.britefen.anautocadsimulator.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class FirebaseTest extends ScreenTestSupport {

    @Test
    public void pushMessageBodyBecomesANotificationThatOpensSignIn() {
        Bundle data = new Bundle();
        // The gcm.n.e flag marks the bundle as a notification message, so RemoteMessage exposes
        // gcm.n.body through getNotification.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New tools are out");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New tools are out", shadowOf(notification).getContentText().toString());
        // The saved intent is what the notification's pending intent starts when it is tapped.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertOpens(opens, MainActivity.class);
    }

    @Test
    public void dataOnlyPushMessagePostsNoNotification() {
        Bundle data = new Bundle();
        // A plain data key with no gcm.n.e flag, so the message has no notification part.
        data.putString("body", "New tools are out");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void tokenRefreshAsksForTheTokenAndLogsIt() {
        // The init provider runs first so that a Firebase app exists when the service asks for its
        // token.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, BuildConfig.APPLICATION_ID + ".firebaseinitprovider");
        // Clearing the log first keeps earlier output from satisfying the check below.
        ShadowLog.clear();
        Robolectric.buildService(FirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token received")));
    }
}
