/*
 * Gives each media period seen in analytics events a uid and keeps one MediaPeriodInfo per uid in
 * mediaPeriodInfos. findMediaPeriodInfo is the shared lookup that returns the best match or
 * creates an entry, so callers never get null. updateMediaPeriodQueue registers the event's
 * period, and for an ad also its content period, then marks the current entry active once and
 * tells the listener. setCurrentPeriodWithUid moves currentPeriodUid to the event's period before
 * running that update, and listener must be set before either runs.
 */
package app.dispatch;

import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

import androidx.media3.common.Timeline;
import androidx.media3.common.Timeline.Period;
import androidx.media3.common.Timeline.Window;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import base.ValueSupplier;
import core.SessionIdGenerator;
import source.PeriodSource.PeriodId;
import androidx.media3.common.util.Util;

/**
 * Keeps one uid per media period and reports when a period becomes the active one.
 */
public final class MediaPeriodTracker {
  public static final SessionIdGenerator DEFAULT_ID = SessionIdGenerator.INSTANCE;
  public static final Random RANDOM = new Random();

  /**
   * Scratch objects filled in place by getWindow and getPeriodByUid; their contents hold only
   * until the next such call.
   */
  public final Window window;
  public final Period period;
  public final HashMap<String, MediaPeriodInfo> mediaPeriodInfos;
  public final ValueSupplier<String> uidSupplier;

  public Timeline timeline;
  public String currentPeriodUid;
  /**
   * updateMediaPeriodQueue casts this to ActiveEventListener when reporting an active entry, so
   * another listener type fails there.
   */
  public PeriodEventListener listener;

  public MediaPeriodTracker() {
    uidSupplier = DEFAULT_ID;
    window = new Window();
    period = new Period();
    mediaPeriodInfos = new HashMap<>();
    timeline = Timeline.a;
  }

  @RequiresNonNull("listener")
  public void setCurrentPeriodWithUid(EventTime eventTime) {
    if (eventTime.timeline.u()) {
      currentPeriodUid = null;
      return;
    }
    // Read before currentPeriodUid is replaced, so the ad check below compares the old current
    // entry with the new event.
    MediaPeriodInfo previousInfo = mediaPeriodInfos.get(currentPeriodUid);
    currentPeriodUid = findMediaPeriodInfo(eventTime.windowIndex, eventTime.mediaPeriodId).uid;
    updateMediaPeriodQueue(eventTime);
    PeriodId mediaPeriodId = eventTime.mediaPeriodId;
    // A repeat needs equal window sequence number (kept in positionUs), ad group and ad index: old
    // entry 7, group 1, ad 0 and event 7/1/0 return here, while event 7/1/1 goes on.
    if (mediaPeriodId != null && mediaPeriodId.isAd()) {
      // Still the same ad as before.
      if (previousInfo != null
          && previousInfo.positionUs == eventTime.mediaPeriodId.windowSequenceNumber
          && previousInfo.mediaPeriodId != null
          && previousInfo.mediaPeriodId.adGroupIndex == eventTime.mediaPeriodId.adGroupIndex
          && previousInfo.mediaPeriodId.adIndexInAdGroup == eventTime.mediaPeriodId.adIndexInAdGroup) {
        return;
      }
      // The result is unused; the lookup only ensures an entry exists for the ad's content period.
      PeriodId contentPeriodId =
          new PeriodId(eventTime.mediaPeriodId.periodUid, eventTime.mediaPeriodId.windowSequenceNumber);
      findMediaPeriodInfo(eventTime.windowIndex, contentPeriodId);
      Objects.requireNonNull(listener);
    }
  }

  /**
   * The d field of the period filled by getPeriodByUid is passed as the window index.
   */
  public synchronized String getUidForPeriod(Timeline timeline, PeriodId mediaPeriodId) {
    return findMediaPeriodInfo(timeline.getPeriodByUid(mediaPeriodId.periodUid, period).d, mediaPeriodId).uid;
  }

