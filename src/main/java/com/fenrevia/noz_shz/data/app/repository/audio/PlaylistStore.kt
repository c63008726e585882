/*
 * Persists each user's playlists as a JSON string in a private SharedPreferences file, keyed by
 * user id. Loading reads that string and parses it through JsonModule, saving serialises and
 * writes it, and clear removes the entries of all users at once.
 */
package com.fenrevia.noz_shz.data.app.repository.audio

import android.content.Context
import android.content.SharedPreferences
import com.fenrevia.noz_shz.component.module.JsonModule
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import timber.log.Timber

class PlaylistStore(context: Context, private val jsonModule: JsonModule) {
    private val applicationContext: Context = context.applicationContext
    private val sharedPreferences: SharedPreferences = applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun loadUserPlaylist(userId: String): Playlists? {
        Timber.d("getUserPlaylist: $userId")
        // An unknown user id gives null here, and that null is passed on to fromJson as it is.
        val playlistJson = sharedPreferences.getString(userId, null)
        return jsonModule.fromJson(playlistJson, Playlists::class.java)
    }

    fun saveUserPlaylist(userId: String, playlists: Playlists) {
        Timber.d("saveUserPlaylist: $userId")
        val playlistsJson = jsonModule.toJson(playlists)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load right after a save already sees the new value.
        sharedPreferences.edit().putString(userId, playlistsJson).apply()
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        private const val SP_NAME = "com_fenrevia_noz_shz_shared_preferences_playlist"
    }
}
