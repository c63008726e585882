/*
 * Carries the device name for a "P_CASTING" event; it is an empty string until setDevice is
 * called.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class CastingPayload implements IReportingPayload {

    private String device = "";

    public String getEventType() {
        return "P_CASTING";
    }

    public void setDevice(String device) {
        this.device = device;
    }

}
