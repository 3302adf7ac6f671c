/*
 * Receives Firebase Cloud Messaging messages and logs the sender and any data payload. When a
 * message carries a notification part, its title and body are wrapped in a PushNotification and
 * broadcast with the receive action, where PushBroadcastReceiver builds and shows the panel
 * notification. A data-only message is logged but never broadcast.
 */
package com.syrelia.mode.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().toString());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message notification title: " + remoteMessage.getNotification().getTitle());
            Log.d(TAG, "Message notification body: " + remoteMessage.getNotification().getBody());
            // If the title is empty, PushNotification.getTitle() later returns the app name in its
            // place.
            PushNotification pushNotification = new PushNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            Intent intent = new Intent(PushBroadcastReceiver.ACTION_PUSH_RECEIVE);
            intent.putExtra(PushBroadcastReceiver.KEY_PUSH_DATA, pushNotification);
            sendBroadcast(intent);
        }
    }
}
