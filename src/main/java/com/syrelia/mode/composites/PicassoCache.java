package com.syrelia.mode.composites;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * Builds the app-wide Picasso instance with its memory cache, which Picasso.with then returns
 * everywhere. Picasso allows one such instance per process, so a later call keeps the first.
 */
public class PicassoCache {

    private static Picasso sPicasso;

    public static void init(Context context) {
        if (sPicasso != null) {
            return;
        }
        sPicasso = new Picasso.Builder(context)
                .memoryCache(new LruCache(context))
                .build();
        Picasso.setSingletonInstance(sPicasso);
    }
}
