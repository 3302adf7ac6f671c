/*
 * Registers one receiver for the listed actions with the local broadcast manager and passes the
 * action and extras of each delivered intent to the callback; the instance that register returns
 * is the handle unregister needs.
 */
package com.syrelia.mode.libs.v1.broadcast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Local receiver for any set of actions, handing each one with its extras to the callback.
 */
public class AnyActivityReceiver extends BroadcastReceiver {

    private AnyActivityCallback mCallback;

    public interface AnyActivityCallback {
        void onActionReceived(String action, Bundle extras);
    }

    private AnyActivityReceiver(AnyActivityCallback callback) {
        mCallback = callback;
    }

    public static AnyActivityReceiver register(Context context, AnyActivityCallback callback, String... actions) {
        AnyActivityReceiver receiver = new AnyActivityReceiver(callback);
        // All actions share one filter, so the receiver gets every listed action; with no actions
        // given, the filter matches nothing.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * A null receiver (never registered) is ignored.
     */
    public static void unregister(Context context, AnyActivityReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras are null for a broadcast sent without any, such as those from
        // Broadcasts.sendBroadcast.
        mCallback.onActionReceived(intent.getAction(), intent.getExtras());
    }
}
