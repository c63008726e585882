/*
 * Sends one AnalyticsListener callback that takes only an EventTime. The type decides which one: 0
 * for DRM session released, 1 for seek started, 2 for DRM keys restored. Any other value reports
 * the player released, so a code outside 0–2 still reaches listeners as a release.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class ListenerEventNotifier implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    public final int type;

    public ListenerEventNotifier(AnalyticsListener.EventTime eventTime, int type) {
        this.type=type;
        this.eventTime = eventTime;
    }

    @Override
    public void invoke(Object listener) {
        switch (type){
            case 0:
                ((AnalyticsListener) listener).onDrmSessionReleased(eventTime);break;
            case 1:
                ((AnalyticsListener) listener).onSeekStarted(eventTime);break;
            case 2:
                ((AnalyticsListener) listener).onDrmKeysRestored(eventTime);break;
            default:
                ((AnalyticsListener) listener).onPlayerReleased(eventTime);break;
        }
    }
}
