/*
 * Checks that the push service posts a notification only when a message carries a notification
 * part, and that tapping it opens SplashActivity. The service is created through Robolectric and
 * fed messages directly. After each message the test runs idle() and then counts the posts
 * recorded by the notification manager's shadow. The shadow class reroutes startActivitiesAsUser
 * to startActivities, so the start made by the notification's pending intent shows up where
 * nextStarted() looks.
 */
package com.syrelia.mode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

import com.google.firebase.messaging.RemoteMessage;
import com.syrelia.mode.fcm.PushMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the shadow for every test in this class, so the context that runs the notification's
 * pending intent uses it.
 */
@Config(shadows = PushTest.ShadowStartActivitiesAsUser.class)
public class PushTest extends AppTest {

    /** Robolectric records the activities a context starts, but not those TaskStackBuilder starts as a user. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowStartActivitiesAsUser extends ShadowContextImpl {
        /**
         * Robolectric injects the real context this shadow is attached to, which lets the override
         * call ordinary context methods on it.
         */
        @RealObject
        private Context mContext;

        @Implementation
        protected void startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
            // The user handle is dropped and the intents and options are passed on, so the start
            // is recorded like any other activity start.
            mContext.startActivities(intents, options);
        }
    }

    @Test
    public void pushMessageShowsNotificationThatOpensSplash() throws Exception {
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // a data-only message shows nothing
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("item", "9"), null));
        idle();
        // Nothing is posted because the message has only a data map and a null notification part.
        assertEquals(0, notifications.size());

        // The data map is empty, so only the notification part can cause the post checked below.
        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Summer sale", "Dresses from 35 USD")));
        idle();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Summer sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Dresses from 35 USD", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Firing the content intent must be followed by idle() before the started activity can be
        // read.
        notification.contentIntent.send();
        idle();
        Intent next = nextStarted();
        // Only the target class is checked, not the intent's extras or flags.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
