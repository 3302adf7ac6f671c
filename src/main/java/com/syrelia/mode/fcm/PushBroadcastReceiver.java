package com.syrelia.mode.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.syrelia.mode.R;
import com.syrelia.mode.SplashActivity;

import java.util.Locale;
import java.util.Random;

/**
 * Generic implementation of Broadcast Receiver to handle push message events.
 * Override methods in the class to give a custom behaviour to each event.
 */
@SuppressWarnings("WeakerAccess")
public class PushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Exposed name for a push notification icon property.
     */
    public static final String PROPERTY_PUSH_ICON = "com.syrelia.mode.push.notification_icon";

    public static final String KEY_PUSH_DATA = "com.syrelia.mode.Data";

    public static final String ACTION_PUSH_RECEIVE = "com.syrelia.mode.push.intent.RECEIVE";
    public static final String ACTION_PUSH_DELETE = "com.syrelia.mode.push.intent.DELETE";
    public static final String ACTION_PUSH_OPEN = "com.syrelia.mode.push.intent.OPEN";

    /**
     * Message length above which the expanded big-text style is used.
     */
    protected static final int SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT = 38;


    private static final String TAG = "com.syrelia.mode.PushBroadcastReceiver";

    private static final Handler sHandler = new Handler();


    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_PUSH_RECEIVE:
                onPushReceive(context, intent);
                break;
            case ACTION_PUSH_DELETE:
                onPushDismiss(context, intent);
                break;
            case ACTION_PUSH_OPEN:
                onPushOpen(context, intent);
                break;
            default:
                //Do nothing in default
                break;
        }
    }


    /**
     * Called when a new push message is received.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     */
    protected void onPushReceive(Context context, Intent intent) {
        // The extra must be a PushNotification parcelable; getNotification reads it without a null
        // check, so a receive broadcast without this extra throws.
        PushNotification data = intent.getParcelableExtra(KEY_PUSH_DATA);
        Notification notification = getNotification(context, data);
        if (notification != null) {
            // The id is the current time in milliseconds, so two pushes arriving within the same
            // second each keep their own notification in the panel.
            PushNotificationManager.getInstance().showNotification(context, notification, (int) System.currentTimeMillis());
        }
    }

    /**
     * Called when a notification is clicked from the panel.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     */
    protected void onPushOpen(Context context, Intent intent) {
        Class<? extends Activity> activity = getActivity(context, intent);
        Intent mainIntent = new Intent(context, activity);
        mainIntent.setAction(intent.getAction());
        if (intent.getExtras() != null) {
            mainIntent.putExtras(intent.getExtras());
        }
        //Build a back stack where TaskStackBuilder is available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder builder = TaskStackBuilder.create(context);
            builder.addParentStack(getParentActivity(context, intent));
            builder.addNextIntent(mainIntent);
            builder.startActivities();
        } else {
            // Starting from a receiver context has no task of its own, so NEW_TASK is needed here.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        }
    }

    /**
     * Called when a notification is dismissed from the panel.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     */
    protected void onPushDismiss(Context context, Intent intent) {
        //Do nothing
    }

    /**
     * Returns the activity that should be started when the user opens the push notification panel.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     * @return Activity class to open.
     */
    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Without a launcher entry this returns null, and onPushOpen then builds an intent with a
        // null class.
        if (launchIntent == null) {
            return null;
        }

        // The launcher class is only probed for loadability; the result is ignored and
        // SplashActivity is returned whenever a launch intent exists.
        String className = launchIntent.getComponent().getClassName();
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
        }

        return SplashActivity.class;
    }

    /**
     * Returns the parent activity to add in back stack.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     * @return Parent activity class to add in back stack.
     */
    protected Class<? extends Activity> getParentActivity(Context context, Intent intent) {
        return getActivity(context, intent);
    }

    /**
     * Returns the push notification bundle data.
     *
     * @param intent - Received intent with push notification data.
     * @return Push notification data bundle..
     */
    protected Bundle getPushData(Intent intent) {
        return intent.getBundleExtra(KEY_PUSH_DATA);
    }

    /**
     * Returns the large image for push notification.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     * @return Bitmap object for large icon.
     */
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return null;
    }

    /**
     * Returns the resource id of the small icon that will be shown on panel.
     *
     * @param context - Application context.
     * @param intent  - Received intent with push notification data.
     * @return Drawable resource id.
     */
    protected int getSmallIconId(Context context, Intent intent) {
        return R.mipmap.ic_launcher;
    }

    /**
     * Returns the notification object to show.
     */
    protected Notification getNotification(Context context, PushNotification data) {
        String title = data.getTitle();
        String message = data.getBody();
        // A null title or body is formatted as the text "null" in the ticker.
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, message);

        // Fresh random request codes keep each notification's PendingIntents distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification.
        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();
        Intent contentIntent = new Intent(ACTION_PUSH_OPEN);
        // Open and delete intents carry the data under a different key than KEY_PUSH_DATA, so
        // getPushData does not find it on those broadcasts.
        contentIntent.putExtra("com.syrelia.mode.intent.EXTRA_OBJECT1", data);
        // Restricting to this package keeps the open/delete broadcasts inside the app.
        contentIntent.setPackage(packageName);

        Intent deleteIntent = new Intent(ACTION_PUSH_DELETE);
        deleteIntent.putExtra("com.syrelia.mode.intent.EXTRA_OBJECT1", data);
        deleteIntent.setPackage(packageName);

        PendingIntent pendingContentIntent = PendingIntent.getBroadcast(context,
                contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context,
                deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(tickerText)
                .setSmallIcon(getSmallIconId(context, null))
                .setContentIntent(pendingContentIntent)
                .setDeleteIntent(pendingDeleteIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
        ;

        /*
         * Use BigTextStyle only for long messages.
         */
        if (message != null && message.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
        }

        return builder.build();
    }
}
