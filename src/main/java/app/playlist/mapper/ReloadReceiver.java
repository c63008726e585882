/*
 * On any broadcast it receives, this receiver asks the RessortFragment's list adapter to refresh
 * its items; RessortPresenter keeps it and unregisters it in detachView.
 */
package app.playlist.mapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

public final class ReloadReceiver extends BroadcastReceiver {
    public final RessortView view;

    public ReloadReceiver(RessortView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        // Refresh the list items
        ModelListAdapter modelListAdapter = ((RessortFragment) view).adapter;
        // The adapter may not exist yet, in which case the broadcast is ignored.
        if (modelListAdapter != null) {
            modelListAdapter.refresh();
        }
    }
}
