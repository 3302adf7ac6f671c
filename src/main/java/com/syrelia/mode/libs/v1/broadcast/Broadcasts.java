/*
 * Wraps the process-wide LocalBroadcastManager: an instance registers one receiver for any number
 * of actions and forwards each delivered intent, with its action, to the listener given at
 * creation. The static sendBroadcast needs no instance.
 */
package com.syrelia.mode.libs.v1.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Local (in-process) broadcasts between screens. Each instance owns one receiver that hands every
 * registered action to its listener; destroy unregisters it.
 */
public class Broadcasts {

    private LocalBroadcastManager mBroadcastManager;
    private OnBroadcastReceived mListener;

    /**
     * One receiver serves all actions this instance registers, which lets destroy drop them with a
     * single unregister.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is null after destroy or when none was given; the broadcast is then
            // dropped.
            if (mListener != null) {
                mListener.onBroadcastReceived(intent, intent.getAction());
            }
        }
    };

    public interface OnBroadcastReceived {
        void onBroadcastReceived(Intent intent, String action);
    }

    private Broadcasts(Context context, OnBroadcastReceived listener) {
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mListener = listener;
    }

    public static Broadcasts newInstance(Context context, OnBroadcastReceived listener) {
        return new Broadcasts(context, listener);
    }

    /**
     * Each call adds a filter for one more action to the same receiver.
     */
    public void registerLocalReceiver(String action) {
        mBroadcastManager.registerReceiver(mReceiver, new IntentFilter(action));
    }

    /**
     * Unregisters every action at once; safe when nothing was registered.
     */
    public void destroy() {
        mBroadcastManager.unregisterReceiver(mReceiver);
        mListener = null;
    }

    public static void sendBroadcast(Context context, String action) {
        // The intent carries only the action, no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
