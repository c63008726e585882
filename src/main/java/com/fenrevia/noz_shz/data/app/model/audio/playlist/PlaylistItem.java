/*
 * Playlist entry pairing article metadata, which is fixed in the constructor, with audio fields
 * that stay null or zero until they are assigned.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import app.playlist.PlaylistEntry;

public class PlaylistItem implements PlaylistEntry {

    public final PlaylistItemArticleMetadata articleMetaData;

    public PlaylistItem(PlaylistItemArticleMetadata articleMetaData) {
        this.articleMetaData = articleMetaData;
    }

    public String title;
    public String description;
    /**
     * Lower-case names such as dataid, secondtitle and vlength match the JSON keys that
     * ArticleAudioMetadata maps by annotation.
     */
    public String dataid;
    public String streamType;
    public String secondtitle;
    public float vlength;
    public int file;
    public PlaylistItemMetadata metadata;
}
