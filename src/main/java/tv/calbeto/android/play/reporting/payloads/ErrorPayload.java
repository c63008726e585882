/*
 * Collects error details for "P_ERROR": message and details, the app, framework and player
 * versions, play mode and parameter, data mode and technology. All nine fields are Strings with no
 * initializer, so each stays null until its setter runs, and setters store values unchanged. Here
 * the data mode is taken as a raw String, whereas PlayerPerformancePayload takes a DataMode enum.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ErrorPayload implements IReportingPayload {

    private String appversion;
    private String dataMode;
    private String details;
    private String frameworkversion;
    private String message;
    private String playerversion;
    private String playmode;
    private String playparam;
    private String technology;

    public String getEventType() {
        return "P_ERROR";
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setDataMode(String dataMode) {
        this.dataMode = dataMode;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFrameworkversion(String frameworkversion) {
        this.frameworkversion = frameworkversion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlayerversion(String playerversion) {
        this.playerversion = playerversion;
    }

    public void setPlaymode(String playmode) {
        this.playmode = playmode;
    }

    public void setPlayparam(String playparam) {
        this.playparam = playparam;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }
}
