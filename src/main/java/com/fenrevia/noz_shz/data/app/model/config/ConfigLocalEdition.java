/*
 * Immutable local edition entry with an id, title, app id, cover, push channel and an
 * alternateHome flag, all fixed by the constructor.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigLocalEdition {

    public ConfigLocalEdition(String id, String title, String appId, String epaperCover, String pva, String pushChannel, boolean alternateHome) {
        this.id = id;
        this.title = title;
        this.appId = appId;
        this.epaperCover = epaperCover;
        this.pva = pva;
        this.pushChannel = pushChannel;
        this.alternateHome = alternateHome;
    }

    public final String id;
    public final String title;
    public final String appId;
    public final String epaperCover;
    public final String pva;
    public final String pushChannel;
    /**
     * When Gson builds this from the config, a missing alternateHome key leaves it false.
     */
    public final boolean alternateHome;
}
