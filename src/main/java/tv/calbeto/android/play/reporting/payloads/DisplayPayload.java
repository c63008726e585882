package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Display event with no fields beyond its type.
 */
public class DisplayPayload implements IReportingPayload {

    public String getEventType() {
        return "P_DISPLAY";
    }

}
