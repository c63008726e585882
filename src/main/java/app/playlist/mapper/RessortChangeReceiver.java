package app.playlist.mapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the page without ads if the broadcast names the presenter's ressort
 */
public final class RessortChangeReceiver extends BroadcastReceiver {
    /**
     * Reloads the presenter's page from the cloud without ads when the broadcast names its
     * ressort.
     */
    public final RessortPresenter presenter;

    public RessortChangeReceiver(RessortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        // compare with the send request, as it returns by intent
        String requestID = data.getStringExtra("ressortId");
        // The broadcast must carry a "ressortId" extra, or this fails with a null reference; the
        // match ignores case.
        if (requestID.equalsIgnoreCase(presenter.ressortId)) {
            String resort = presenter.ressortId;
            // Turns ads off for just the next page build, which turns them back on.
            presenter.adsEnabled = false;
            presenter.reload();
        }
    }
}
