/*
 * Settings menu entry with a fixed id, title, icon, headline, text and url. Its trackingName is
 * given at construction and setNewTrackingName can replace it later.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigMenuSetting {
    public ConfigMenuSetting(String id, String title, String icon, String trackingName, String headline, String txt, String url) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.trackingName = trackingName;
        this.headline = headline;
        this.txt = txt;
        this.url = url;
    }

    public final String id;
    public final String title;
    public final String icon;
    /**
     * The only non-final field, so it is the one value that can change after construction.
     */
    public String trackingName;
    public final String headline;
    public final String txt;
    public final String url;

    public void setNewTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }
}
