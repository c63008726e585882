/*
 * Updates a playlist row's play/pause icon whenever the observed boolean changes: the pause icon
 * appears only when the item playing at bind time shares this row's threeQdataId and the value is
 * true, and otherwise the play icon is shown.
 */
package app.playlist;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.svz.R;

public final class PlayPauseObserver implements Observer {

    public final PlaylistTrackViewHolder holder;
    /**
     * Captured when the row was bound and not re-read later, so it can be null when nothing was
     * playing.
     */
    public final PlaylistItem playingItem;
    public final PlaylistItem currentItem;

    public PlayPauseObserver(PlaylistTrackViewHolder holder, PlaylistItem playingItem, PlaylistItem currentItem) {
        this.holder = holder;
        this.playingItem = playingItem;
        this.currentItem = currentItem;
    }

    @Override
    public final void onChanged(Object v) {
        Boolean isPlaying = (Boolean) v;
        int imageRes = playingItem != null
                && playingItem.articleMetaData.threeQdataId.equals(currentItem.articleMetaData.threeQdataId)
                && isPlaying.booleanValue()
                ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play;
        holder.playPauseButton.setImageResource(imageRes);
    }
}
