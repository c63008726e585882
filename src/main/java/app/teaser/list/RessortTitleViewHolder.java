/*
 * Shows a subtitle item's text as a ressort title in the full title layout. Only the layout and
 * item type differ from the compact title holder, and bind only replaces the text.
 */
package app.teaser.list;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.SubtitleItem;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public final class RessortTitleViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public final TextView titleView;

    public RessortTitleViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_title, parent, false));
        titleView = itemView.findViewById(R.id.ressort_title);
    }

    @Override
    public void bind(ListItemModel obj, int position) {
        SubtitleItem model = (SubtitleItem) obj;
        titleView.setText(model.text);
    }
}
