/*
 * updateToken only calls AuthStore.isAuthorized() and returns without using its result.
 */
package com.syrelia.mode.data.net.app;

import android.content.Context;

import com.syrelia.mode.data.cache.AuthStore;

public class PushService {
    public static void updateToken(Context context) {
        AuthStore.isAuthorized();
    }
}
