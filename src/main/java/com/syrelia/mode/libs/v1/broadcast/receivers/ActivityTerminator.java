/*
 * Registers a receiver for ACTION_KILL with the local broadcast manager and forwards the integer
 * extra of each delivery to the callback; register and unregister are the only way in and out.
 */
package com.syrelia.mode.libs.v1.broadcast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Local receiver for the kill broadcast. The id in "com.syrelia.mode.intent.EXTRA_INT" goes to
 * Callback.onKillReceived, where 0 means every activity; a broadcast without it carries -1.
 */
public class ActivityTerminator extends BroadcastReceiver {

    public static final String ACTION_KILL = "com.syrelia.mode.ACTION_KILL";

    private Callback mCallback;

    public interface Callback {
        void onKillReceived(int id);
    }

    /**
     * Private, so every instance comes from register and is already registered when the caller
     * gets it.
     */
    private ActivityTerminator(Callback callback) {
        mCallback = callback;
    }

    public static ActivityTerminator register(Context context, Callback callback) {
        ActivityTerminator terminator = new ActivityTerminator(callback);
        LocalBroadcastManager.getInstance(context).registerReceiver(terminator, new IntentFilter(ACTION_KILL));
        return terminator;
    }

    /**
     * Needs the instance that register returned; a new instance was never registered.
     */
    public static void unregister(Context context, ActivityTerminator terminator) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(terminator);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mCallback.onKillReceived(intent.getIntExtra("com.syrelia.mode.intent.EXTRA_INT", -1));
    }
}
