/*
 * Reports the first rendered frame to each AnalyticsListener the ListenerSet passes to invoke,
 * with the event time, the output it was drawn to and the render time in milliseconds.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.common.util.ListenerSet;

public final class RenderedFirstFrameEvent implements ListenerSet.Event {
  public final EventTime eventTime;
  /**
   * The surface given to the constructor, forwarded unchanged as the output object.
   */
  public final Object payload;
  public final long renderTimeMs;

  public RenderedFirstFrameEvent(EventTime eventTime, Object surface, long renderTimeMs) {
    this.eventTime = eventTime;
    this.payload = surface;
    this.renderTimeMs = renderTimeMs;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.onRenderedFirstFrame(eventTime, payload, renderTimeMs);
  }
}
