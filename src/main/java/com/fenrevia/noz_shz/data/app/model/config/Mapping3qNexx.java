/*
 * Mutable holder whose three public fields Gson fills from the JSON keys projektID, title and
 * domainID; any key missing from the JSON leaves its field null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

public class Mapping3qNexx {

    @SerializedName("projektID")
    public String projektID;
    @SerializedName("title")
    public String title;
    @SerializedName("domainID")
    public String domainID;

}
