/*
 * Holds one entry of the ad settings that Gson reads from the config's ads array. Each field is
 * filled from the JSON key named in its annotation.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAd {
    @SerializedName("appIdAndroid")
    @Expose
    private String appIdAndroid;
    @SerializedName("zone")
    @Expose
    private String zone;
    @SerializedName("nozmhn_zone")
    @Expose
    private String nozmhn_zone;
    @SerializedName("adserverId")
    @Expose
    private String adserverId;
    /**
     * Primitive, so a missing showAds key leaves it false rather than unknown.
     */
    @SerializedName("showAds")
    @Expose
    private boolean showAds;
    @SerializedName("mrContainer")
    @Expose
    private String mrContainer;
    @SerializedName("interstitialContainer")
    @Expose
    private String interstitialContainer;
}
