/*
 * Carries a duration and a position for "P_TIME", with isMinute derived from the duration.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class TimePayload implements IReportingPayload {

    private long duration = 0L;
    private float position = 0F;
    private boolean isMinute = false;

    public void setDuration(long duration) {
        // isMinute is recomputed on every call: 120 gives true, 90 gives false, and 0 also gives
        // true.
        this.duration = duration;
        // flags durations that fall on a whole minute
        isMinute = duration % 60 == 0;
    }

    public long getDuration(){
        return duration;
    }

    public String getEventType() {
        return "P_TIME";
    }

    public float getPosition() {
        return position;
    }
    public void setPosition(float position) {
        this.position = position;
    }

}
