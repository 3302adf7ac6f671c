/*
 * Static key-value store for auth state, kept in one private SharedPreferences file that AuthStore
 * opens on first use from the application context. Named accessors cover the access token, the
 * phone-number-verified flag, the push token and the push-allowed flag, and each prefixes its key
 * through getKey. The generic set and get pick the typed SharedPreferences call from the value's
 * runtime type and use the raw key. isAuthorized combines two of the named values.
 */
package com.syrelia.mode.data.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syrelia.mode.AppContext;

import java.util.Set;

public class AuthStore {

    private static final String PREFERENCES_KEY = "com.syrelia.mode_auth_store_prefs";
    private static final String KEY_PATTERN = "%1$s_%2$s";

    /**
     * Created on the first static call and reused afterwards; every public method goes through
     * getInstance.
     */
    private static AuthStore instance;
    private SharedPreferences mPreferences;

    private AuthStore() {
        // AppContext.getInstance() must already return a context when the first AuthStore method
        // runs.
        Context context = AppContext.getInstance();
        mPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    private static AuthStore newInstance() {
        return instance = new AuthStore();
    }

    private static AuthStore getInstance() {
        return instance == null ? newInstance() : instance;
    }

    /**
     * Removes every key in this preferences file, the named ones and any written through set.
     */
    public static void clear() {
        getInstance().mPreferences.edit().clear().apply();
    }

    /**
     * Prefixes a name with the package, e.g. "access_token" becomes
     * "com.syrelia.mode_access_token". set and get do not apply this prefix, so their keys differ
     * from the named accessors below.
     */
    static String getKey(String key) {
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

    public static void setNumberVerified(boolean verified) {
        getInstance().mPreferences.edit()
                .putBoolean(getKey("number_verified"), verified).apply();
    }

    public static boolean isNumberVerified() {
        return getInstance().mPreferences.getBoolean(getKey("number_verified"), false);
    }

    public static void setAccessToken(String token) {
        getInstance().mPreferences.edit()
                .putString(getKey("access_token"), token).apply();
    }

    public static String getAccessToken() {
        // Returns an empty string, not null, when no token has been saved.
        return getInstance().mPreferences.getString(getKey("access_token"), "");
    }

    public static boolean isAuthorized() {
        // Both parts must hold: a token saved but a number not yet verified still gives false.
        return !TextUtils.isEmpty(getAccessToken()) && isNumberVerified();
    }

    public static void setPushToken(String token) {
        getInstance().mPreferences.edit()
                .putString(getKey("push_token"), token).apply();
    }

    public static String getPushToken() {
        return getInstance().mPreferences.getString(getKey("push_token"), "");
    }

    public static void setPushAllowed(boolean allowed) {
        getInstance().mPreferences.edit()
                .putBoolean(getKey("push_allowed"), allowed).apply();
    }

    public static boolean getPushAllowed() {
        // Defaults to true, so push counts as allowed until setPushAllowed(false) has been called.
        return getInstance().mPreferences.getBoolean(getKey("push_allowed"), true);
    }
}
