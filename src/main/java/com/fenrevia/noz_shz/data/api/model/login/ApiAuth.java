/*
 * Gson model of the auth answer with a status and two token strings, which LoginCloud copies
 * straight into Auth.
 */
package com.fenrevia.noz_shz.data.api.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the device-limit auth call.
 */
public class ApiAuth {
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("token")
    @Expose
    public String token;

    @SerializedName("access_token")
    @Expose
    public String access_token;
}
