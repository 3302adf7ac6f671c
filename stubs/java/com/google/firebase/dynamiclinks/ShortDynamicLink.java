// Stand-in for Firebase Dynamic Links' ShortDynamicLink: the short link made by the in-process
// shortener (FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {

    private final Uri mShortLink;

    ShortDynamicLink(Uri shortLink) {
        mShortLink = shortLink;
    }

    public Uri getShortLink() {
        return mShortLink;
    }
}
