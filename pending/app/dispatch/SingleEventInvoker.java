/*
 * Holds an EventTime and a type code. When invoked, it fires one of two analytics callbacks that
 * take only the event time.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.common.util.ListenerSet;

public final class SingleEventInvoker implements ListenerSet.Event {
  public final int type;
  public final EventTime eventTime;

  /**
   * The constructor takes the event time first and the type second. The other event classes use a
   * different argument order.
   */
  public SingleEventInvoker(EventTime eventTime, int type) {
    this.type = type;
    this.eventTime = eventTime;
  }

  @Override
  public final void invoke(Object listener) {
    // Only 0 means a processed seek. Any other type, known or not, reports loaded DRM keys.
    switch (type) {
      case 0:
        // Each branch casts on its own. A listener that is not an AnalyticsListener throws
        // ClassCastException.
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        analyticsListener.onSeekProcessed(eventTime);
        return;
      default:
        AnalyticsListener drmListener = (AnalyticsListener) listener;
        drmListener.onDrmKeysLoaded(eventTime);
        return;
    }
  }
}
