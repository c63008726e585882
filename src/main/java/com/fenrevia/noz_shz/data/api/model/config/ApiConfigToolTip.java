/*
 * Holds one tooltip: headline, text, link text, an Android link and versionAndroid.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfigToolTip {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("hdl")
    @Expose
    private String hdl;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("lnkText")
    @Expose
    private String lnkText;
    @SerializedName("lnkAndroid")
    @Expose
    private String lnkAndroid;
    /**
     * Kept as a string, so any version comparison has to parse it first.
     */
    @SerializedName("versionAndroid")
    @Expose
    private String versionAndroid;
}
