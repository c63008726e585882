/*
 * Records a caption or subtitle selection for "P_CAPTION": language, item, type, role and whether
 * it was chosen through system UI.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class CaptionsPayload implements IReportingPayload {

    private String language = "";
    private int item = 0;
    private String type = "";
    /**
     * Defaults to the comparison name of TrackRoles.SUBTITLES.
     */
    private String role = TrackRoles.SUBTITLES.getComparisonName();

    /**
     * Int marker, 0 by default; setInSystemUI stores any value.
     */
    private int inSystemUI = 0;


    public String getEventType() {
        return "P_CAPTION";
    }


    public void setInSystemUI(int inSystemUI) {
        this.inSystemUI = inSystemUI;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRole(String role) {
        // Stored exactly as passed, with no lowercasing, so "Forced" stays "Forced".
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }
}
