/*
 * Wraps one video decoder initialization so a ListenerSet can deliver it to listeners through
 * invoke. ListenerSet calls invoke once per listener. Each call casts the listener to
 * AnalyticsListener and reports the same event three times, in a fixed order: the three-argument
 * video callback, the four-argument video callback, and the generic decoder callback.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.common.util.ListenerSet;

public final class VideoDecoderInitEvent implements ListenerSet.Event {
  public final EventTime eventTime;
  public final String decoderName;
  public final long initializedTimestampMs;
  public final long initializationDurationMs;

  @Override
  public final void invoke(Object listener) {
    // A listener that is not an AnalyticsListener throws ClassCastException here, before any
    // callback runs.
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs);
    analyticsListener.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs, initializedTimestampMs);
    // The audio event passes 1 here, so this constant is what tells video and audio apart in the
    // shared callback.
    analyticsListener.onDecoderInitialized(eventTime, 2, decoderName, initializedTimestampMs);
  }

  /**
   * The constructor takes the timestamp before the duration, but the four-argument listener call
   * takes the duration first.
   */
  public VideoDecoderInitEvent(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    this.eventTime = eventTime;
    this.decoderName = decoderName;
    this.initializedTimestampMs = initializedTimestampMs;
    this.initializationDurationMs = initializationDurationMs;
  }
}
