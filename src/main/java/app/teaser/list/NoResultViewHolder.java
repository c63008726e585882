/*
 * Shows the fixed no-result row. Its layout holds all the content, so bind only casts the item,
 * and the cast throws ClassCastException for an item that is not a SeparatorItem.
 */
package app.teaser.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.SeparatorItem;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public class NoResultViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public NoResultViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_no_result, parent, false));
    }

    @Override
    public void bind(ListItemModel obj, int position) {
        SeparatorItem model = (SeparatorItem) obj;
    }
}
