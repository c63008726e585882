/*
 * Routes an Android click to one of three static TvControllersView handlers, picked by the
 * constructor's mode: next episode, next media or previous media. Each handler gets the
 * controllers view, the layout listener and the clicked view, so one class can serve several
 * buttons.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllersSwitchClickListener implements View.OnClickListener {
    public final int mode;
    public final TvControllersView controllersView;
    public final NexxLayout.OnClickListener clickListener;

    public TvControllersSwitchClickListener(TvControllersView view, NexxLayout.OnClickListener listener, int mode) {
        this.mode = mode;
        controllersView = view;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Values other than 0 and 1 all land on the previous-media handler; no value is rejected.
        switch (mode) {
            case 0:
                TvControllersView.onNextEpisodeClick(controllersView, clickListener, view);
                break;
            case 1:
                TvControllersView.onNextMediaClick(controllersView, clickListener, view);
                break;
            default:
                TvControllersView.onPreviousMediaClick(controllersView, clickListener, view);
        }
    }
}
