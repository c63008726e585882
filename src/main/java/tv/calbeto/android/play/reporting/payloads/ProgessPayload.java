/*
 * Carries an integer progress value, 0 by default, for the "P_PROGRESS" event.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ProgessPayload implements IReportingPayload {

    public String getEventType() {
        return "P_PROGRESS";
    }

    /**
     * Public, so it can be changed directly as well as through setProgress.
     */
    public int progress = 0;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
