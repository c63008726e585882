/*
 * Audio feature settings from the config: player, playlist and casting switches, project and
 * domain ids, and four fwMsg strings, all mapped by Gson.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

public class AudioConfig {
    @SerializedName(value = "userGroup")
    public String userGroup;

    /**
     * Keys that start with a digit cannot be Java identifiers, so SerializedName maps 3qProjektId
     * and 3qDomainId onto projectId and threeQDomainId.
     */
    @SerializedName(value = "3qProjektId")
    public String projectId;

    @SerializedName(value = "3qDomainId")
    public String threeQDomainId;

    /**
     * These are primitive booleans, so any missing switch key leaves its switch false.
     */
    @SerializedName(value = "showCastingIcon")
    public boolean showCastingIcon;

    @SerializedName(value = "showAudioplayer")
    public boolean showAudioPlayer;

    @SerializedName(value = "showPlaylistIcon")
    public boolean showPlaylistIcon;

    @SerializedName(value = "showPlaylist")
    public boolean showPlaylist;

    @SerializedName(value = "downloadPlaylist")
    public boolean downloadPlaylist;

    @SerializedName(value = "fwMsgTxt")
    public String fwMsgTxt;

    @SerializedName(value = "fwMsgLnk")
    public String fwMsgLnk;

    @SerializedName(value = "fwMsgLnkTxt")
    public String fwMsgLnkTxt;

    @SerializedName(value = "fwMsgBtn")
    public String fwMsgBtn;
}
