/*
 * Wraps the list of e-paper apps, fixed at construction.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class ConfigEpaper {
    public ConfigEpaper(List<ConfigEpaperApp> apps) {
        this.apps = apps;
    }

    public final List<ConfigEpaperApp> apps;
}
