/*
 * Holds one text for a ressort title row built by RessortTitleViewHolder under view type 7.
 * TextItem is the compact version under view type 4.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.teaser.list.RessortTitleViewHolder;

public final class SubtitleItem extends ListItemModel {
    public final String text;
    
    public SubtitleItem(final String text, final String label) {
        this.text = text;
        // label is the field inherited from ListItemModel.
        this.label = label;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new RessortTitleViewHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 7;
    }

}
