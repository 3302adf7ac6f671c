/*
 * Static helpers that build explicit intents for a target activity class and start them from a
 * context, activity or support fragment. An intent can carry an action, extras, flags, a request
 * code and launch options. The overloads funnel into the full start or startForResult methods.
 * Some variants then finish the caller or override its transition, which only takes effect when
 * the context is an Activity. startWithParcelable and getParcelableFromIntent share a key scheme,
 * so the launched activity can read objects back by their class.
 */
package com.syrelia.mode.libs.v1.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class Activities {
    /**
     * Each of action, bundle and flags is optional, and null skips it. An empty action string is
     * still set here, whereas startForResult skips empty actions.
     */
    public static void start(Context context, Class<?> cls, String action, Bundle bundle, Integer flags) {
        Intent intent = new Intent(context, cls);
        if (action != null) intent.setAction(action);
        if (bundle != null) intent.putExtras(bundle);
        if (flags != null) intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void start(Context context, Class<?> cls, String action) {
        start(context, cls, action, null, null);
    }

    public static void start(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, null, bundle, null);
    }

    public static void startForResult(Activity activity, Class<?> cls, String action,
                                      Bundle bundle, int requestCode, Bundle options) {
        Intent intent = new Intent(activity, cls);

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void startForResult(Fragment fragment, Class<?> cls, String action,
                                      Bundle bundle, int requestCode, Bundle options) {
        // The fragment's host activity supplies the context. Launching through the fragment routes
        // the result to the fragment's own onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), cls);

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        fragment.startActivityForResult(intent, requestCode, options);
    }

    public static void startForResult(Activity activity, Class<?> cls, Bundle bundle,
                                      int requestCode, Bundle options) {
        startForResult(activity, cls, null, bundle, requestCode, options);
    }

    public static void startForResult(Fragment fragment, Class<?> cls, Bundle bundle,
                                      int requestCode, Bundle options) {
        startForResult(fragment, cls, null, bundle, requestCode, options);
    }

    public static void start(Context context, Class<?> cls) {
        start(context, cls, null, null, null);
    }

    public static void startThenFinish(Context context, Class<?> cls, Integer flags) {
        start(context, cls, null, null, flags);
        // Finishing after startActivity lets the new screen launch first; a non-Activity context
        // has nothing to finish.
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    public static void startThenFinish(Context context, Class<?> cls) {
        start(context, cls, null, null, null);
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    public static void startWithAnimation(Context context, Class<?> cls, Bundle bundle, int enterAnim, int exitAnim) {
        start(context, cls, bundle);
        // overridePendingTransition applies to the activity start just issued, so it has to follow
        // the start call.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startWithAnimation(Context context, Class<?> cls, int enterAnim, int exitAnim) {
        start(context, cls, null, null, null);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startForResultWithAnimation(Activity context, Class<?> cls, int enterAnim, int exitAnim,
                                                   int requestCode, Bundle options) {
        startForResult(context, cls, null, requestCode, options);
        context.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startWithParcelable(Context context, Class<?> cls, String action, Parcelable... parcelable) {
        Intent intent = new Intent(context, cls);
        if (action != null) intent.setAction(action);
        if (parcelable != null)
            for (Parcelable p : parcelable) {
                // The key is the target class name followed by the parcelable's runtime class
                // name. Two parcelables of the same class therefore overwrite each other, and a
                // subclass instance is stored under the subclass name.
                intent.putExtra(cls.getName() + p.getClass().getName(), p);
            }
        context.startActivity(intent);
    }

    public static <T extends Parcelable> T getParcelableFromIntent(Context context, Class<T> cls) {
        // Rebuilds the key from the running activity's class and the requested class, so it
        // matches only when this activity is the cls given to startWithParcelable. A non-Activity
        // context yields null.
        if (context instanceof Activity)
            return ((Activity) context).getIntent().getParcelableExtra(context.getClass().getName() + cls.getName());
        return null;
    }
}
