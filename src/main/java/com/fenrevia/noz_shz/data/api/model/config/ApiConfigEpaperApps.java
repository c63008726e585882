/*
 * Describes one app in the epaper apps list, with id, title, icon and link strings.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfigEpaperApps {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("appIcon")
    @Expose
    private String appIcon;
    /**
     * iOS has both a deep link and a store URL, while Android has only a deep link. Each is null
     * when its key is absent.
     */
    @SerializedName("deeplinkIos")
    @Expose
    private String deeplinkIos;
    @SerializedName("storeUrlIos")
    @Expose
    private String storeUrlIos;
    @SerializedName("deeplinkAndroid")
    @Expose
    private String deeplinkAndroid;
}
