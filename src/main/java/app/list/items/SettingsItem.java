/*
 * Holds a title, a font size, the config, the main view model and a FontSizeStore for a settings
 * row under view type 18. Every field is non-final and public, so the values can be changed after
 * construction.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import steps.FontSizeStore;
import app.teaser.list.WebviewTeaserViewHolder;

public final class SettingsItem extends ListItemModel {
    public String title;
    public float fontSize;
    public MainViewModel presenter;
    public Config config;
    public FontSizeStore settingsListener;

    public SettingsItem(String title, float fontSize, MainViewModel presenter, Config config, FontSizeStore settingsListener, String label) {
        this.title = title;
        this.fontSize = fontSize;
        this.presenter = presenter;
        this.config = config;
        this.settingsListener = settingsListener;
        this.label = label;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        // This is the only item in this package that passes itself to its holder. The holder
        // therefore gets this instance directly rather than reading it through the adapter.
        return new WebviewTeaserViewHolder(adapter, parent, this);
    }

    @Override
    public int getViewType() {
        // This type is separate from the ConfigItem type (20), even though both carry the same
        // Config.
        return 18;
    }

}
