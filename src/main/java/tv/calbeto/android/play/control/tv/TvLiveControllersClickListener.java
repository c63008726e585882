/*
 * Sends an Android click to one of two static TvLiveControllersView handlers, history or captions,
 * chosen by the mode fixed at construction. The live controllers view, the layout click listener
 * and the clicked view are passed through unchanged.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvLiveControllersClickListener implements View.OnClickListener {
    public final int mode;
    public final TvLiveControllersView liveControllersView;
    public final NexxLayout.OnClickListener clickListener;

    public TvLiveControllersClickListener(TvLiveControllersView view, NexxLayout.OnClickListener listener, int mode) {
        this.mode = mode;
        liveControllersView = view;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 selects history, and any other integer selects captions, so an unexpected mode
        // still triggers the captions handler.
        switch (mode) {
            case 0:
                TvLiveControllersView.onHistoryClick(liveControllersView, clickListener, view);
                break;
            default:
                TvLiveControllersView.onCaptionsClick(liveControllersView, clickListener, view);
        }
    }
}
