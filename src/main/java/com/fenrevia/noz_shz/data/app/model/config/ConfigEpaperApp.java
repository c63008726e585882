/*
 * Immutable e-paper app entry with an id, title, Android deep link and icon, all set once by the
 * constructor.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigEpaperApp {
    public ConfigEpaperApp(String id, String title, String deeplinkAndroid, String appIcon) {
        this.id = id;
        this.title = title;
        this.deeplinkAndroid = deeplinkAndroid;
        this.appIcon = appIcon;
    }

    public final String id;
    public final String title;
    public final String deeplinkAndroid;
    public final String appIcon;
}
