/*
 * Routes a player control click to the owning fragment's play service by action: 0 rewinds, 1
 * toggles between pausing and playing the presenter's current item, and any other value calls
 * onPlaybackProgress.
 */
package app.audioplayer;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.services.NexxPlayService;

import tv.calbeto.android.play.CurrentPlaybackState;

public final class PlayerControlClickListener implements View.OnClickListener {

    public final int action;
    public final AudioPlayerFragment owner;

    public PlayerControlClickListener(AudioPlayerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // jump back 15 seconds, not before the start
                NexxPlayService service = owner.presenter.getPlayService();
                if (service == null) {
                    break;
                }
                CurrentPlaybackState playbackState = service.player.getCurrentPlaybackState();
                // Without a playback state there is no position to rewind from, so the click does
                // nothing.
                if (playbackState != null) {
                    float currentPos = playbackState.getCurrentTime();
                    // Example: at 40.0 s the target is 25.0; at 10.0 s it would be -5.0, so the
                    // seek goes to 0 instead.
                    float targetPos = currentPos - 15;
                    if (targetPos >= 0) {
                        service.player.seekTo(targetPos);
                    } else {
                        service.player.seekTo(0);
                    }
                }
                break;
            case 1:
                // playbackEnabled is read as the playing flag: when it is set, playback is paused;
                // otherwise the current item is played, and a null current item leaves the click
                // without effect.
                boolean isPlaying = owner.presenter.getPlayService().playlist.playbackEnabled;
                PlaylistItem playlistItem = owner.presenter.getCurrentItem();
                if (isPlaying) {
                    owner.presenter.getPlayService().pausePlayback();
                } else if (playlistItem != null) {
                    owner.presenter.getPlayService().playItem(playlistItem);
                }
                break;
            default:
                owner.presenter.getPlayService().onPlaybackProgress();
                break;
        }
    }
}
