/*
 * Feeds the playlist RecyclerView from the items list: entries that are PlaylistItem get a track
 * row tied to the shared presenter, and any other entry gets a no-track placeholder row. The view
 * type from getItemViewType decides which holder onCreateViewHolder builds, and onBindViewHolder
 * binds data only into track rows.
 */
package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.svz.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter2 extends RecyclerView.Adapter {

    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    public LayoutInflater inflater = null;
    public List<PlaylistEntry> items = new ArrayList<>();
    public PlaylistTracksPresenter presenter;

    public PlaylistAdapter2(PlaylistTracksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 marks a track entry and 0 a placeholder; onCreateViewHolder relies on these same
        // two values.
        PlaylistEntry entry = items.get(position);
        if (entry instanceof PlaylistItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistTrackViewHolder) {
            PlaylistItem playlistItem = (PlaylistItem) items.get(position);
            ((PlaylistTrackViewHolder) holder).bind(playlistItem);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.view_playlist_no_track, parent, false);
            return new NoTrackViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_playlist_track, parent, false);
            return new PlaylistTrackViewHolder(view, presenter);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
