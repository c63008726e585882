/*
 * Delivers one play-when-ready change with its reason code to each AnalyticsListener the
 * ListenerSet passes to invoke; the values are fixed at construction, so every listener sees the
 * same event.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.common.util.ListenerSet;

public final class PlayWhenReadyEvent implements ListenerSet.Event {
  public final EventTime eventTime;
  public final boolean playWhenReady;
  public final int reason;

  public PlayWhenReadyEvent(EventTime eventTime, boolean playWhenReady, int reason) {
    this.eventTime = eventTime;
    this.playWhenReady = playWhenReady;
    this.reason = reason;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
  }
}
