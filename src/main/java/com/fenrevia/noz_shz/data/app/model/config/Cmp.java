/*
 * Consent settings mapped by Gson. The message id, property id and property name each have a
 * paired _v2 key next to the original.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

public class Cmp {
    @SerializedName(value = "showCmp")
    public boolean showCmp;

    @SerializedName(value = "app")
    public String app;

    /**
     * The int fields stay 0 when their key is absent, so a zero accountId or propertyId cannot be
     * told apart from a missing value.
     */
    @SerializedName(value = "accountId")
    public int accountId;

    @SerializedName(value = "pmId")
    public String pmId;

    @SerializedName(value = "pmId_v2")
    public String pmId_v2;

    @SerializedName(value = "propertyId")
    public int propertyId;

    @SerializedName(value = "propertyId_v2")
    public int propertyId_v2;

    @SerializedName(value = "propertyName")
    public String propertyName;

    @SerializedName(value = "propertyName_v2")
    public String propertyName_v2;

    @SerializedName(value = "messageTimeoutInSeconds")
    public int messageTimeoutInSeconds;

    @SerializedName(value = "webCookieConsent")
    public String webCookieConsent;

    @SerializedName(value = "webCookieDomain")
    public String webCookieDomain;
}
