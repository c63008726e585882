/*
 * Relays two events to one NexxTVView: having no user action schedules a deferred UI hide, and a
 * seek-bar click continues watching.
 */
package tv.calbeto.android.play.control.tv;

public final class TvViewActivityForwarder implements UserActionDetector.ActionListener, NexxTVSeekBarClickListener {
    public final NexxTVView tvView;

    public TvViewActivityForwarder(NexxTVView view) {
        tvView = view;
    }

    @Override
    public void onNoAction() {
        NexxTVView.runHideUIDeferred(tvView);
    }

    @Override
    public void onClick() {
        NexxTVView.runContinueWatchFromSeekBar(tvView);
    }
}
