/*
 * Ad payload tagged "P_ADCALL"; all its fields and setters come from BaseAdPayload.
 */
package tv.calbeto.android.play.reporting.payloads;

public class AdCallPayload extends BaseAdPayload {
    @Override
    public String getEventType() {
        return "P_ADCALL";
    }

    }
