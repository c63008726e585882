// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics needs the Play measurement
// services and a configured FirebaseApp, which the Robolectric host has not): keeps what it is given, events only
// while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public Bundle defaultEventParameters;
    public String userId;
    public boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps any name; the real logEvent drops events whose names break its naming rules.
        if (!collectionEnabled) return;
        events.add(name);
        eventParams.add(params);
    }

    public void setUserProperty(String name, String value) { userProperties.put(name, value); }

    public void setDefaultEventParameters(Bundle parameters) { defaultEventParameters = parameters; }

    public void setUserId(String id) { userId = id; }

    public void setAnalyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }
}
