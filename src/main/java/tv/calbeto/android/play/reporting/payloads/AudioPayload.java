/*
 * Records an audio track selection for "P_AUDIO": language, type and role.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class AudioPayload implements IReportingPayload {

    private String language = "";
    private String type = "";
    /**
     * Defaults to the comparison name of TrackRoles.LANGUAGE.
     */
    private String role = TrackRoles.LANGUAGE.getComparisonName();

    public String getEventType() {
        return "P_AUDIO";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRole(String role) {
        // Lowercases the role, so "Main" becomes "main"; a null role throws NullPointerException.
        this.role = role.toLowerCase();
    }

    public void setType(String type) {
        this.type = type;
    }
}
