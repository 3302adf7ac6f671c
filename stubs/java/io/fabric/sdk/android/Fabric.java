// Stand-in for Fabric's setup call (crash reporting and analytics, a remote service): nothing is
// reported anywhere, so setting up the kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
