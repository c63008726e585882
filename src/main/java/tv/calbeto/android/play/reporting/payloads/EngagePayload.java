/*
 * Records a user engagement for "P_ENGAGE": action, context, stream type, item and value.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class EngagePayload implements IReportingPayload {

    /**
     * st holds the stream type given to setStreamType; all three strings start null.
     */
    private String action, context, st;
    /**
     * value starts at 0, and it, filled by setItem, also defaults to 0.
     */
    private int value = 0, it;

    @Override
    public String getEventType() {
        return "P_ENGAGE";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setItem(int it) {
        this.it = it;
    }

    public void setStreamType(String st) {
        this.st = st;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
