/*
 * Describes a download with mode, stream type and item, tagged "p_download" in lowercase.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class DownloadPayload implements IReportingPayload {

    /**
     * Defaults to "offline" until setMode replaces it.
     */
    private String mode = "offline";
    private String streamtype;

    /**
     * Boxed Integer, so it stays null until setItem autoboxes an int into it.
     */
    private Integer item;

    public String getEventType() {
        return "p_download";
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }
}
