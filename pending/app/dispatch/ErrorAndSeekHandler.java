/*
 * Serves two unrelated callbacks through one object, and each method casts target to what its role
 * needs. As a ListenerSet event it reports a max seek-to-previous position change for the
 * EventTime in target. As a failure listener for a token fetch it treats target as a
 * RealtimeConnection and the long as an attempt number. A mismatched target fails with
 * ClassCastException.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import com.google.android.gms.tasks.OnFailureListener;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import connection.RealtimeConnection;
import androidx.media3.common.util.ListenerSet;

public final class ErrorAndSeekHandler implements ListenerSet.Event, OnFailureListener {
  public final Object target;
  public final long attemptId;

  public ErrorAndSeekHandler(Object target, long positionMs) {
    this.target = target;
    this.attemptId = positionMs;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    EventTime eventTime = (EventTime) target;
    analyticsListener.onMaxSeekToPreviousPositionChanged(eventTime, attemptId);
  }

  @Override
  public final void onFailure(Exception exception) {
    RealtimeConnection tokenRefresher = (RealtimeConnection) target;
    // Only a failure from the latest token attempt disconnects and schedules a reconnect; an older
    // attempt's failure is only logged and leaves the state alone.
    if (attemptId == tokenRefresher.currentGetTokenAttempt) {
      tokenRefresher.connectionState = RealtimeConnection.ConnectionState.Disconnected;
      tokenRefresher.logger.debug("Error fetching token: " + exception, null);
      tokenRefresher.tryScheduleReconnect();
    } else {
      tokenRefresher.logger.debug("Ignoring getToken error, because this was not the latest attempt.", null);
    }
  }
}
