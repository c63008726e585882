/*
 * Holds one audio track's language and role, read from JSON by Gson.
 */
package tv.calbeto.android.play

import com.google.gson.annotations.SerializedName

data class AudioTrack(
    @SerializedName("language")
    val language: String,
    @SerializedName("role")
    val role: String
)
