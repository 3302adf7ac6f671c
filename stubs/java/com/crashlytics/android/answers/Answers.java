// Stand-in for Crashlytics' Answers analytics kit (a remote service): a plain kit for Fabric.with.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
