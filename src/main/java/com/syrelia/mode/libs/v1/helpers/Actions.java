package com.syrelia.mode.libs.v1.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.syrelia.mode.data.cache.DataStore;

import java.util.Locale;

/**
 * Starts the platform intents for sharing, calling, e-mail, links and maps. A missing handler
 * throws ActivityNotFoundException to the caller.
 */
public class Actions {

    /**
     * Applies the language kept in DataStore to the activity's resources; an empty language leaves
     * the device language.
     */
    public static void setAppLanguage(Activity activity) {
        String language = DataStore.getAppLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /**
     * The url goes on its own line after the text.
     */
    public static void share(Context context, String text, String url) {
        share(context, text + "\n" + url);
    }

    public static void openStorePage(Context context) {
        open(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * Opens the dialer with the number filled in; nothing is called without the user.
     */
    public static void call(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String[] to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Like open, in a task of its own, so the link leaves the app's back stack.
     */
    public static void openExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A geo link with a pin at the point, named by label.
     */
    public static void openLocationInMap(Context context, float lat, float lng, String label) {
        String uri = String.format(Locale.US, "geo:%1$f,%2$f?q=%1$f,%2$f(%3$s)", lat, lng, Uri.encode(label));
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