  public synchronized void updateMediaPeriodQueue(EventTime eventTime) {
    Objects.requireNonNull(listener);
    if (eventTime.timeline.u()) {
      return;
    }
    MediaPeriodInfo currentInfo = mediaPeriodInfos.get(currentPeriodUid);
    PeriodId mediaPeriodId = eventTime.mediaPeriodId;
    if (mediaPeriodId != null && currentInfo != null) {
      // With a known sequence number, current 5 and event 3 returns while event 5 or 6 goes on;
      // with -1 only a different window index drops the event. No check runs without a period id
      // or a current entry.
      long currentPosition = currentInfo.positionUs;
      // Events that belong to periods before the current one are ignored.
      if (currentPosition == -1L
          ? currentInfo.windowIndex != eventTime.windowIndex
          : mediaPeriodId.windowSequenceNumber < currentPosition) {
        return;
      }
    }
    MediaPeriodInfo eventInfo = findMediaPeriodInfo(eventTime.windowIndex, mediaPeriodId);
    if (currentPeriodUid == null) {
      currentPeriodUid = eventInfo.uid;
    }
    PeriodId eventPeriodId = eventTime.mediaPeriodId;
    if (eventPeriodId != null && eventPeriodId.isAd()) {
      // An ad also needs an entry for the content period it belongs to.
      PeriodId contentPeriodId = new PeriodId(
          eventTime.mediaPeriodId.periodUid,
          eventTime.mediaPeriodId.windowSequenceNumber,
          eventTime.mediaPeriodId.adGroupIndex);
      MediaPeriodInfo contentInfo = findMediaPeriodInfo(eventTime.windowIndex, contentPeriodId);
      // isCreated flips once per entry, so this setup runs only the first time an ad of that
      // content period is seen.
      if (!contentInfo.isCreated) {
        contentInfo.isCreated = true;
        eventTime.timeline.getPeriodByUid(eventTime.mediaPeriodId.periodUid, period);
        Math.max(0L, Util.usToMs(period.f(eventTime.mediaPeriodId.adGroupIndex)) + period.j());
        Objects.requireNonNull(listener);
      }
    }
    if (!eventInfo.isCreated) {
      eventInfo.isCreated = true;
      Objects.requireNonNull(listener);
    }
    // Activation is reported at most once per entry and only for the current one.
    if (eventInfo.uid.equals(currentPeriodUid) && !eventInfo.isActive) {
      eventInfo.isActive = true;
      PeriodEventListener activeListener = listener;
      String uid = eventInfo.uid;
      ((ActiveEventListener) activeListener).onSessionActive(eventTime, uid);
    }
  }

  /**
   * Also backfills positionUs with the id's window sequence number on every same-window entry
   * still at -1.
   */
  public MediaPeriodInfo findMediaPeriodInfo(int windowIndex, PeriodId mediaPeriodId) {
    MediaPeriodInfo bestInfo = null;
    long bestLoadTimeMs = Long.MAX_VALUE;
    for (MediaPeriodInfo info : mediaPeriodInfos.values()) {
      if (info.positionUs == -1L && windowIndex == info.windowIndex && mediaPeriodId != null) {
        info.positionUs = mediaPeriodId.windowSequenceNumber;
      }
      // Without a period id only the window index counts; a content entry matches a non-ad id with
      // the same sequence number, and an ad entry needs sequence number, ad group and ad index all
      // equal.
      boolean matches;
      if (mediaPeriodId == null) {
        matches = windowIndex == info.windowIndex;
      } else {
        if (info.mediaPeriodId == null) {
          matches = !mediaPeriodId.isAd() && mediaPeriodId.windowSequenceNumber == info.positionUs;
        } else {
          matches = mediaPeriodId.windowSequenceNumber == info.mediaPeriodId.windowSequenceNumber
                  && mediaPeriodId.adGroupIndex == info.mediaPeriodId.adGroupIndex
                  && mediaPeriodId.adIndexInAdGroup == info.mediaPeriodId.adIndexInAdGroup;
        }
      }
      // The lowest positionUs wins and an entry at -1 replaces any earlier pick; matches at 4 and
      // 2 give the entry at 2.
      if (matches) {
        long loadTimeMs = info.positionUs;
        if (loadTimeMs == -1L || loadTimeMs < bestLoadTimeMs) {
          bestInfo = info;
          bestLoadTimeMs = loadTimeMs;
        } else if (loadTimeMs == bestLoadTimeMs && bestInfo.mediaPeriodId != null && info.mediaPeriodId != null) {
          bestInfo = info;
        }
      }
    }
    if (bestInfo == null) {
      String uid = uidSupplier.get();
      bestInfo = new MediaPeriodInfo(uid, windowIndex, mediaPeriodId);
      mediaPeriodInfos.put(uid, bestInfo);
    }
    return bestInfo;
  }

