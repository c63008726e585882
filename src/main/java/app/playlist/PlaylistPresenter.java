/*
 * Copies the recently heard list from the PlaylistManager singleton into the fragment's adapter,
 * and owns the broadcast receiver that triggers those refreshes.
 */
package app.playlist;

import com.fenrevia.noz_shz.App;

import java.util.ArrayList;

import app.audioplayer.PlaylistManager;

import mvp.MvpPresenter;

public final class PlaylistPresenter implements MvpPresenter<PastTracksView> {
    public PlaylistUpdateReceiver receiver;
    public PastTracksView view;

    @Override
    public final void detach() {
        PlaylistUpdateReceiver playlistUpdateReceiver = this.receiver;
        if (playlistUpdateReceiver != null) {
            App.instance.unregisterLocalReceiver(playlistUpdateReceiver);
            this.receiver = null;
        }
    }

    public final void refreshItems() {
        PlaylistManager playlistManager = PlaylistManager.INSTANCE;
        ArrayList<PlaylistEntry> arrayList = new ArrayList<>();
        // An empty history becomes a single placeholder entry, so the adapter shows one no-track
        // row instead of an empty list.
        if (playlistManager.recentlyHeard.isEmpty()) {
            arrayList.add(new PlaceholderItem());
        } else {
            arrayList.addAll(playlistManager.recentlyHeard);
        }
        // view must already be set to a PlaylistPastTracksFragment, because it is cast directly to
        // reach the adapter.
        PlaylistAdapter playlistAdapter = ((PlaylistPastTracksFragment) this.view).adapter;
        playlistAdapter.items = arrayList;
        playlistAdapter.notifyDataSetChanged();
    }
}
