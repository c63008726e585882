/*
 * Carries no data; only the "P_HEADSET" tag identifies the event.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class HeadsetPayload implements IReportingPayload{

    public String getEventType() {
        return "P_HEADSET";
    }

}
