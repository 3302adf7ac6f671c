package com.syrelia.mode.libs.v1.context;

import android.app.Application;

/**
 * Base application. Keeps the running instance so stores and helpers can reach the app context
 * without one being passed in.
 */
public class App extends Application {

    private static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static App getInstance() {
        return sInstance;
    }

    public static String getStringFromRes(int resId) {
        return sInstance.getString(resId);
    }
}
