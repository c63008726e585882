/*
 * Reports a playback speed for "P_TRICKPLAY"; speed starts at 1 and is stored and read back
 * unchanged.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class TrickPlayPayload implements IReportingPayload {


    private float speed = 1F;

    public String getEventType() {
        return "P_TRICKPLAY";
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

}
