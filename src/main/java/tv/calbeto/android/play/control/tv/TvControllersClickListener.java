/*
 * Turns an Android view click into a call on one of two static TvControllersView handlers. The
 * handler is chosen by the mode fixed at construction, and it gets the owning view, the layout
 * click listener and the clicked view.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllersClickListener implements View.OnClickListener {
    public final int mode;
    public final TvControllersView controllersView;
    public final NexxLayout.OnClickListener clickListener;

    public TvControllersClickListener(TvControllersView view, NexxLayout.OnClickListener listener, int mode) {
        this.mode = mode;
        controllersView = view;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only mode 0 reaches the rack handler; every other value, not just 1, falls to the
        // history handler.
        switch (mode) {
            case 0:
                TvControllersView.onRackClick(controllersView, clickListener, view);
                break;
            default:
                TvControllersView.onHistoryClick(controllersView, clickListener, view);
        }
    }
}
