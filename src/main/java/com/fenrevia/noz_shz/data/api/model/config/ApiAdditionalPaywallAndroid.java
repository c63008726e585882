/*
 * Holds the headline, text, button and link strings of one Android entry in an additional paywall.
 * A key missing from the JSON leaves its field null.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.SerializedName;

public class ApiAdditionalPaywallAndroid {

    @SerializedName("h1")
    private String h1;
    @SerializedName("txt1")
    private String txt1;
    @SerializedName("btn1")
    private String btn1;
    @SerializedName("lnk1")
    private String lnk1;
}
