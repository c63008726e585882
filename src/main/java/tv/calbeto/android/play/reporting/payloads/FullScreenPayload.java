/*
 * Records a full-screen change of a given type for "P_FULLSCREEN". type starts empty and, unlike
 * the other screen payloads here, can be read back through getType.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class FullScreenPayload implements IReportingPayload {


    private String type = "";

    public String getEventType() {
        return "P_FULLSCREEN";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
