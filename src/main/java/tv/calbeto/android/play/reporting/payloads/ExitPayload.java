/*
 * Captures a playback exit for "P_EXIT": the reasons, whether it happened on an ad, percentage,
 * position and slice.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ExitPayload implements IReportingPayload {

    /**
     * Both reasons are null until set; the numeric fields default to zero.
     */
    private String playReason, reason;
    private int onAd, percentage;
    private float position;
    /**
     * slice is a double, while position is a float.
     */
    private double slice;

    public String getEventType() {
        return "P_EXIT";
    }

    public void setOnAd(int onAd) {
        this.onAd = onAd;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setPlayReason(String playReason) {
        this.playReason = playReason;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSlice(double slice) {
        this.slice = slice;
    }
}
