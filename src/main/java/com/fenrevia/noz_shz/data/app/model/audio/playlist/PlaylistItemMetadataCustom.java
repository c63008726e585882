/*
 * Author and speaker values for a playlist item, which Gson maps to the JSON keys Author and
 * Sprecher.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import com.google.gson.annotations.SerializedName;

public class PlaylistItemMetadataCustom {

    public PlaylistItemMetadataCustom(String author, String speaker) {
        this.author = author;
        this.speaker = speaker;
    }

    @SerializedName("Author")
    public final String author;

    @SerializedName("Sprecher")
    public final String speaker;
}
