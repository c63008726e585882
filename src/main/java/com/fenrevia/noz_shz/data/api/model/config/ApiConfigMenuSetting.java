/*
 * Gson model of one settings entry in the drawer menu; Gson fills each private field from the JSON
 * key in its SerializedName and leaves missing keys null.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings menu entry of the drawer.
 */
public class ApiConfigMenuSetting {
    /**
     * Expose only matters when Gson is built to skip fields that lack it.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("trackingName")
    @Expose
    private String trackingName;

    @SerializedName("headline")
    @Expose
    private String headline;

    @SerializedName("txt")
    @Expose
    private String txt;

    @SerializedName("url")
    @Expose
    private String url;
}
