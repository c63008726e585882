/*
 * Builds live-stream playback URLs for one media entry, choosing the host, path and query from the
 * CDN named in the entry. A remote URL, when present, takes precedence. Otherwise getMediaUrl
 * dispatches to a builder for the 3Q, free or Azure host. getMediaProtocol derives HLS or DASH by
 * building the URL again, while the codec is always MP4. The entry and its stream data must be set
 * before any of these are called.
 */
package tv.calbeto.android.play.media;


import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

public class VideoUrlBuilderLive extends MediaUrlBuilderBase {

    private final static String TAG = "tv.calbeto.android.play.media.VideoUrlBuilderLive";

    /**
     * Written by build3qLive and buildAzure, and returned as the URL for unknown CDN hosts; it
     * stays null if neither has run.
     */
    private String baseUrl;

    /**
     * A percentage from 0 to 100 that sets how often the 3Q host is swapped for the Akamai one.
     */
    private final int streamingMix;

    public VideoUrlBuilderLive(boolean useSSL, int streamingMix) {
        this.useSSL=useSSL;
        this.streamingMix=streamingMix;
    }

    private String build3qLive() {
        baseUrl =  (useSSL ? "https://" : "http://") + "sdn-global-live-streaming-packager-cache.3qsdn.com";

        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();

        // A CDN shield host matching the scheme replaces the default host; the Akamai swap is
        // tried only when no shield applies.
        if (!useSSL && !streamdata.getCdnShieldHTTP().isEmpty()) {
            baseUrl = new StringBuilder("http://").append(streamdata.getCdnShieldHTTP()).toString();
        } else if (useSSL && !streamdata.getCdnShieldHTTPS().isEmpty()) {
            baseUrl = new StringBuilder("https://").append(streamdata.getCdnShieldHTTPS()).toString();
        } else {
            if (streamingMix>0) {
                // The draw is in [0, 100), so a streamingMix of 30 swaps the host on roughly 30%
                // of builds, and a value of 100 or more always swaps it. Because each build draws
                // again, repeated calls can return different hosts.
                if ((double) Math.random() * 100.D <= (double) streamingMix)
                    baseUrl = (baseUrl.replace(".3qsdn.com", "-3qsdn.akamaized.net"));
            }
        }

        StringBuilder stringBuilder = new StringBuilder(baseUrl);

        stringBuilder.append(new StringBuilder("/").append(streamdata.getStreamID()).toString());
        stringBuilder.append("/" + streamdata.getStreamID() + "_264_live.m3u8");

        String filter=this.filter;
        if (filter != null && filter.length() > 0) {
            // Any digits in the filter are read as kbps. For example, "bitrate3000" gives
            // systemBitrate<3000000, which keeps only video below 3 Mbps; a filter without
            // "bitrate" gives a >= lower bound instead. %26%26 is "&&" percent-encoded. A filter
            // with no digits makes parseInt throw NumberFormatException.
            String compare = (filter.contains("bitrate")) ? "<" : ">=";
            String number = filter.replaceAll("\\D+","");
            int value = Integer.parseInt(number);
            stringBuilder.append(new StringBuilder("?filter=(type==\"audio\")||(type==\"video\"%26%26systemBitrate").append(compare).append(value * 1000).append(")").toString());
        }

        if (streamdata.getIsFastIngest() == 1) {
            // Uses "&" only when a filter query has already been added.
            if (filter != null && filter.length() > 0) stringBuilder.append("&latency=low");
            else stringBuilder.append("?latency=low");
        }

        Utils.log(TAG, new StringBuilder("build3qLive: ").append(stringBuilder.toString()).toString());

        return stringBuilder.toString();
    }

    private String buildAzure() {
        // The {account} placeholder is filled from the entry's Azure account unless a shield host
        // is used.
        baseUrl = (getProtocol() + "://{account}.streaming.mediaservices.windows.net/");

        String thisFilter="";
        String filter=this.filter;
        if (filter != null && !filter.isEmpty()) {
            thisFilter=new StringBuilder(",filter=").append(filter).toString();
        }

        String url;
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();
        MediaEntry.ProtectionModel protection = getProtectionData();
        
        if (!useSSL && !streamdata.getCdnShieldHTTP().isEmpty()) {
            url = getProtocol() + "://" + streamdata.getCdnShieldHTTP();
        } else if (useSSL && !streamdata.getCdnShieldHTTPS().isEmpty()) {
            url = getProtocol() + "://" + streamdata.getCdnShieldHTTPS();
        } else {
            url = baseUrl.replace("{account}",entry.azureaccount);
        }
        
        // A protection method of "drm" adds encryption=cenc inside the manifest arguments.
        Boolean isDrm = protection.method.equals("drm");

        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();

        StringBuilder stringBuilder = new StringBuilder(url);

        stringBuilder.append(streamData.getStreamPath());
        stringBuilder.append("/");
        stringBuilder.append(entry.ID);
        // The result looks like
        // ".../path/ID_live.ism/Manifest(format=mpd-time-cmaf,filter=F,encryption=cenc)", with the
        // filter and encryption parts present only when they apply.
        stringBuilder.append(new StringBuilder().append("_live.ism/Manifest(format=").append("mpd-time-cmaf").append(thisFilter).append(isDrm ? ",encryption=cenc" : "").append(")").toString());

        // For Chromecast, the extension is added after the closing parenthesis.
        if (isForChromecast) stringBuilder.append(".mpd");

        Utils.log(TAG, new StringBuilder("buildAzure: ").append(stringBuilder.toString()).toString());
        return stringBuilder.toString();
    }

    private String buildFreeLive() {
        // The stored HLS path is used as given, after the scheme, with no filter or shield host.
        StringBuilder stringBuilder = new StringBuilder(getProtocol() + "://");

        stringBuilder.append(getMediaEntry().storage_hls_path);

        Utils.log(TAG, new StringBuilder("buildFreeLive: ").append(stringBuilder.toString()).toString());

        return stringBuilder.toString();
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        // Rebuilds the URL rather than reusing an earlier one, so on 3Q the random host choice is
        // drawn again, though that does not change the extension.
        String mediaUrl = getMediaUrl();
        Media.Protocol protocol=Media.Protocol.DASH;
        // Every CDN defaults to DASH, but any URL containing .m3u8 is treated as HLS.
        if (mediaUrl.contains(".m3u8")) {
            protocol=Media.Protocol.HLS;
        }
        return protocol;
    }

    @Override
    public Media.Codec getMediaCodec() {
        return Media.Codec.MP4;
    }

    @Override
    public String getMediaUrl() {
        // A remote URL bypasses every CDN builder.
        String remote=getRemoteURL();
        if (remote != null)
            return remote;

        MediaEntry data = getMediaEntry();
        if (data.cdnhost.equals("3q")) {
            return build3qLive();
        } else if (data.cdnhost.equals("free")) {
            return buildFreeLive();
        } else if (data.cdnhost.equals("azure")) {
            return buildAzure();
        }

        // CDN hosts other than 3q, free and azure fall through to whatever baseUrl holds, which
        // may be null.
        return baseUrl;
    }
}
