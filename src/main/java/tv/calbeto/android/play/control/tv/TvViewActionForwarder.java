/*
 * Connects a user-action detector and a seek-bar focus callback to one NexxTVView through its
 * static helpers. When no action occurs, the UI is hidden later, and focus changes are forwarded
 * with their flag.
 */
package tv.calbeto.android.play.control.tv;

public final class TvViewActionForwarder implements UserActionDetector.ActionListener, NexxTVSeekBar.OnFocusChangeCallback {
    public final NexxTVView tvView;
    public final int mode;

    public TvViewActionForwarder(NexxTVView view, int mode) {
        this.mode = mode;
        tvView = view;
    }

    @Override
    public void onNoAction() {
        // The switch has only a default branch, so the stored mode never changes the outcome.
        switch (mode) {
            default:
                NexxTVView.runHideUIDeferred(tvView);
        }
    }

    @Override
    public void onChanged(boolean hasFocus) {
        NexxTVView.runSeekBarLoseFocusHandler(tvView, hasFocus);
    }
}
