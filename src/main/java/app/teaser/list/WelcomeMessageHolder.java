/*
 * Binds a dismissible welcome message row. The headline is shown as plain text and the description
 * is rendered from HTML. The close button clears the item's list and tells the presenter to hide
 * the welcome message.
 */
package app.teaser.list;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import app.list.items.PlainToolTipItem;

import de.svz.R;

public final class WelcomeMessageHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder {

    public static final int TYPE = 0;

    public final ViewGroup parent;

    public final TextView title;
    public final TextView description;
    public final ImageView closeButton;

    public WelcomeMessageHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_welcome_message, parent, false));
        this.parent = parent;

        title = itemView.findViewById(R.id.welcome_title);
        description = itemView.findViewById(R.id.welcome_desc);
        closeButton = itemView.findViewById(R.id.welcome_close_btn);
    }

    @Override
    public void bind(final ModelListAdapter.ListItemModel item_, int i) {
        final PlainToolTipItem item = (PlainToolTipItem) item_;
        title.setText(item.hdl);
        // The description is parsed as HTML, while the headline is set as-is.
        description.setText(Html.fromHtml(item.text));
        closeButton.setOnClickListener(view -> {
            // The item's list is emptied before the presenter is told to hide the message.
            item.arrayList.clear();
            item.presenter.setWelcomeMessageVisible(false);
        });
    }

}
