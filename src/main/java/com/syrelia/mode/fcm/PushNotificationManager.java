package com.syrelia.mode.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * PushNotificationManager is responsible for the following:
 * - Showing push notifications in panel.
 * - Toggling whether notifications need to shown, depending on application state.
 * - Get the number of notifications shown till date (after its initialization).
 */
@SuppressWarnings("WeakerAccess")
public class PushNotificationManager {

    public static final String TAG = PushNotificationManager.class.getSimpleName();

    private final AtomicInteger notificationCount = new AtomicInteger(0);
    private volatile boolean shouldShowNotifications = true;

    /**
     * Get the singleton instance of this class.
     *
     * @return Instance of PushNotificationManager - this class.
     */
    public static PushNotificationManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Helper method to set whether to show push notification in panel.
     *
     * @param shouldShowNotifications `true` if notifications have to be shown, `false` otherwise.
     */
    public void setShouldShowNotifications(boolean shouldShowNotifications) {
        this.shouldShowNotifications = shouldShowNotifications;
    }

    /**
     * Returns the number of notifications till date. This number is evaluated from the time
     * this instance is initialized.
     * This is <b>NOT</b> the number that is shown in drawer.
     *
     * @return Number of notifications received.
     */
    public int getNotificationCount() {
        return notificationCount.get();
    }

    /**
     * Displays a notification in panel with the identifiable ID.
     * Checks for {@link #shouldShowNotifications} to decide whether to show the notification.
     * In either case, notification count is increased.
     *
     * @param context      - App context.
     * @param notification - Notification object to show in panel.
     * @param id           - Numeric ID that identifies the notification.
     */
    public void showNotification(Context context, Notification notification, int id) {
        if (context == null || notification == null) {
            return;
        }
        // The count grows even when display is turned off, so it counts received notifications,
        // not shown ones.
        notificationCount.incrementAndGet();
        if (shouldShowNotifications) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.notify(id, notification);
            } catch (SecurityException e) {
                // If the default vibrate setting raises a SecurityException, the notification is
                // retried with only lights and sound.
                notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
                nm.notify(id, notification);
            }
        }
    }

    /**
     * The holder class defers creating the instance until first use, and class initialization
     * makes it thread-safe.
     */
    public static class Singleton {
        private static final PushNotificationManager INSTANCE = new PushNotificationManager();
    }
}
