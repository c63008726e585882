/*
 * One playlist: its items, who changed it last and when, plus a factory for a fresh empty
 * playlist.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SinglePlaylist {

    public SinglePlaylist(List<PlaylistItem> items, String modifiedBy, long lastModified) {
        this.items = items;
        this.modifiedBy = modifiedBy;
        this.lastModified = lastModified;
    }


    @Expose
    @SerializedName("items")
    public final List<PlaylistItem> items;

    @Expose
    @SerializedName("modifiedBy")
    public final String modifiedBy;

    @Expose
    @SerializedName("lastModified")
    public final double lastModified;

    /**
     * Each call builds a new mutable ArrayList, so adding items never touches another playlist.
     * modifiedBy is empty, and the current epoch milliseconds are widened to double; the value
     * stays exact because such numbers lie far below 2^53.
     */
    public static SinglePlaylist getEmptySinglePlaylist() {
        List<PlaylistItem> mainItems = new ArrayList<>();
        SinglePlaylist singlePlaylist = new SinglePlaylist(mainItems, "", System.currentTimeMillis());
        return singlePlaylist;
    }
}
