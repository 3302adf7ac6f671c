// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain service; the host (the
// start, a test) builds a RemoteMessage and hands it to onMessageReceived of the created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
