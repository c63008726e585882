/*
 * Carries the app config and the main view model to a row built by TickerEmptyHolder under view
 * type 20.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import app.teaser.list.TickerEmptyHolder;

public final class ConfigItem  extends ListItemModel {
    public final Config config;
    public final MainViewModel presenter;


    public ConfigItem(MainViewModel presenter, Config config) {
        this.presenter = presenter;
        this.config = config;
        // The label is set to the empty string, since the constructor takes none.
        this.label = "";
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new TickerEmptyHolder(adapter, parent);
    }

    @Override
    public int getViewType() {
        return 20;
    }

}
