/*
 * Shows a local-box header row with the selected edition's name and the current edition title.
 * Tapping the title sends a click event with the spinner adapter and the item's editions to an
 * app-wide relay. bind rebuilds the title list and selectedIndex from the item on every call.
 */
package app.teaser.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.LocalEditionsItem;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

import java.util.ArrayList;


public class LocalBoxHeadlineViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public final TextView headlineView;
    public final TextView spinnerTitle;
    public LocalBoxViewHolder.LocalSpinnerAdapter adapter;
    public LocalEditionsItem model;
    public ArrayList titles = new ArrayList<>();
    /**
     * Reset on every bind, so it only ever refers to the current item's editions.
     */
    public int selectedIndex = -1;

    public LocalBoxHeadlineViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_localbox2, parent, false));
        this.adapter = new LocalBoxViewHolder.LocalSpinnerAdapter(parent.getContext());
        spinnerTitle = itemView.findViewById(R.id.spinner_local_title);
        headlineView = itemView.findViewById(R.id.localbox_headline);
    }

    @Override
    public void bind(ListItemModel obj, int position) {
        model = (LocalEditionsItem) obj;
        int index = 0;
        selectedIndex = -1;

        if (model.selectedName != null && !model.selectedName.isEmpty()) {
            headlineView.setVisibility(View.VISIBLE);
            headlineView.setText(model.selectedName);
        } else {
            // INVISIBLE keeps the headline's space, so the row height stays the same when no name
            // is set.
            headlineView.setVisibility(View.INVISIBLE);
        }

        // The lambda reads the model field at tap time, so it always sends the editions of the
        // item bound last.
        spinnerTitle.setOnClickListener(v -> App.instance.getApplicationComponent().getDataModule().getLocalBoxClickRelay().accept(new LocalBoxClickEvent(adapter, model.localEditions)));

        // Cleared first, so a reused row shows no title when no edition matches.
        spinnerTitle.setText("");
        titles.clear();
        for (ConfigLocalEdition configLocal : model.localEditions) {
            titles.add(configLocal.title);
            if (model.title != null) {
                // An edition matches when its id equals the item's title field, and with duplicate
                // ids the last match wins; for example, ids "a", "b", "a" with title "a" give
                // index 2.
                if (configLocal.id.contentEquals(model.title)) {
                    selectedIndex = index;
                }
            }
            index++;
        }

        // The index is taken from this bind's list, so it is within the new list's size.
        if (selectedIndex > -1) {
            spinnerTitle.setText((CharSequence) titles.get(selectedIndex));
        }

    }
}
