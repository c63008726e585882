/*
 * Maps one entry of the config's cmp array, using public fields that Gson fills directly by key.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.SerializedName;

public class ApiCmp {
    @SerializedName("app")
    public String app;
    @SerializedName("showCmp")
    public boolean showCmp;
    /**
     * The int fields accountId, propertyId, propertyId_v2 and messageTimeoutInSeconds read as 0
     * when their key is absent, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("accountId")
    public int accountId;
    @SerializedName("pmId")
    public String pmId;
    /**
     * Each of pmId, propertyName and propertyId has a _v2 twin read from its own key, and both are
     * kept side by side.
     */
    @SerializedName("pmId_v2")
    public String pmId_v2;
    @SerializedName("propertyName")
    public String propertyName;
    @SerializedName("propertyName_v2")
    public String propertyName_v2;
    @SerializedName("propertyId")
    public int propertyId;
    @SerializedName("propertyId_v2")
    public int propertyId_v2;
    @SerializedName("messageTimeoutInSeconds")
    public int messageTimeoutInSeconds;
    @SerializedName("webCookieConsent")
    public String webCookieConsent;
    @SerializedName("webCookieDomain")
    public String webCookieDomain;
}
