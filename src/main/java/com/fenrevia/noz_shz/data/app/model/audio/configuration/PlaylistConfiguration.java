/*
 * Gson wrapper whose "config" key holds the DreiQAudioConfig limits.
 */
package com.fenrevia.noz_shz.data.app.model.audio.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * The 3Q playlist configuration ("svzaudioconfig") of an audio project.
 */
public class PlaylistConfiguration {
    @SerializedName("config")
    public DreiQAudioConfig config;
}
