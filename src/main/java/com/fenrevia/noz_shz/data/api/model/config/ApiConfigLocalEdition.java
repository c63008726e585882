/*
 * Holds one local edition from the config's localEditions list: id, title, push channel, pva, app
 * id, epaper cover and the alternateHome flag.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfigLocalEdition {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("pushChannel")
    @Expose
    private String pushChannel;
    @SerializedName("pva")
    @Expose
    private String pva;
    @SerializedName("appId")
    @Expose
    private String appId;
    /**
     * Primitive, so an edition without this key reads as false.
     */
    @SerializedName("alternateHome")
    @Expose
    private boolean alternateHome;
    @SerializedName("epaperCover")
    @Expose
    private String epaperCover;
}
