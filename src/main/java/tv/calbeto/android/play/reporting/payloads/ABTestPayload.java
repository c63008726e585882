/*
 * Holds one A/B test event as four fields, each preset to an empty string or zero, so a field the
 * caller never sets still has a value. getEventType returns the fixed "P_ABTEST" tag.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ABTestPayload implements IReportingPayload {

    private String action = "";
    private int chosen = 0;
    private String context = "";
    private String language = "";

    public String getEventType() {
        return "P_ABTEST";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
