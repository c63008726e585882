/*
 * A payload with no fields; the "P_START" tag alone marks the event.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class StartPayload implements IReportingPayload {

    public String getEventType() {
        return "P_START";
    }

}
