/*
 * A thin wrapper over PlaylistStore. Load and save run synchronously on the caller's thread, while
 * clear is deferred into a Completable that wipes every user's stored playlists each time it is
 * subscribed.
 */
package com.fenrevia.noz_shz.data.app.repository.audio

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import io.reactivex.Completable

class PlaylistCache(
    private val playlistStore: PlaylistStore
) {

    fun clear(): Completable {
        return Completable.create { subscriber ->
            playlistStore.clear()
            subscriber.onComplete()
        }
    }

    fun load(userId: String): Playlists? {
        return playlistStore.loadUserPlaylist(userId)
    }

    fun save(userId: String, playlists: Playlists) {
        playlistStore.saveUserPlaylist(userId, playlists)
    }
}
