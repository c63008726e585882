/*
 * Reuses all AdCallPayload fields, overrides the tag to "P_ADNOCALL" and adds a reason string.
 */
package tv.calbeto.android.play.reporting.payloads;

public class AdNoCallPayload  extends AdCallPayload {

    /**
     * Starts as null until setReason runs.
     */
    private String reason;


    @Override
    public String getEventType() {
        return "P_ADNOCALL";
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
