/*
 * Compares two PlaylistItems by the added time that the playlist's cache holds for each item's
 * threeQdataId.
 */
package app.audioplayer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.Comparator;

/**
 * Orders playlist items by the time they were added.
 */
public final class PlaylistItemComparator implements Comparator {

    public final PlaylistManager playlist;
    public final boolean ascending;

    public PlaylistItemComparator(PlaylistManager playlist) {
        this.playlist = playlist;
        // The only constructor fixes ascending to true, so instances built here never take the
        // descending branch in compare.
        this.ascending = true;
    }

    @Override
    public final int compare(Object o, Object o2) {
        PlaylistItem a = (PlaylistItem) o;
        PlaylistItem b = (PlaylistItem) o2;

        Long tsA = PlaylistItemComparator.this.playlist.cache.getAddedTime(a.articleMetaData.threeQdataId);
        Long tsB = PlaylistItemComparator.this.playlist.cache.getAddedTime(b.articleMetaData.threeQdataId);
        // Example: added times of 1000 and 2000 give a negative result, which places the first
        // item earlier.
        return ascending ? tsA.compareTo(tsB) : tsB.compareTo(tsA);
    }
}
