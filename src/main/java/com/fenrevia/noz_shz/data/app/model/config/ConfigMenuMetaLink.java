/*
 * Menu link entry with url, mail, subject and cc fixed at construction. trackingName is not a
 * constructor argument and starts null until setNewTrackingName or a direct assignment sets it.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigMenuMetaLink {
    public ConfigMenuMetaLink(String id, String title, String url, String mail, String subject, String sender, String cc) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.mail = mail;
        this.subject = subject;
        this.cc = cc;
    }

    public final String id;
    public final String title;
    public final String url;
    public String trackingName;
    public final String mail;
    public final String subject;
    public final String cc;

    /**
     * Overwrites the tracking name on this instance in place.
     */
    public void setNewTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }
}
