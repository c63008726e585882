/*
 * Reloads the recently heard list by calling refreshItems on its presenter whenever the
 * playlist_updated broadcast it is registered for arrives.
 */
package app.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlaylistUpdateReceiver extends BroadcastReceiver {
    public final PlaylistPresenter presenter;

    public PlaylistUpdateReceiver(PlaylistPresenter playlistPresenter) {
        this.presenter = playlistPresenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.presenter.refreshItems();
    }
}
