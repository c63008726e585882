/*
 * Holds state shared by the ad event payloads in this package: ids, type, mode, display mode,
 * provider and several int counters and markers, all preset to "" or 0. The class is abstract and
 * leaves getEventType to subclasses. AdPayload, AdCallPayload and AdClickPayload extend it
 * directly, and AdNoCallPayload extends it through AdCallPayload; each returns its own tag.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

public abstract class BaseAdPayload  implements IReportingPayload {

    private String adid = "", type = "", mode = "", displayMode = "";
    /**
     * isFallback and isCustom are ints rather than booleans, and their setters store any value
     * unchecked.
     */
    private int waterfallIndex = 0, isFallback = 0, isCustom = 0, version = 0, adcount = 0;
    private String provider = "";

    public void setAdcount(int adcount) {
        this.adcount = adcount;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public void setIsFallback(int isFallback) {
        this.isFallback = isFallback;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWaterfallIndex(int waterfallIndex) {
        this.waterfallIndex = waterfallIndex;
    }
}
