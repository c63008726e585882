/*
 * Copies a tooltip's hdl and text into a row built by WelcomeMessageHolder under view type 23, and
 * keeps the main view model for that holder.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.main.viewmodel.MainViewModel;
import app.teaser.list.WelcomeMessageHolder;

public final class PlainToolTipItem extends ListItemModel {
    public final MainViewModel presenter;
    public final String hdl;
    public final String text;
    /** Rows shown for this message; emptied when the user closes it. */
    public final java.util.ArrayList<Object> arrayList = new java.util.ArrayList<>();
    
    /**
     * Inside this constructor, the parameter named MainViewModel shadows the class name. It is the
     * instance stored in presenter.
     */
    public PlainToolTipItem(ConfigToolTip tip, MainViewModel MainViewModel) {
        this.hdl = tip.hdl;
        this.text = tip.text;
        // The tip object itself is not kept. Only its two strings are copied at construction.
        this.presenter = MainViewModel;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new WelcomeMessageHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 23;
    }
}
