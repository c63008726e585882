/*
 * Binds a two-button region switch row. The heading and both button labels come from the
 * RegioSwitchItem, and the shared LoadState flag decides which side is drawn as selected. Only the
 * button for the unselected side gets a click listener. That click fires a property change through
 * the item's presenter asking for the home bottom-navigation page to reload.
 */
package app.teaser.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.RegioSwitchItem;
import app.playlist.mapper.PageType;
import app.c1login.LoadState;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import de.svz.R;

public final class RegionSwitchHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder {

    public static final int TYPE = 0;

    public final ViewGroup parent;
    public final TextView title;
    public final TextView leftRegion;
    public final TextView rightRegion;

    public final View leftSelection;
    public final View rightSelection;

    public final LoadState regionState;

    public RegionSwitchHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_regioswitch, parent, false));
        this.parent = parent;

        title = itemView.findViewById(R.id.title);
        leftRegion = itemView.findViewById(R.id.leftRegion);
        leftSelection = itemView.findViewById(R.id.leftSelection);
        rightRegion = itemView.findViewById(R.id.rightRegion);
        rightSelection = itemView.findViewById(R.id.rightSelection);

        // LoadState.INSTANCE is one shared object, so the region flag is read fresh on each bind
        // rather than stored per holder.
        regionState = LoadState.INSTANCE;

    }

    @Override
    public void bind(ModelListAdapter.ListItemModel item, int position) {
        RegioSwitchItem regioSwitchItem = (RegioSwitchItem) item;
        title.setText(regioSwitchItem.heading);

        boolean isRegionA = regionState.isAlternateHome();

        leftRegion.setText(regioSwitchItem.button1Text);
        rightRegion.setText(regioSwitchItem.button2Text);

        // Alternate home active: the right marker shows and the left button switches. Otherwise
        // the left marker shows and the right button switches.
        if (isRegionA) {
            leftSelection.setVisibility(View.GONE);
            rightSelection.setVisibility(View.VISIBLE);
            leftRegion.setOnClickListener(v -> {
                refreshBottomNavi(regioSwitchItem);
            });
        } else {
            leftSelection.setVisibility(View.VISIBLE);
            rightSelection.setVisibility(View.GONE);
            rightRegion.setOnClickListener(view -> {
                refreshBottomNavi(regioSwitchItem);
            });

        }

    }

    public final void refreshBottomNavi(RegioSwitchItem model) {
        timber.log.Timber.d("RELOAD %s", regionState.isAlternateHome());
        // With null as the old value the event is always delivered, because PropertyChangeSupport
        // only suppresses a change when old and new are both non-null and equal.
        model.presenter.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAction", null, PageType.HOME_BOTTOM_NAVI);
    }
}
