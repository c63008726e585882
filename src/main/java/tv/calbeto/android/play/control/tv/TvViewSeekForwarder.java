/*
 * Serves as both a seek-bar click listener and a layout click listener, plus a focus callback, for
 * one NexxTVView. The mode given at construction decides what a click does; focus changes ignore
 * the mode.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvViewSeekForwarder
        implements NexxTVSeekBarClickListener, NexxTVSeekBar.OnFocusChangeCallback, NexxLayout.OnClickListener {
    public final NexxTVView tvView;
    public final int mode;

    public TvViewSeekForwarder(NexxTVView view, int mode) {
        this.mode = mode;
        tvView = view;
    }

    @Override
    public void onClick() {
        // Mode 0 continues watching from the seek bar; any other value sets up the player controls
        // instead.
        switch (mode) {
            case 0:
                NexxTVView.runContinueWatchFromSeekBar(tvView);
                break;
            default:
                NexxTVView.runSetupPlayerControlsCallback(tvView);
        }
    }

    /**
     * Forwarded whatever the mode, with the focus flag passed through as given.
     */
    @Override
    public void onChanged(boolean hasFocus) {
        NexxTVView.runSeekBarLoseFocusHandler(tvView, hasFocus);
    }
}
