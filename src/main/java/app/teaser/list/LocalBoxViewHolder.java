/*
 * Fills a spinner with the item's local edition titles plus one trailing placeholder. It then
 * selects the edition whose id matches the item's title, or the placeholder. LocalSpinnerAdapter
 * reports one entry fewer than it holds, which hides the placeholder from the drop-down while code
 * can still select it. A LocalSpinnerSelectionListener built with the chosen index handles later
 * picks.
 */
package app.teaser.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.list.items.LocalEditionsGridItem;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public class LocalBoxViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public final Spinner localSpinner;
    public final LocalSpinnerAdapter adapter;


    public LocalBoxViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_localbox, parent, false));
        localSpinner =  itemView.findViewById(R.id.spinner_local);
        this.adapter = new LocalSpinnerAdapter(parent.getContext());
        this.adapter.setDropDownViewResource(R.layout.item_local_spinner_dropdown);
    }

    @Override
    public void bind(ListItemModel obj, int position) {
        LocalEditionsGridItem model = (LocalEditionsGridItem) obj;
        int selectedIndex = -1;
        int index = 0;

        // The adapter lives as long as the holder and is refilled on every bind, so old titles are
        // removed first.
        adapter.clear();

        for (ConfigLocalEdition configLocal : model.localEditions) {
            adapter.add(configLocal.title);
            if (model.title != null) {
                if (configLocal.id.contentEquals(model.title)) {
                    selectedIndex = index;
                }
            }
            index++;
        }

        adapter.add("Lokaltitel w\u00e4hlen"); // placeholder, hidden in pull down
        localSpinner.setAdapter(adapter);
        int sindex = selectedIndex;

        // Example: three editions and no match give four stored entries; getCount() returns 3,
        // which is the placeholder's position, so the placeholder is selected.
        if (sindex <= -1) {
            sindex = adapter.getCount(); //set to placeholder label
        }
        localSpinner.setSelection(sindex);

        // The listener gets the bind-time index, so a report of that same selection posts nothing.
        localSpinner.setOnItemSelectedListener(new LocalSpinnerSelectionListener(this, sindex, model));

    }

    /**
     * we used custom adapter instead of default spinner adapter to:
     * 1 - hide last item (placeholder label) from drop down
     * 2 - set this item as selected spinner value
     */
    public static final class LocalSpinnerAdapter extends ArrayAdapter<String> {
        /** The edition chooser that shows this adapter, closed once an edition is picked. */
        public android.app.Dialog chooser;

        LocalSpinnerAdapter(Context context) {
            super(context, R.layout.spinner_item_localbox_ressort_title);
        }

        /**
         * Does nothing while no chooser is set.
         */
        public void dismiss() {
            if (chooser != null) chooser.dismiss();
        }

        @Override
        public int getCount() {
            // Hides the last added entry, the placeholder, from the drop-down; an empty adapter
            // returns -1.
            return super.getCount() - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            View view =  super.getView(position, convertView, parent);
            // The position equal to getCount() is the placeholder, which the closed spinner draws
            // in grey.
            if(position == getCount()){
                TextView tw = view.findViewById(android.R.id.text1);
                tw.setTextColor(ContextCompat.getColor(getContext(), R.color.hh_gray));
            }

            return view;
        }
    }
}
