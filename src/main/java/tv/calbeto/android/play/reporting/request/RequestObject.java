/*
 * Holds one report request as a mutable, serializable bundle of a token, a JSON string and an
 * event. Both strings start empty and the event starts null until its setter runs;
 * ReportingDatabase.saveEntry stores only the event, as Gson JSON.
 */
package tv.calbeto.android.play.reporting.request;

import java.io.Serializable;

import tv.calbeto.android.play.reporting.data.ReportingEvent;

public class RequestObject implements Serializable {

    private String reportToken = "";

    private String reportingJson = "";

    private ReportingEvent reportingEvent;

    public String getReportToken() {
        return reportToken;
    }

    public ReportingEvent getReportingEvent() {
        return reportingEvent;
    }

    public String getReportingJson() {
        return reportingJson;
    }

    public void setReportToken(String reportToken) {
        this.reportToken = reportToken;
    }

    public void setReportingEvent(ReportingEvent reportingEvent) {
        this.reportingEvent = reportingEvent;
    }

    public void setReportingJson(String reportingJson) {
        this.reportingJson = reportingJson;
    }
}
