/*
 * Routes an Android click on a TvControllersView control to one of three static handlers, picked
 * by the mode given at construction. Each handler gets the controllers view, the layout click
 * listener and the clicked Android view.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllersModeClickListener implements View.OnClickListener {
    public final int mode;
    public final TvControllersView controllersView;
    public final NexxLayout.OnClickListener clickListener;

    public TvControllersModeClickListener(TvControllersView view, NexxLayout.OnClickListener listener, int mode) {
        this.mode = mode;
        controllersView = view;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // For example, mode 1 seeks forward, while 2, 5 or -1 all reach the default branch and
        // seek back.
        switch (mode) {
            case 0:
                TvControllersView.onInfoClick(controllersView, clickListener, view);
                break;
            case 1:
                TvControllersView.onSeekForwardClick(controllersView, clickListener, view);
                break;
            default:
                TvControllersView.onSeekBackClick(controllersView, clickListener, view);
        }
    }
}
