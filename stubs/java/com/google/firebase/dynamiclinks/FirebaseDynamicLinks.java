// Stand-in for Firebase Dynamic Links' entry point (a remote link-shortening service): a small
// link shortener kept in this process.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FirebaseDynamicLinks {

    /** Hosts under this domain are dynamic-link domains even before a short link is made on them. */
    private static final String DYNAMIC_LINK_DOMAIN_SUFFIX = ".app.goo.gl";

    private static FirebaseDynamicLinks sInstance;

    /** Short link (as text) to the deep link it stands for. */
    private final Map<String, Uri> mLinks = new HashMap<String, Uri>();

    private final Set<String> mDomains = new HashSet<String>();

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDynamicLinks();
        }
        return sInstance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * Resolves the link the intent carries: a short link made here gives its deep link, any other
     * link off the dynamic-link domains is the deep link itself, no link gives null, and an unknown
     * link on a dynamic-link domain fails.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        if (link == null) {
            return Tasks.forResult(null);
        }
        synchronized (this) {
            Uri deepLink = mLinks.get(link.toString());
            if (deepLink != null) {
                return Tasks.forResult(new PendingDynamicLinkData(deepLink));
            }
            String host = link.getHost();
            if (host != null && (mDomains.contains(host) || host.endsWith(DYNAMIC_LINK_DOMAIN_SUFFIX))) {
                return Tasks.forException(new IllegalArgumentException("Unknown dynamic link: " + link));
            }
        }
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }

    synchronized Task<ShortDynamicLink> shorten(Uri link, String domain) {
        if (link == null || domain == null) {
            return Tasks.forException(new IllegalArgumentException("A dynamic link needs a link and a domain"));
        }
        mDomains.add(domain);
        Uri shortLink = Uri.parse("https://" + domain + "/" + Integer.toString(mLinks.size() + 1, 36));
        mLinks.put(shortLink.toString(), link);
        return Tasks.forResult(new ShortDynamicLink(shortLink));
    }
}
