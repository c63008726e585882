/*
 * Reduced item for upload that carries only the article id and the playback position, both fixed
 * at construction.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist.post;

public class PlaylistItemPostModel {

    public PlaylistItemPostModel(int articleId, int playbackPosition) {
        this.articleId = articleId;
        this.playbackPosition = playbackPosition;
    }

    public final int articleId;
    public final int playbackPosition;
}
