/*
 * Immutable ad settings: a showAds switch plus server id, container and zone strings and the
 * Android app id, all fixed by the constructor.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class Ad {

    public Ad(boolean showAds, String adserverId, String interstitialContainer, String mrContainer, String zone, String appIdAndroid, String nozmhn_zone) {
        this.showAds = showAds;
        this.adserverId = adserverId;
        this.interstitialContainer = interstitialContainer;
        this.mrContainer = mrContainer;
        this.zone = zone;
        this.appIdAndroid = appIdAndroid;
        this.nozmhn_zone = nozmhn_zone;
    }

    /**
     * Config holds a list of these, so several ad setups can exist side by side.
     */
    public final boolean showAds;
    public final String adserverId;
    public final String interstitialContainer;
    public final String mrContainer;
    public final String zone;
    public final String appIdAndroid;
    public final String nozmhn_zone;
}
