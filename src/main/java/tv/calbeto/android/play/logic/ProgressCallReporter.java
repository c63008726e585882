/*
 * Turns playback position updates into one-time progress reports at 25, 50, 75, 95 and 100 percent
 * of a media's length. started() or resumed() computes thresholds from the length, and current()
 * then compares positions in milliseconds against them. Each crossing goes to report(), which
 * fires a player event through the state machine and a progress event through the reporting
 * manager. The sent flags and thresholds are shared by these methods; stop() parks all thresholds
 * so nothing fires until the next start or resume.
 */
package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Reports the progress of the current media.
 */
public class ProgressCallReporter {

    /**
     * Keeps the raw position even for live streams, so a later report(100) can pass it on, but
     * live media never triggers progress reports here.
     */
    public void current(long current) {
        this.current = current;
        final long seconds = current / 1000;
        if (PlayMode.isLive(sm.getPlayMode()))
            return;

        if (!q25Sent && seconds >= progress25) {
            q25Sent = true;
            report(25);
            // Parking the threshold at Long.MAX_VALUE, along with the flag, keeps this step from
            // firing again on later position updates.
            progress25 = Long.MAX_VALUE;
        }

        if (!q50Sent && seconds >= progress50) {
            q50Sent = true;
            report(50);
            progress50 = Long.MAX_VALUE;
        }

        if (!q75Sent && seconds >= progress75) {
            q75Sent = true;
            report(75);
            progress75 = Long.MAX_VALUE;
        }

        if (!q95Sent && seconds >= progress95) {
            q95Sent = true;
            report(95);
            progress95 = Long.MAX_VALUE;
        }

        if (!q100Sent && seconds >= progress100 - 1) {
            q100Sent = true;
            report(100);
            progress100 = Long.MAX_VALUE;
        }

    }

    /**
     * Reports completion without checking q100Sent and then marks it sent, so a following
     * current() call does not report 100 again.
     */
    public void ended() {
        q100Sent = true;
        report(100);
        progress100 = Long.MAX_VALUE;
    }

    /**
     * Initial threshold value: no position can reach it, so current() reports nothing before
     * started() or resumed().
     */
    private static final long UNREACHABLE_CALL = Long.MAX_VALUE;

    private long progress25 = UNREACHABLE_CALL;
    private long progress50 = UNREACHABLE_CALL;
    private long progress75 = UNREACHABLE_CALL;
    private long progress95 = UNREACHABLE_CALL;
    private long progress100 = UNREACHABLE_CALL;

    private boolean q25Sent = false;
    private boolean q50Sent = false;
    private boolean q75Sent = false;
    private boolean q95Sent = false;
    private boolean q100Sent = false;
    private long current = 0;

    private PlayerLogicStateMachine sm;
    private ReportingManager reportingManager;
    private boolean stopped = false;

    /**
     * Constructor.
     * @param reportingManager The current reportingManager. Is used to send reports.
     * @param sm The pLogState: A state machine which manages the current state of the play
     *           progress.
     */
    public ProgressCallReporter(ReportingManager reportingManager, PlayerLogicStateMachine sm) {
        this.reportingManager = reportingManager;
        this.sm = sm;
    }

    /**
     * Reports the current progress.
     * @param percentage The current play progress.
     */
    private void report(int percentage) {
        // Only 25 to 95 map to player events; 100 goes to the reporting manager alone, together
        // with a time event.
        Event event = null;
        switch (percentage) {
            case 25: event = Event.progress25; break;
            case 50: event = Event.progress50; break;
            case 75: event = Event.progress75; break;
            case 95: event = Event.progress95; break;
        }

        if (event != null) {
            sm.createAndFirePlayerEvent(event);
        }

        reportingManager.executeProgressEvent(percentage);

        if (percentage == 100) {
            reportingManager.executeTimeEvent((int) sm.getPlayTime(), current / 1000);
        }
    }

    /**
     * Sets the current progress of the current play session.
     * @param length The lengths in milliseconds.
     */
    private void setProgress(long length) {
        // Thresholds are whole seconds; multiplying before dividing keeps integer precision, e.g.
        // length 200000 ms gives 50, 100, 150 and 190 seconds.
        progress25 = 25 * length / 100 / 1000;
        progress50 = 50 * length / 100 / 1000;
        progress75 = 75 * length / 100 / 1000;
        progress95 = 95 * length / 100 / 1000;
        progress100 = length - 1;
    }

    /**
     * Will be called when the media is resumed after a break.
     * @param length The length of the media.
     */
    public void resumed(long length) {
        // Sent flags are kept, so steps already reported before the break are not reported again.
        stopped = false;
        setProgress(length);
    }

    public void started(long length) {
        stopped = false;
        q25Sent = false;
        q50Sent = false;
        q75Sent = false;
        q95Sent = false;
        q100Sent = false;
        setProgress(length);
    }

    public void stop() {
        // Sent flags stay as they are; only the thresholds become unreachable.
        stopped = true;
        progress25 =  UNREACHABLE_CALL;
        progress50 =  UNREACHABLE_CALL;
        progress75 =  UNREACHABLE_CALL;
        progress95 =  UNREACHABLE_CALL;
        progress100 =  UNREACHABLE_CALL;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean nearlyDone() {
        return q95Sent;
    }
}
