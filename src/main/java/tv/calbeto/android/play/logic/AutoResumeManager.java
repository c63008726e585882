/*
 * Decides whether playback should resume from a stored history position. isEnable checks the
 * playback context and the domain's allowance, while checkPosition and getDelay read history data
 * that must first be supplied through setHistoryData. Until then, checkPosition returns false and
 * the delay is 0.
 */
package tv.calbeto.android.play.logic;

import java.util.concurrent.TimeUnit;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.util.InternalUtils;

public class AutoResumeManager {

    private static final long MIN_DURATION = TimeUnit.SECONDS.toMillis(180);
    private static final long MIN_LAST_POSITION = TimeUnit.SECONDS.toMillis(30);
    private static final long MIN_LEFT_DURATION = TimeUnit.SECONDS.toMillis(60);

    private LocalHistory.HistoryData historyData;

    /**
     * @param media
     * @return
     *      - true if stream meet the requirements:
     *      lastPosition > 30 seconds?
     *      streamDuration >= 3 minutes?
     *      streamDuration - lastPosition >= 1 minute
     */
    public boolean checkPosition(Media media) {
        if (historyData != null) {
            // The runtime is converted to whole seconds by InternalUtils, then to milliseconds.
            // Example: a 300 s media with last position 100 s passes, since 300000 ≥ 180000,
            // 100000 > 30000 and 200000 ≥ 60000.
            final long duration = secondsToMilliseconds(InternalUtils.runtimeToDuration(media.getRuntime()));
            // The float position is truncated to whole seconds before conversion, so 30.9 s
            // becomes 30000 ms and fails the strict greater-than-30-seconds test.
            final long lastPosition = secondsToMilliseconds((int) historyData.getLastPosition());
            return duration >= MIN_DURATION
                    && lastPosition > MIN_LAST_POSITION
                    && duration - lastPosition >= MIN_LEFT_DURATION;
        } else {
            return false;
        }
    }

    public float getDelay() {
        return historyData != null ? historyData.getLastPosition() : 0;
    }

    public boolean isEnable(int startAt, PlayMode playMode, PlayMode containedMediaPlayMode, boolean isAdPlayed,
                            boolean isInLoop, boolean isRevolverPlay, DomainData domainData) {
        // Only start positions -1 and 1 allow resuming; any other start point disables it.
        final boolean playPositionOk = startAt == -1 || startAt == 1;

        final GlobalPlayerSettings settings = GlobalPlayerSettings.getInstance();
        final boolean playModeOk = playMode == PlayMode.video || playMode == PlayMode.audio;
        // Resume is off inside containers, during pay preview, after an ad, in loops, in revolver
        // play, or when the domain setting forbids it.
        final boolean resumeMode = playPositionOk && playModeOk && containedMediaPlayMode == null &&
                !settings.payPreview && !isAdPlayed && !isInLoop && !isRevolverPlay
                && checkAllowAutoResume(settings.isLoggedIn, domainData.getAllowAutoResume());

        return resumeMode;
    }

    /**
     * 0 → no autoResume
     * 1 → alows for all users
     * 2 → allows for authenticated users
     */
    private boolean checkAllowAutoResume(boolean isLoggedIn, int allowAutoResume) {
        switch (allowAutoResume) {
            case 0: return false;
            case 1: return true;
            case 2: return isLoggedIn;
            default: return false;
        }
    }

    //
    // private methods
    //
    private long secondsToMilliseconds(int seconds) {
        return seconds * 1000L;
    }

    //
    // accessors
    //
    public void setHistoryData(LocalHistory.HistoryData historyData) {
        this.historyData = historyData;
    }
}
