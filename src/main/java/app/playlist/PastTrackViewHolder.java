/*
 * Caches the title text, options icon and options menu container of a recently heard track row.
 * They are looked up once when the holder is created, so later binding can reuse them without
 * further lookups.
 */
package app.playlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.svz.R;

public final class PastTrackViewHolder extends RecyclerView.ViewHolder {
    public ImageView optionsIcon;
    public ViewGroup optionsMenu;
    public TextView titleView;

    public PastTrackViewHolder(View itemView) {
        super(itemView);
        this.optionsIcon = (ImageView) itemView.findViewById(R.id.ivOptions);
        this.optionsMenu = (ViewGroup) itemView.findViewById(R.id.menuOptions);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
    }
}
