/*
 * Gson model of one onboarding page: its texts, button, link, dropdown and error message, plus its
 * tracking name. Every field is a string, and a key absent from the JSON leaves its field null.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One onboarding page.
 */
public class ApiConfigOnboarding {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("button")
    @Expose
    private String button;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("dropdown")
    @Expose
    private String dropdown;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("trackingName")
    @Expose
    private String trackingName;
}