  public final class MediaPeriodInfo {
    public boolean isCreated;
    public boolean isActive;
    public final String uid;
    public int windowIndex;
    /**
     * Holds the window sequence number of the period id, or -1 when the entry was made without
     * one.
     */
    public long positionUs;
    public PeriodId mediaPeriodId;

    public MediaPeriodInfo(String uid, int windowIndex, PeriodId mediaPeriodId) {
      this.uid = uid;
      this.windowIndex = windowIndex;
      positionUs = mediaPeriodId == null ? -1L : mediaPeriodId.windowSequenceNumber;
      if (mediaPeriodId != null && mediaPeriodId.isAd()) {
        // Only ad ids are kept, so content entries match by sequence number alone.
        this.mediaPeriodId = mediaPeriodId;
      }
    }

    /**
     * Without a sequence number nothing is finished; an event with no period id finishes it by
     * changing window, and a higher sequence number always does. For an ad entry a later period
     * index, ad group or ad index ends it, and a content event ends it when nextAdGroupIndex is -1
     * or past the ad's group: entry group 1 ad 0 with event group 1 ad 2 gives true.
     */
    public boolean isFinishedAtEventTime(EventTime eventTime) {
      if (positionUs == -1L) {
        return false;
      }
      PeriodId eventPeriodId = eventTime.mediaPeriodId;
      if (eventPeriodId == null) {
        return windowIndex != eventTime.windowIndex;
      }
      if (eventPeriodId.windowSequenceNumber > positionUs) {
        return true;
      }
      if (mediaPeriodId == null) {
        return false;
      }
      int eventPeriodIndex = eventTime.timeline.getIndexOfPeriod(eventPeriodId.periodUid);
      int periodIndex = eventTime.timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
      PeriodId eventId = eventTime.mediaPeriodId;
      if (eventId.windowSequenceNumber < mediaPeriodId.windowSequenceNumber || eventPeriodIndex < periodIndex) {
        return false;
      }
      if (eventPeriodIndex > periodIndex) {
        return true;
      }
      if (eventId.isAd()) {
        int eventAdGroupIndex = eventTime.mediaPeriodId.adGroupIndex;
        int eventAdIndexInAdGroup = eventTime.mediaPeriodId.adIndexInAdGroup;
        int adGroupIndex = mediaPeriodId.adGroupIndex;
        return eventAdGroupIndex > adGroupIndex
            || eventAdGroupIndex == adGroupIndex && eventAdIndexInAdGroup > mediaPeriodId.adIndexInAdGroup;
      }
      int nextAdGroupIndex = eventTime.mediaPeriodId.nextAdGroupIndex;
      return nextAdGroupIndex == -1 || nextAdGroupIndex > mediaPeriodId.adGroupIndex;
    }

    /**
     * Remaps windowIndex through the first period from window.p to window.q that newTimeline still
     * has, taking its d; none gives -1. Returns false at -1 or when an ad entry's period is gone.
     */
    public boolean updatePeriodIndex(Timeline oldTimeline, Timeline newTimeline) {
      int index = windowIndex;
      if (index < oldTimeline.t()) {
        oldTimeline.getWindow(index, window);
        index = -1;
        for (int periodIndex = window.p; periodIndex <= window.q; periodIndex++) {
          int newPeriodIndex = newTimeline.getIndexOfPeriod(oldTimeline.getUidOfPeriod(periodIndex));
          if (newPeriodIndex != -1) {
            index = newTimeline.getPeriod(newPeriodIndex, period, false).d;
            break;
          }
        }
      } else if (index >= newTimeline.t()) {
        index = -1;
      }
      windowIndex = index;
      if (index == -1) {
        return false;
      }
      if (mediaPeriodId == null) {
        return true;
      }
      return newTimeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1;
    }
  }
}
