/*
 * Stand-in for FirebaseAnalytics of Firebase (firebase-analytics, not served), the client of
 * Google's analytics server. There is no server: while collection is enabled (the default), each
 * event and user property is recorded in the app's log under the tag "FA"; while it is disabled
 * they are dropped.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled)
            Log.i("FA", "Setting user property: " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled)
            Log.i("FA", "Logging event: " + name + (params == null ? "" : " " + params));
    }
}
