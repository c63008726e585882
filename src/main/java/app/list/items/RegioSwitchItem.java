/*
 * Copies the heading and two button texts from a RegioSwitch into a row built by
 * RegionSwitchHolder under view type 21, and keeps the main view model with them.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.RegioSwitch;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import app.teaser.list.RegionSwitchHolder;

public final class RegioSwitchItem  extends ListItemModel {
    public final MainViewModel presenter;
    public final String heading;
    public final String button1Text;
    public final String button2Text;

    public RegioSwitchItem(RegioSwitch regioSwitch, MainViewModel MainViewModel) {
        // The three getters are read once, here. A later change to the RegioSwitch object does not
        // reach this item.
        this.heading = regioSwitch.getH1();
        this.button1Text= regioSwitch.getBtn1();
        this.button2Text = regioSwitch.getBtn2();
        // The parameter named MainViewModel shadows the class name and is stored as presenter.
        this.presenter = MainViewModel;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new RegionSwitchHolder(adapter, parent);
    }

    @Override
    public int getViewType() {
        return 21;
    }
}
