/*
 * Receiver for the "player_finished" local broadcast, registered by the fragment in onResume. A
 * non-empty playlistItem extra marks that item as finished and disables both skip buttons.
 */
package app.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.svz.R;

public final class PlayerFinishedReceiver extends BroadcastReceiver {
    public final AudioPlayerView fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra("playlistItem");
        // The stored id drives the cleanup in onDestroyView; skip clicks are removed and the icons
        // switch to disabled drawables.
        if (extra != null && !extra.isEmpty()) {
            AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) fragment;
            audioPlayerFragment.finishedItemId = extra;
            audioPlayerFragment.nextView.setOnClickListener(null);
            audioPlayerFragment.nextView.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_next_disabled));
            audioPlayerFragment.prevView.setOnClickListener(null);
            audioPlayerFragment.prevView.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_back_disabled));
        }
    }

    public PlayerFinishedReceiver(AudioPlayerView fragment) {
        this.fragment = fragment;
    }
}
