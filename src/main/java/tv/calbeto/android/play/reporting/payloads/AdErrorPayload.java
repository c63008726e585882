/*
 * Reporting payload for a failed ad call, tagged with the event type P_ADERROR. Setters add the
 * call delay, reason and raw response to the base ad fields.
 */
package tv.calbeto.android.play.reporting.payloads;

/**
 * Ad event for a failed ad: the BaseAdPayload fields plus call delay, error code and message.
 */
public class AdErrorPayload extends BaseAdPayload {

    /**
     * Stays 0 unless setCallDelay is called.
     */
    private float callDelay = 0;

    private String reason;

    private String response;

    @Override
    public String getEventType() {
        return "P_ADERROR";
    }

    public void setCallDelay(float callDelay) {
        this.callDelay = callDelay;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
