/*
 * Reports player startup timings for "O_PLAYERPERFORMANCE": init, player and total time, data mode
 * and a fixed technology string. Init and player time can be read back through getters, while
 * total time can only be set.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class PlayerPerformancePayload implements IReportingPayload {

    // performance data
    private float initTime, playerTime, totalTime;
    /**
     * Null until setDataMode is called.
     */
    private String dataMode;
    // constant:
    private final String technology = "android";

    public float getInitTime() {
        return initTime;
    }

    public float getPlayerTime() {
        return playerTime;
    }

    public String getEventType() {
        return "O_PLAYERPERFORMANCE";
    }

    public void setDataMode(DataMode mode) {
        // Stores the enum constant's name lowercased, so a constant named ONLINE would become
        // "online"; a null mode throws NullPointerException.
        dataMode = mode.name().toLowerCase();
    }

    public void setInitTime(float initTime) {
        this.initTime = initTime;
    }

    public void setPlayerTime(float playerTime) {
        this.playerTime = playerTime;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }
}
