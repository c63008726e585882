/*
 * Wraps one ad and its menu context as a list row. The adapter groups rows by view type 9 and asks
 * this item for an AdRectangleViewHolder. That holder is the only one built here that receives
 * model data (the ad) through its constructor.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.teaser.list.AdRectangleViewHolder;

public final class AdItem extends ListItemModel {
    public final Ad ad;
    public final String identifier;
    public final ConfigMenuRessort configMenuRessort;
    public final String label2;
    
    public AdItem(final Ad ad, final String identifier,
                  final ConfigMenuRessort configMenuRessort, final String label, final String label2) {
        this.ad = ad;
        this.identifier = identifier;
        this.configMenuRessort = configMenuRessort;
        this.label2 = label2;
        // label is the field inherited from ListItemModel. label2 is stored next to it, and this
        // class does not read it again.
        this.label = label;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new AdRectangleViewHolder(adapter, parent, ad);
    }
    
    @Override public int getViewType() {
        // Each item class in this package returns its own number, and RecyclerView reuses holders
        // only between rows of the same view type.
        return 9;
    }
    
}
