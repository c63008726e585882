/*
 * One object serves three unrelated callback roles, and each role reads target and reason in its
 * own way. As a ListenerSet event, type picks between a repeat mode report and a timeline report.
 * As a session callback, d hands reason and target to the given controller. As a click listener,
 * onClick passes target and reason to VideoControllerView.D0.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.common.Player;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import androidx.media3.common.util.ListenerSet;

public final class RepeatOrTimelineEvent implements ListenerSet.Event, androidx.media3.session.f0_2.a_2,
        NexxLayout.OnClickListener {
  public final int type;
  public final Object target;
  public final int reason;

  /**
   * The constructor takes target, reason and type in that order, which is not the order the fields
   * are declared in.
   */
  public RepeatOrTimelineEvent(Object target, int reason, int type) {
    this.type = type;
    this.target = target;
    this.reason = reason;
  }

  @Override
  public final void invoke(Object listener) {
    // Only 0 selects the repeat mode report. Any other type, known or not, is sent as a timeline
    // change, so target must then be an l0_2.
    switch (type) {
      case 0:
        int repeatMode = reason;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        EventTime eventTime = (EventTime) target;
        analyticsListener.onRepeatModeChanged(eventTime, repeatMode);
        return;

      default:
        androidx.media3.session.l0_2 playerInfo = (androidx.media3.session.l0_2) target;
        int timelineReason = reason;
        ((Player.Listener) listener).onTimelineChanged(playerInfo.k, timelineReason);
        return;
    }
  }

  @Override
  public final void d(androidx.media3.session.a0_2 controller) {
    int seq = reason;
    androidx.media3.session.i_2 actionQueueProcessingTask = (androidx.media3.session.i_2) target;
    // Throws ClassCastException unless the controller is an m_2.
    androidx.media3.session.a0_2 controllerImpl = (androidx.media3.session.m_2) controller;
    int i = androidx.media3.session.f0_2.d;
    controllerImpl.Z(seq, actionQueueProcessingTask);
  }

  @Override
  public final void onClick() {
    // Target must be a ChangePositionOnClickListener here, or the cast throws.
    VideoControllerView.D0((NexxLayout.ChangePositionOnClickListener) target, reason);
  }
}
