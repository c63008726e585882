/*
 * Carries no data. Its row is built by NoResultViewHolder under view type 8, and the inherited
 * label is not set here.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.teaser.list.NoResultViewHolder;

public final class SeparatorItem extends ListItemModel {

    public SeparatorItem() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new NoResultViewHolder(adapter, parent);
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
