/*
 * Holds the inflated row shown when a playlist has no tracks; it binds no fields.
 */
package app.playlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NoTrackViewHolder extends RecyclerView.ViewHolder {
    public NoTrackViewHolder(View view) {
        super(view);
    }
}
