/*
 * Holds one text for a compact ressort title row built by RessortTitleCompactViewHolder under view
 * type 4. SubtitleItem is the larger version under view type 7.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.teaser.list.RessortTitleCompactViewHolder;

public final class TextItem  extends ListItemModel {
    public final String text;
    
    public TextItem(final String text, final String label) {
        this.text = text;
        // label is the field inherited from ListItemModel.
        this.label = label;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new RessortTitleCompactViewHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 4;
    }
    
    
}
