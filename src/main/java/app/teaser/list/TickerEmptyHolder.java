/*
 * Shows the "no ticker content" row. Title, text and button labels come from the first entry of
 * the item's config tickerEmpty list, and the button passes the item to the presenter's ticker
 * handler.
 */
package app.teaser.list;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.TickerEmpty;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import app.list.items.ConfigItem;
import app.c1login.AppHelper;

import de.svz.R;

public final class TickerEmptyHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder {

    public static final int TYPE = 0;

    public final TextView title;
    public final TextView text;
    public final TextView chooseTopicsButton;

    public TickerEmptyHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_ticker_no_content, parent, false));

        this.title = itemView.findViewById(R.id.title);
        this.text = itemView.findViewById(R.id.text);
        this.chooseTopicsButton = itemView.findViewById(R.id.button_chose_topics);
    }

    @Override
    public void bind(ModelListAdapter.ListItemModel v_, int i) {
        ConfigItem v = (ConfigItem) v_;

        // An empty tickerEmpty list leaves the layout's default texts in place.
        if (!AppHelper.isEmptyCollection(v.config.tickerEmpty)) {
            // Only the first entry is used; any further entries are ignored.
            TickerEmpty tickerEmptyHolder = v.config.tickerEmpty.get(0);
            // Each text is replaced only when non-null, so a missing field keeps whatever the view
            // already shows.
            if (tickerEmptyHolder.getH1() != null) {
                title.setText(tickerEmptyHolder.getH1());
            }

            if (tickerEmptyHolder.getTxt() != null) {
                text.setText(tickerEmptyHolder.getTxt());
            }

            if (tickerEmptyHolder.getBtn() != null) {
                chooseTopicsButton.setText(tickerEmptyHolder.getBtn());
            }
        }

        // The listener is set even when no config texts were found.
        chooseTopicsButton.setOnClickListener(view -> {
            v.presenter.handleTickerEvent(v);
        });


    }
}
