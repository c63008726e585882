/*
 * Immutable onboarding screen entry: title, text, button, link, dropdown and error strings plus a
 * tracking name. All are fixed by the constructor with no defaults, so a null argument stays null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigOnboarding {
    public ConfigOnboarding(String id, String title, String text, String button, String link, String dropdown, String error, String trackingName) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.button = button;
        this.link = link;
        this.dropdown = dropdown;
        this.error = error;
        this.trackingName = trackingName;
    }

    public final String id;
    public final String title;
    public final String text;
    public final String button;
    public final String link;
    public final String dropdown;
    public final String error;
    public final String trackingName;
}
