/*
 * Describes one meta link in the menu. It has fields for a url target and for a mail target with
 * cc and subject, all strings that stay null when absent.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfigMenuMetaLink {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * trackingName is read from its own key, separate from title.
     */
    @SerializedName("trackingName")
    @Expose
    private String trackingName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("mail")
    @Expose
    private String mail;
    @SerializedName("cc")
    @Expose
    private String cc;
    @SerializedName("subject")
    @Expose
    private String subject;
}
