/*
 * Holds the data for the headline row of local editions (view type 3, LocalBoxHeadlineViewHolder).
 * It stores the title, the editions list, the main view model and the name of the selected
 * edition.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import app.teaser.list.LocalBoxHeadlineViewHolder;

import java.util.List;

public final class LocalEditionsItem extends ListItemModel {
    public final String title;
    public final String selectedName;
    public final List<ConfigLocalEdition> localEditions;
    public final MainViewModel presenter;
    
    public LocalEditionsItem(final String title, final List<ConfigLocalEdition> localEditions,
                             final MainViewModel presenter, final String selectedName, final String label) {
        this.localEditions = localEditions;
        this.title = title;
        this.presenter = presenter;
        // A null selectedName becomes the empty string, so code reading this field never meets
        // null. For example, passing null and then comparing against an edition name simply finds
        // no match.
        this.selectedName = selectedName != null? selectedName : "";
        this.label = label;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new LocalBoxHeadlineViewHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        // This is a separate type from LocalEditionsGridItem (10), so the two layouts never share
        // holders.
        return 3;
    }
}
