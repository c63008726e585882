/*
 * Shared state and helpers for builders that turn a MediaEntry into a playable URL, codec and
 * protocol. Callers set the entry, and optionally SSL, filter and cast options, before asking a
 * subclass for results; optimizeForChromecast switches stream and protection data to the HDR or
 * SDR variant, forces https and makes HEVC and VP9 support follow the cast flags instead of the
 * device.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

public abstract class MediaUrlBuilderBase {

    private static final String TAG = MediaUrlBuilderBase.class.getName();


    public enum DeviceType {Tablet, Smartphone, TV}


    public int connector;
    public boolean useSSL;
    public MediaEntry entry;
    public boolean isForChromecast = false;
    public boolean castSupportsHDR = false;
    public boolean castSupportsHEVC = false;
    /**
     * Starts as "" but setFilter stores null for null or empty input, so readers must allow both.
     */
    public String filter = "";
    private DeviceType deviceType;


    public MediaEntry.ProtectionModel getProtectionData() {

        MediaEntry.ProtectionModel pd = entry.originalResult.getProtectiondata();

        if (isForChromecast) {
            if (castSupportsHDR)
                pd = entry.originalResult.getProtectiondataWithHDR();
            else
                pd = entry.originalResult.getProtectiondataWithSDR();
        }

        return pd;
    }


    /**
     * Returns the DASH remote path only when stream data exists and isRemote is positive;
     * otherwise null.
     */
    public String getRemoteURL()
    {
        MediaResult.StreamData data = entry.originalResult.getStreamdata();
        if (data != null && data.getIsRemote() > 0 )
            //not applicable if local
            return data.getRemotePathDASH();

        return null;
    }



    public MediaResult.StreamData getStreamData() {
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();

        if (isForChromecast) {
            if (castSupportsHDR) {
                Utils.log(TAG, "GETTING POSSIBLE HDR Version");

                streamdata = entry.originalResult.getStreamDataWithHDR();
            } else {
                Utils.log(TAG, "GETTING EXPLICIT SDR Version");

                streamdata = entry.originalResult.getStreamDataWithSDR();
            }
        }

        return streamdata;
    }


    /**
     * Call before building, since getStreamData, getProtectionData, getProtocol and the codec
     * checks read these flags on every call.
     */
    public void optimizeForChromecast(boolean hdr, boolean hevc) {
        setDeviceType(MediaUrlBuilderBase.DeviceType.TV);

        isForChromecast = true;
        castSupportsHDR = hdr;
        castSupportsHEVC = hevc;
    }

    public void setFilter(String filter) {

        if (filter==null || filter.length()==0) {
            this.filter = null;
            return;
        }

        this.filter = filter;
    }

    public boolean targetSupportsHEVC() {
        return !isForChromecast ? CodecManager.getInstance().shouldUseHEVC() : castSupportsHEVC;
    }

    /**
     * VP9 is never offered to a cast target.
     */
    public boolean targetSupportsVP9() {
        return !isForChromecast ? CodecManager.getInstance().shouldUseVP9() : false;
    }


    public DeviceType getDeviceType() {
        return deviceType;
    }


    public abstract Media.Codec getMediaCodec();

    public MediaEntry getMediaEntry() {
        return entry;
    }


    public abstract Media.Protocol getMediaProtocol();

    public abstract String getMediaUrl();

    /**
     * Plain http only when SSL is off and not casting; e.g. useSSL false but casting still gives
     * https.
     */
    public String getProtocol() { return (!useSSL && !isForChromecast) ? "http" : "https"; }

    public void setConnector(int connector) {
        this.connector = connector;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }


    public void setMediaEntry(MediaEntry mediaEntry) {
        this.entry = mediaEntry;
    }
}
