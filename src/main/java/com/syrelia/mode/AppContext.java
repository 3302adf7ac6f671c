/*
 * Runs the base App startup first, then calls PicassoCache.init with this application, once per
 * process.
 */
package com.syrelia.mode;

import com.syrelia.mode.composites.PicassoCache;
import com.syrelia.mode.libs.v1.context.App;

public class AppContext extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        PicassoCache.init(this);
    }
}
