/*
 * Immutable record of one session: its tracking and session ids, plus the id and name of its
 * device.
 */
package com.fenrevia.noz_shz.data.app.model.session;

public class Session {

    public final String trackingId;
    public final String sessionId;
    public final String deviceId;
    public final String deviceName;

    public Session(String trackingId, String sessionId, String deviceId, String deviceName){
        this.trackingId = trackingId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
