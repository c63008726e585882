/*
 * Maps a layout click to one of two seek-back callbacks on the stored NexxTVView and passes the
 * wrapped click listener along with it. The mode fixed at construction selects which of the two
 * helpers runs.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvViewClickForwarder implements NexxLayout.OnClickListener {
    public final NexxTVView tvView;
    public final NexxLayout.OnClickListener clickListener;
    public final int mode;

    public TvViewClickForwarder(NexxTVView view, NexxLayout.OnClickListener listener, int mode) {
        this.mode = mode;
        tvView = view;
        clickListener = listener;
    }

    @Override
    public void onClick() {
        // Mode 0 uses the primary seek-back callback; every other mode uses the alternate one.
        switch (mode) {
            case 0:
                NexxTVView.runSeekBackClickCallback(tvView, clickListener);
                break;
            default:
                NexxTVView.runSeekBackClickCallbackAlt(tvView, clickListener);
        }
    }
}
