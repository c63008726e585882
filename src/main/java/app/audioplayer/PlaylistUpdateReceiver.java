/*
 * Receiver for the "playlist_updated" local broadcast, registered in onResume. It refreshes the
 * player's track display through the fragment it was built with.
 */
package app.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlaylistUpdateReceiver extends BroadcastReceiver {
    public final AudioPlayerView fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Nothing to show while the playlist is empty
        if (!PlaylistManager.INSTANCE.isPlaylistEmpty())
            ((AudioPlayerFragment) fragment).updateTrackInfo();
    }

    public PlaylistUpdateReceiver(AudioPlayerView fragment) {
        this.fragment = fragment;
    }
}
