/*
 * Sends debug messages to the Android log under MAIN_TAG, with an optional sub-tag joined by a
 * dot; a null message is dropped.
 */
package com.syrelia.mode.utils;

import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Simple logging system
 */
public class LogUtils {
    private static final String MAIN_TAG = "AimeeBio";

    public static void logFile(String data) {
    }

    public static boolean logFile(String tag, String data, boolean append, boolean date) {
        return false;
    }

    public static void log(@Nullable String tag, String data) {
        if (data == null) {
            return;
        }
        // With tag "Net" the log tag becomes MAIN_TAG followed by ".Net"; a null tag leaves
        // MAIN_TAG alone.
        Log.d(MAIN_TAG + (tag == null ? "" : "." + tag), data);
    }
}
