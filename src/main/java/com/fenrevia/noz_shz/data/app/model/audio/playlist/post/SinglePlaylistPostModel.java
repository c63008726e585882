/*
 * Upload form of one playlist: items reduced to article ids with playback positions, the last
 * editor, and lastModified held as text rather than as the number SinglePlaylist keeps.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

import java.util.List;

public class SinglePlaylistPostModel {

    public SinglePlaylistPostModel(List<PlaylistItemPostModel> listItems, String modifiedBy, String lastModified) {
        this.listItems = listItems;
        this.modifiedBy = modifiedBy;
        this.lastModified = lastModified;
    }

    public final List<PlaylistItemPostModel> listItems;
    public final String modifiedBy;
    public final String lastModified;
}
