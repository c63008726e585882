/*
 * Routes an Android click on a live-stream control to one of three static TvLiveControllersView
 * handlers: languages, rack or info. The mode chosen at construction picks the handler, and the
 * stored live view, the click listener and the clicked view are handed to it.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvLiveControllersModeClickListener implements View.OnClickListener {
    public final int mode;
    public final TvLiveControllersView liveControllersView;
    public final NexxLayout.OnClickListener clickListener;

    public TvLiveControllersModeClickListener(TvLiveControllersView view, NexxLayout.OnClickListener listener, int mode) {
        this.mode = mode;
        liveControllersView = view;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 maps to languages and 1 to rack; any other value, such as 2 or -3, opens info.
        switch (mode) {
            case 0:
                TvLiveControllersView.onLanguagesClick(liveControllersView, clickListener, view);
                break;
            case 1:
                TvLiveControllersView.onRackClick(liveControllersView, clickListener, view);
                break;
            default:
                TvLiveControllersView.onInfoClick(liveControllersView, clickListener, view);
        }
    }
}
