/*
 * Describes the start of playback for "P_PLAY": virtual and HDR int markers, play and pay reasons,
 * protocol, codec, protection and filter.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

public class PlayPayload implements IReportingPayload {

    private int isVirtual = 0;
    private int isHDR = 0;
    /**
     * protocol and codec start as the toString of Media.Protocol.DASH and Media.Codec.MP4; the
     * other strings start empty.
     */
    private String playReason = "", payReason = "", protocol = Media.Protocol.DASH.toString(), codec = Media.Codec.MP4.toString(), protection = "", filter = "";

    public String getEventType() {
        return "P_PLAY";
    }

    public void setCodec(String codec) {
        // A null codec is ignored and the previous value is kept. Any other value is lowercased,
        // so "HEVC" is stored as "hevc".
        if (codec != null) this.codec = codec.toLowerCase(); //codec is default in class as mp4
    }

    public void setFilter(String filter) {
        // Same rule as setCodec: null leaves the current value, and any other value is lowercased.
        if (filter != null) this.filter = filter.toLowerCase();
    }

    public void setIsHDR(int isHDR) {
        this.isHDR = isHDR;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setPayReason(String payReason) {
        this.payReason = payReason;
    }

    public void setPlayReason(String playReason) {
        this.playReason = playReason;

    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public void setProtocol(String protocol) {
        // Stored as passed, with no null check or lowercasing, so null replaces the default.
        this.protocol = protocol;
    }
}
