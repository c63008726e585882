/*
 * Describes a click for "P_CLICK" with an item number, a stream type and a URL.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class ClickPayload implements IReportingPayload {

    private int item;
    /**
     * Both strings start as null and item starts at 0, since none of them has an initializer.
     */
    private String streamtype, url;

    public String getEventType() {
        return "P_CLICK";
    }


    public void setItem(int item) {
        this.item = item;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
