/*
 * Wraps one session as a list row model. It reports view type 1 and creates a SessionViewHolder,
 * whose bind reads the wrapped session to fill in the row title and to tag the row's close icon
 * with this item.
 */
package devicelimit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

public final class SessionItem extends ModelListAdapter.ListItemModel {

    public final Session session;

    public SessionItem(Session session) {
        this.session = session;
    }

    @Override
    public int getViewType() {return 1;}

    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new SessionViewHolder(adapter, parent);
    }
}
