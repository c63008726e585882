/*
 * Copies a tooltip's headline, text and link into a row built by UpdateAppViewHolder under view
 * type 22. It keeps the main view model so the row can close itself.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import app.teaser.list.UpdateAppViewHolder;

public final class ToolTipItem extends ListItemModel {
    public final MainViewModel presenter;
    public final String hdl;
    public final String text;
    public final String linkText;
    public final String linkUrl;
    
    public ToolTipItem(ConfigToolTip tip, MainViewModel MainViewModel) {
        this.hdl = tip.hdl;
        this.text = tip.text;
        // linkText is filled from lnkText and linkUrl from lnkAndroid. The tip itself is not kept.
        this.linkText = tip.lnkText;
        this.linkUrl = tip.lnkAndroid;
        // The parameter named MainViewModel shadows the class name and is stored as presenter.
        this.presenter = MainViewModel;
    }
    
    /** The close button of the update notice: hides the notice like the welcome message. */
    public void onCloseClicked() {
        // presenter must be non-null by the time the button is clicked. The constructor stores it
        // without a check.
        presenter.setWelcomeMessageVisible(false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new UpdateAppViewHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 22;
    }
}
