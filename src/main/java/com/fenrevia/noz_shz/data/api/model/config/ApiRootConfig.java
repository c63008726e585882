/*
 * Top-level wrapper of the config JSON. The config key holds the ApiConfig body, and config is
 * null if that key is absent.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRootConfig {
    @SerializedName("config")
    @Expose
    public ApiConfig config;
}
