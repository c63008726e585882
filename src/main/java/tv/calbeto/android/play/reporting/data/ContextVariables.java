package tv.calbeto.android.play.reporting.data;

import com.google.gson.annotations.SerializedName;

/**
 * Per-event context values for a report. Field names act as the keys, except domain, which is
 * serialized as "do".
 */
public class ContextVariables {
    public int getOd() {
        return this.od;
    }

    public void setAb(int adBreak) {
        this.ab = adBreak;
    }

    /**
     * Sets audio mode
     * @param audioMode 0 = audio on, 1 = audio off
     */
    public void setAm(int audioMode) {
        this.am = audioMode;
    }

    public void setAp(int adPosition) {
        this.ap = adPosition;
    }

    public void setCh(int channel) {
        this.ch = channel;
    }

    public void setCp(String campaign) {
        this.cp = campaign;
    }

    public void setDa(int dataType) {
        this.da = dataType;
    }

    public void setDm(String deviceModel) {
        this.dm = deviceModel;
    }

    /**
     * Writes the field that is serialized under the key "do".
     */
    public void setDo(String domain) {
        this.domain = domain;
    }

    public void setFo(int format) {
        this.fo = format;
    }

    public void setIe(int interactionEvent) {
        this.ie = interactionEvent;
    }

    public void setIp(int ipAddress) {
        this.ip = ipAddress;
    }

    public void setIt(int itemType) {
        this.it = itemType;
    }

    public void setKi(int kind) {
        this.ki = kind;
    }

    public void setLi(int listIndex) {
        this.li = listIndex;
    }

    public void setMs(String milestone) {
        this.ms = milestone;
    }

    public void setMt(float mediaTime) { this.mt = mediaTime; }

    public void setOc(int occurrences) {
        this.oc = occurrences;
    }

    public void setOd(int outputDuration) {
        this.od = outputDuration;
    }

    public void setPa(String pageAlias) {
        this.pa = pageAlias;
    }

    public void setPc(String pageCount) {
        this.pc = pageCount;
    }

    public void setPg(String pageGroup) {
        this.pg = pageGroup;
    }

    public void setPi(int pageIndex) { this.pi = pageIndex; }

    public void setPm(String playMode) { this.pm = playMode; }

    public void setPv(float playVolume) {
        this.pv = playVolume;
    }

    public void setPx(int pixelX) {
        this.px = pixelX;
    }

    public void setPy(int pixelY) {
        this.py = pixelY;
    }

    public void setSt(String state) {
        this.st = state;
    }

    public void setTd(float totalDuration) {
        this.td = totalDuration;
    }

    public void setTs(float timeSpent) {
        this.ts = timeSpent;
    }

    public void setVc(int viewCount) {
        this.vc = viewCount;
    }

    // region properties
    /**
     * Holds domain information.
     */
    @SerializedName("do")
    private String domain = "";

    /**
     * 1 = midroll is played, 2 = prerolls, 3 = postrolls.
     */
    private int ab = 0;
    /**
     * The current audio mode.
     */
    private int am = 0;
    /**
     * Position of an advertisement.
     */
    private int ap;
    /**
     * The GeoIP flag of the hit.
     */
    private int ig = 0;
    /**
     * The type of an interaction event.
     */
    private int ie = 0;
    /**
     * Advertising campaign.
     */
    private String cp = "";
    /**
     * Unique ID of a media item.
     */
    private int ch;
    /**
     * Page index; defaults to 0 until setPi is called.
     */
    private int pi = 0;
    /**
     * The amount of views for a media item.
     */
    private int vc = 0;
    /**
     * Hashed IP address.
     */
    private int ip = 0;
    /**
     * Model of the devices screen.
     */
    private String dm = "";
    /**
     * Which type of a list is delivered in the report.
     */
    private int da;
    /**
     * Format of an output.
     */
    private int fo;
    /**
     * Type of a media item.
     */
    private int it;
    /**
     * Which type of an element  
     */
    private int ki;
    /**
     * A media item in a playlist.
     */
    private int li;
    /**
     * Current time of  video playback.
     */
    private float mt;
    /**
     * Milestone in a playback.
     */
    private String ms;
    /**
     * Duration of an output.
     */
    private int od = 0;
    /**
     * The name of a web view.
     */
    private String pa;
    /**
     * The size of a web view.
     */
    private String pc;
    /**
     * The group of a web view.
     */
    private String pg;
    /**
     * The current audio mode type.
     */
    private String pm = "";
    /**
     * Current volume of a playing media item.
     */
    private float pv = 0.0f;
    /**
     * X position of a clipped rectangle.
     */
    private int px;
    /**
     * Y position of a clipped rectangle.
     */
    private int py;
    /**
     * Current state of a playing media item (like stopped, playing, etc.).
     */
    private String st;
    /**
     * Duration of a playing media item.
     */
    private float td = 0.0f;
    /**
     * Time spent on a web view.
     */
    private float ts = 0.0f;
    /**
     * Amount of occurrences.
     */
    private int oc;
    // endregion
}
