/*
 * Sends the picked local edition's id and title to the item's presenter when the spinner moves to
 * a real edition.
 */
package app.teaser.list;

import android.view.View;
import android.widget.AdapterView;

import app.list.items.LocalEditionsGridItem;

public class LocalSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LocalBoxViewHolder holder;
    public final int selectedIndex;
    public final LocalEditionsGridItem model;

    public LocalSpinnerSelectionListener(LocalBoxViewHolder holder, int selectedIndex, LocalEditionsGridItem model) {
        this.holder = holder;
        this.selectedIndex = selectedIndex;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips the bind-time index and the placeholder, whose position equals the adapter's
        // count; any other position is used directly as an index into localEditions.
        if (position != (int) selectedIndex && position != holder.adapter.getCount()) {
            String localId = model.localEditions.get(position).id;
            String localName = model.localEditions.get(position).title;
            model.presenter.postLocation(localId, localName);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
