/*
 * Gson model of the sessions answer; LoginCloud keeps ssoId and serviceId, parses each raw session
 * object into a Session, and treats a missing list as empty.
 */
package com.fenrevia.noz_shz.data.api.model.session;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sessions (devices) of one user for one service.
 */
public class ApiRootSessions {
    @SerializedName("ssoId")
    @Expose
    public String ssoId;

    @SerializedName("serviceId")
    @Expose
    public String serviceId;

    @SerializedName("sessions")
    @Expose
    public List<JsonObject> sessions;
}
