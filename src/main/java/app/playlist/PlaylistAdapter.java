/*
 * Shows recently heard tracks in a RecyclerView using two row types. PlaylistItem entries become
 * past-track rows, and any other entry, such as a placeholder, becomes the no-track row. The owner
 * replaces the list wholesale and then calls notifyDataSetChanged. Each bound row sends its
 * options icon clicks to the listener given at construction and stores its item in the icon's tag,
 * where that listener reads it back.
 */
package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audioplayer.PlaylistManager;

import de.svz.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    public View.OnClickListener clickListener;
    public LayoutInflater inflater = null;
    /**
     * Starts empty, so getItemCount is 0 before the first refresh.
     */
    public List<PlaylistEntry> items = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public PlaylistAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        String label = PlaylistManager.appLabel;
    }

    @Override
    public final int getItemViewType(int i) {
        if (this.items.get(i) instanceof PlaylistItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The inflater is created lazily from the first parent's context and reused for later
        // rows.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        // View type 0 maps to the no-track layout; any other value gets the past-track layout.
        if (i == 0) {
            view = this.inflater.inflate(R.layout.view_playlist_no_track, viewGroup, false);
            return new NoTrackViewHolder(view);
        }
        view = this.inflater.inflate(R.layout.view_playlist_past_track, viewGroup, false);
        return new PastTrackViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof PastTrackViewHolder) {
            PastTrackViewHolder pastTrackViewHolder = (PastTrackViewHolder) viewHolder;
            PlaylistItem playlistItem = (PlaylistItem) this.items.get(i);
            View.OnClickListener listener = this.clickListener;
            // A null entry leaves the recycled row's previous title, listener and tag in place.
            if (playlistItem != null) {
                pastTrackViewHolder.titleView.setText(playlistItem.articleMetaData.title);
                pastTrackViewHolder.optionsIcon.setOnClickListener(listener);
                pastTrackViewHolder.optionsIcon.setTag(playlistItem);
            }
        }
    }
}
