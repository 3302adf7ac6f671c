// Stand-in for Crashlytics' crash reporting kit (a remote service): a plain kit for Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
