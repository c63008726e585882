/*
 * Mutable holder for tracking settings: a store name and on/off flag, analytics tracking ids, API
 * base URLs, a service id, and three lists of nested settings that are filled field by field.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class Tracking {
    public String c1Store;
    public Boolean c1Active;
    public String firebaseAnalyticsTrackingId;
    public String googleAnalyticsTrackingId;
    public String c1ApiBaseUrl;
    public String c1CipBaseUrl;
    public String c1ServiceId;
    public List<Froomle> froomle;
    public List<SnowPlow> snowplow;
    public List<TrackingScreen> screen1;
}
