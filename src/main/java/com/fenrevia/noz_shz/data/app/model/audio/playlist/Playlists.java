/*
 * Groups the main playlist and the recently heard playlist, both fixed at construction.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import com.google.gson.annotations.SerializedName;

public class Playlists {

    public Playlists(SinglePlaylist main, SinglePlaylist recentlyHeard) {
        this.main = main;
        this.recentlyHeard = recentlyHeard;
    }

    @SerializedName("main")
    public final SinglePlaylist main;

    /**
     * Gson reads either recentlyHeard or recentlyHead into this field, but always writes it back
     * as recentlyHeard.
     */
    @SerializedName(value = "recentlyHeard", alternate = "recentlyHead")
    public final SinglePlaylist recentlyHeard;
}
