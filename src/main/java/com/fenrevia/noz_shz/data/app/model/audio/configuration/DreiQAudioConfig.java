/*
 * Gson model of the audio playlist limits, nested inside PlaylistConfiguration. The Integer fields
 * stay null when absent, while localCacheTime, a primitive int, falls back to 0.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * Limits of the audio playlists: request timeout and local cache time (ms), the maximum sizes of
 * the main and recently-heard playlists, and how old a playlist may be to open the sticky player
 * (s).
 */
public class DreiQAudioConfig {
    @SerializedName("3qRequestTimeout")
    public Integer _3qRequestTimeout;

    @SerializedName("localCacheTime")
    public int localCacheTime;

    @SerializedName("openStickyPlayerPlaylistAge")
    public Integer openStickyPlayerPlaylistAge;

    @SerializedName("playlists")
    public Playlists playlists;

    /** The message shown when the playlist is full (WebviewFragment). */
    @SerializedName("playlistFullText")
    public String playlistFullText;

    /**
     * Holds one Limit per playlist kind; either may be null if its key is missing, so readers must
     * check before reading maxItems.
     */
    public static class Playlists {
        @SerializedName("main")
        public Limit main;

        @SerializedName("recentlyHeard")
        public Limit recentlyHeard;
    }

    public static class Limit {
        @SerializedName("maxItems")
        public Integer maxItems;
    }
}
