/*
 * Response wrapper holding Playlists. The no-argument constructor leaves playlists null, so
 * readers must check it before use.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;

public class PlaylistResponse {

    public PlaylistResponse(Playlists playlists) {
        this.playlists = playlists;
    }

    public PlaylistResponse() {
        this.playlists = null;
    }

    public final Playlists playlists;
}
