/*
 * Holds a title, the list of local editions and the main view model for a grid row.
 * LocalBoxViewHolder builds that row under view type 10.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import app.teaser.list.LocalBoxViewHolder;

import java.util.List;

public final class LocalEditionsGridItem  extends ListItemModel {
    public final String title;
    /**
     * The list reference is stored as given, so changes made to it later by the caller show up in
     * this item.
     */
    public final List<ConfigLocalEdition> localEditions;
    public final MainViewModel presenter;

    public LocalEditionsGridItem(final String title, final List<ConfigLocalEdition> localEditions,
                                 final MainViewModel presenter, final String selectedName, final String label) {
        this.localEditions = localEditions;
        this.title = title;
        this.presenter = presenter;
        // label is the field inherited from ListItemModel.
        this.label = label;
    }
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new LocalBoxViewHolder(adapter, parent);
    }

    @Override
    public int getViewType() {
        // This is a separate type from LocalEditionsItem (3), even though both carry a list of
        // editions.
        return 10;
    }
}
