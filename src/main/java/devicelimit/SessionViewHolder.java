/*
 * Renders one session row. It shows the device name, or a fallback built from the session id when
 * the name is null. It tags the red close icon with its SessionItem so that a click tells the
 * presenter which session to terminate. The click listener is read from the adapter once, at
 * construction, and reused on every bind.
 */
package devicelimit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import de.svz.R;

public final class SessionViewHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder {


    public final TextView titleView;
    public final View redCloseView;
    public View.OnClickListener clickListener;

    public SessionViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_devicelimit, parent, false));
        this.titleView = (TextView)this.itemView.findViewById(R.id.title);
        this.redCloseView = this.itemView.findViewById(R.id.red_close);
        this.clickListener = adapter.itemClickListener;
    }

    @Override
    public void bind(ModelListAdapter.ListItemModel model, int position) {

        SessionItem sessionItem = (SessionItem)model;

        String deviceName = sessionItem.session.deviceName;

        // The device name is used when it is present; otherwise the fallback label ends with the
        // session id.
        if(deviceName != null) {
            this.titleView.setText(deviceName);
        } else {
            this.titleView.setText("Unbekanntes Gerät - SessionId: " + sessionItem.session.sessionId);
        }

        // The tag is set again on every bind because recycled holders are reused for other
        // sessions; a stale tag would terminate the wrong session.
        this.redCloseView.setTag(sessionItem);
        this.redCloseView.setOnClickListener(this.clickListener);

    }

}
