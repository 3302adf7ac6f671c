/*
 * Static key-value store for general app settings in its own private SharedPreferences file,
 * opened on first use from the application context. A generic set and get choose the typed
 * SharedPreferences call from the value's runtime type and use the raw key. The app-language
 * accessors add the package prefix through getKey, so they never share a key with set or get.
 */
package com.syrelia.mode.data.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.syrelia.mode.AppContext;

import java.util.Set;

public class DataStore {

    private static final String PREFERENCES_KEY = "com.syrelia.mode_data_store_prefs";
    private static final String KEY_PATTERN = "%1$s_%2$s";

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static DataStore instance;
    private SharedPreferences mPreferences;

    private DataStore() {
        Context context = AppContext.getInstance();
        mPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    private static DataStore newInstance() {
        return instance = new DataStore();
    }

    private static DataStore getInstance() {
        return instance == null ? newInstance() : instance;
    }

    public static void clear() {
        // Clears only this file, not the separate file that AuthStore uses.
        getInstance().mPreferences.edit().clear().apply();
    }

    static String getKey(String key) {
        // Formats with KEY_PATTERN, for example "app_language" becomes
        // "com.syrelia.mode_app_language".
        return String.format(KEY_PATTERN, "com.syrelia.mode", key);
    }

    @SuppressLint("CommitPrefEdits")
    @SuppressWarnings({"SuspiciousMethodCalls", "UnusedDeclaration"})
    public static <T> void set(String key, T value) {
        SharedPreferences pref = getInstance().mPreferences;
        if (value instanceof Boolean) {
            pref.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            pref.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Float) {
            pref.edit().putFloat(key, (Float) value).commit();
        } else if (value instanceof Long) {
            pref.edit().putLong(key, (Long) value).commit();
        } else if (value instanceof String) {
            pref.edit().putString(key, (String) value).commit();
        } else if (value instanceof Set<?>) {
            pref.edit().putStringSet(key, (Set<String>) value).commit();
        }
    }

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    public static <T> T get(Context context, String key, T value) {
        // The default's runtime type picks which getter runs, so a null default or an unlisted
        // type returns null. A default of the wrong type for the stored value makes the typed
        // getter fail.
        SharedPreferences pref = getInstance().mPreferences;
        if (value instanceof Boolean) {
            return (T) new Boolean(pref.getBoolean(key, (Boolean) value));
        } else if (value instanceof Integer) {
            return (T) new Integer(pref.getInt(key, (Integer) value));
        } else if (value instanceof Float) {
            return (T) new Float(pref.getFloat(key, (Float) value));
        } else if (value instanceof Long) {
            return (T) new Long(pref.getLong(key, (Long) value));
        } else if (value instanceof String) {
            return (T) pref.getString(key, (String) value);
        } else if (value instanceof Set<?>) {
            return (T) pref.getStringSet(key, (Set<String>) value);
        } else {
            return null;
        }
    }

    public static void setAppLanguage(String lang) {
        getInstance().mPreferences.edit()
                .putString(getKey("app_language"), lang).apply();
    }

    public static String getAppLanguage() {
        // An empty string means no language has been saved.
        return getInstance().mPreferences.getString(getKey("app_language"), "");
    }
}
