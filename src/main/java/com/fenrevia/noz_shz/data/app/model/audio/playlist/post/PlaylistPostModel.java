/*
 * Request body wrapper that nests a Playlists object under its single field playlists.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;

public class PlaylistPostModel {

    public PlaylistPostModel(Playlists playlists) {
        this.playlists = playlists;
    }

    public final Playlists playlists;
}
