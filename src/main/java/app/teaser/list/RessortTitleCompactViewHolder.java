/*
 * Shows a text item's text as a ressort title in the compact title layout. bind only replaces the
 * text, so a reused row keeps nothing from its previous item except the views themselves.
 */
package app.teaser.list;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.TextItem;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public final class RessortTitleCompactViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public final TextView titleView;

    public RessortTitleCompactViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_title2, parent, false));
        titleView = itemView.findViewById(R.id.ressort_title);
    }

    @Override
    public void bind(ListItemModel obj, int position) {
        TextItem model = (TextItem) obj;
        titleView.setText(model.text);
    }
}
