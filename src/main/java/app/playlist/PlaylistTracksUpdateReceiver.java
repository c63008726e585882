/*
 * Rebuilds the current playlist's list whenever a playlist_updated broadcast arrives. It reads the
 * items from the presenter's PlaylistManager and replaces the adapter's contents.
 */
package app.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistTracksUpdateReceiver extends BroadcastReceiver {
    public final PlaylistTracksView owner;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // owner must be a PlaylistTracksFragment, because it is cast to reach the presenter.
        PlaylistTracksPresenter playlistTracksPresenter = ((PlaylistTracksFragment) this.owner).presenter;
        List<PlaylistItem> list = playlistTracksPresenter.cache.playlist;
        ArrayList<PlaylistEntry> arrayList = new ArrayList<>();
        // An empty playlist becomes one placeholder entry, so the list is never left with zero
        // entries.
        if (list.isEmpty()) {
            arrayList.add(new PlaceholderItem());
        } else {
            arrayList.addAll(list);
        }
        PlaylistAdapter2 playlistAdapter2 = ((PlaylistTracksFragment) playlistTracksPresenter.view).adapter;
        playlistAdapter2.items = arrayList;
        playlistAdapter2.notifyDataSetChanged();
    }

    public PlaylistTracksUpdateReceiver(PlaylistTracksView playlistTracksView) {
        this.owner = playlistTracksView;
    }
}
