/*
 * Reports playback quality for "P_QUALITY": target, quality label, drop ratio, and live and load
 * latencies. The constructor sets target to "auto", quality to an empty string and the three
 * floats to 0. The float setters pass each value through Utils.floatToFixed before storing it.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;
import tv.calbeto.android.play.util.Utils;

public class QualityPayload implements IReportingPayload {

    private String target;
    private String quality;
    private Float dropRatio, liveLatency, loadLatency;

    public QualityPayload() {
        this.target = "auto";
        this.quality = "";

        this.dropRatio = 0F;
        this.liveLatency = 0F;
        this.loadLatency = 0F;
    }

    public String getEventType() {
        return "P_QUALITY";
    }

    public void setDropRatio(Float dropRatio) {
        this.dropRatio = Utils.floatToFixed(dropRatio);
    }

    public void setLiveLatency(Float liveLatency) {
        this.liveLatency = Utils.floatToFixed(liveLatency);
    }

    public void setLoadLatency(Float loadLatency) {
        this.loadLatency = Utils.floatToFixed(loadLatency);
    }

    public void setQuality(int quality) {
        // Appends "p" to the int, so 1080 becomes "1080p" and 0 becomes "0p".
        this.quality = quality + "p";
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
