// Stand-in for Google Analytics' Tracker (play-services-analytics): keeps the screen name and the
// hits it is given in memory (none while the app is opted out); nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;
    private boolean autoActivityTracking = true;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        // Only stored: no screen views are sent for activities, unlike the real tracker.
        autoActivityTracking = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (!GoogleAnalytics.appOptOut) hits.add(params);
    }
}
