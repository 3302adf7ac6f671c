// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (topic subscriptions held by a remote
// service): the subscribed topics are kept in this process.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging sInstance;

    private final Set<String> mTopics = new LinkedHashSet<String>();

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public synchronized void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
    }

    /** The topics subscribed to now, for the host and tests. */
    public synchronized Set<String> getTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(mTopics));
    }
}
