/*
 * Ad payload tagged "P_ADCLICK", with every field and setter inherited from BaseAdPayload.
 */
package tv.calbeto.android.play.reporting.payloads;

public class AdClickPayload extends BaseAdPayload {

    @Override
    public String getEventType() {
        return "P_ADCLICK";
    }
}
