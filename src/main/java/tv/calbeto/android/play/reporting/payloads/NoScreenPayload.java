/*
 * Tags a "P_NOSCREEN" event with a type string that is empty until setType is called.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class NoScreenPayload implements IReportingPayload {

    private String type = "";

    public String getEventType() {
        return "P_NOSCREEN";
    }

    public void setType(String type) {
        this.type = type;
    }
}
