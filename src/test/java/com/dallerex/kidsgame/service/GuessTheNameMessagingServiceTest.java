/*
 * Checks under Robolectric how GuessTheNameMessagingService turns push messages into
 * notifications. Each test creates the service, passes a RemoteMessage straight to
 * onMessageReceived, then reads notification id 0 from the shadowed NotificationManager. A message
 * with a title and body must give a notification that carries both and opens MainActivity. A
 * message built with no arguments must post nothing.
 */
package com.dallerex.kidsgame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dallerex.kidsgame.ui.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message becomes a notification whose tap opens the categories. */
@RunWith(RobolectricTestRunner.class)
public class GuessTheNameMessagingServiceTest {

    @Test
    public void aMessageBecomesANotificationThatOpensMainActivity() {
        // create() runs the service's onCreate, so its setup is done before the message is
        // delivered.
        GuessTheNameMessagingService service = Robolectric.buildService(GuessTheNameMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("New words", "Try the planets"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup uses id 0, so these assertions hold only while the service posts under that
        // id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New words", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the planets", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageShowsNoNotification() {
        GuessTheNameMessagingService service = Robolectric.buildService(GuessTheNameMessagingService.class).create().get();
        // This message has no title or body, so getNotification(0) must come back null.
        service.onMessageReceived(new RemoteMessage());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(0));
    }
}
