/*
 * Describes one API call for the "O_APIPERFORMANCE" event: method, duration, processing time and
 * result code, plus request details. Fields start at defaults: an empty method, zero times and
 * code, "total" precision mode, "GET", "3.1" and ssl 1. A caller only needs to set what differs,
 * and each setter overwrites one field with no checks.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ApiPerformancePayload implements IReportingPayload {

    private String method = "";
    private float duration = 0F;
    private float processing = 0F;

    private int code = 0;

    private String precisionMode = "total";

    private String verb = "GET";
    private String version = "3.1";
    /**
     * Kept as an int that defaults to 1; setSsl stores any int as given.
     */
    private int ssl = 1;

    public String getEventType() {
        return "O_APIPERFORMANCE";
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPrecisionMode(String precisionMode) {
        this.precisionMode = precisionMode;
    }

    public void setProcessing(float processing) {
        this.processing = processing;
    }

    public void setSsl(int ssl) {
        this.ssl = ssl;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
