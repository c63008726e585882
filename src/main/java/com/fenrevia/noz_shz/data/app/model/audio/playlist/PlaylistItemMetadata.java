/*
 * Pairs custom author and speaker data with an identification string. Gson reads and writes them
 * under the capitalised JSON keys Custom and Identification.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import com.google.gson.annotations.SerializedName;

public class PlaylistItemMetadata {

    public PlaylistItemMetadata(PlaylistItemMetadataCustom custom, String identification) {
        this.custom = custom;
        this.identification = identification;
    }

    @SerializedName("Custom")
    public final PlaylistItemMetadataCustom custom;


    @SerializedName("Identification")
    public final String identification;
}
