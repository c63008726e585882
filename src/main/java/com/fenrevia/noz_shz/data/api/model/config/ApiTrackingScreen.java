/*
 * Gson model of the tracking consent screen: a headline, two texts, one button label and one link,
 * each null when its key is missing.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tracking consent screen texts.
 */
public class ApiTrackingScreen {
    @SerializedName("h1")
    @Expose
    private String h1;

    @SerializedName("txt1")
    @Expose
    private String txt1;

    @SerializedName("txt2")
    @Expose
    private String txt2;

    @SerializedName("btn1")
    @Expose
    private String btn1;

    @SerializedName("lnk1")
    @Expose
    private String lnk1;
}
