/*
 * Holds the arguments of one deferred callback so that a listener set or a consumer can apply them
 * to each listener later. As a ListenerSet event it sends a position discontinuity to an analytics
 * listener through both the reason-only overload and the old/new-position overload. As a Consumer
 * it asks a controller listener for a custom-command future and attaches a result sender that runs
 * once that future completes.
 */
package app.dispatch;

import androidx.media3.common.Bundleable;
import androidx.media3.common.Player;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.session.ControllerResultSender;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaControllerImplBase;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public final class PositionDiscontinuityCallback
implements ListenerSet.Event,
Consumer {
    /**
     * Typed as Object; each method casts it to the type its own path needs.
     */
    public final Object callback;
    public final int index;
    public final Bundleable oldPosition;
    public final Object newPosition;

    public PositionDiscontinuityCallback(AnalyticsListener.EventTime callback, int index, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.callback = callback;
        this.index = index;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void accept(Object object) {
        MediaControllerImplBase controllerImpl = (MediaControllerImplBase)this.callback;
        int seq = this.index;
        MediaController.Listener listener = (MediaController.Listener)object;
        // The listener builds the command result itself; this method only waits on the returned
        // future and never blocks.
        ListenableFuture future = listener.onCustomCommand();
        // A null future fails here with this message, before any sender is attached.
        Assertions.checkNotNull(future, "ControllerCallback#onCustomCommand() must not return null");
        // The direct executor runs the sender on whichever thread completes the future, and index
        // travels with it as the sequence number.
        future.addListener(new ControllerResultSender(controllerImpl, future, seq), MoreExecutors.directExecutor());
    }

    @Override
    public final void invoke(Object object) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.callback;
        // For this path, index holds the discontinuity reason.
        int reason = this.index;
        Player.PositionInfo oldPositionInfo = (Player.PositionInfo)this.oldPosition;
        Player.PositionInfo newPositionInfo = (Player.PositionInfo)this.newPosition;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Both overloads get the same event time and reason, in this order, so a listener that
        // overrides either one still sees the event.
        analyticsListener.onPositionDiscontinuity(eventTime, reason);
        analyticsListener.onPositionDiscontinuity(eventTime, oldPositionInfo, newPositionInfo, reason);
    }
}
