/*
 * Builds the playback URL for an on-demand video from the current entry, its stream data and its
 * protection data. The entry's cdnhost value picks one of several builders. getMediaUrl returns
 * any remote URL first; otherwise it sets mbr and calls build3Q, buildAzure, buildFreeCE,
 * buildFree or buildS3orGCS. Each builder appends a host, an optional folder hierarchy, id and
 * hash parts, and a manifest path. The free-storage builders share buildFolderHierarchy and the
 * two bitrate filters, which turn the comma-separated file distribution into per-file entries.
 * getMediaProtocol calls getMediaUrl again and checks the result for .m3u8.
 */
package tv.calbeto.android.play.media;

import android.text.TextUtils;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

/**
 * VOD URL builder that relies on the entry, filter, connector, useSSL and isForChromecast fields
 * and the protocol, device and codec helpers it inherits from MediaUrlBuilderBase.
 */
public class VideoUrlBuilderVod extends MediaUrlBuilderBase {
    private static final String TAG = VideoUrlBuilderVod.class.getName();
    private String baseUrl;
    /**
     * Percentage compared against Math.random()*100 in build3Q; 0 disables the host swap and 100
     * always swaps, because the draw stays below 100.
     */
    private final int streamingMix;
    /**
     * getMediaUrl sets this to true; buildFreeAk reads it to choose between a multi-bitrate csmil
     * master and a single-file path.
     */
    private boolean mbr;

    /**
     * @param useSSL        true/false for https/http
     * @param streamingMix  0-100, chance in percent of using the akamaized 3Q host
     */
    public VideoUrlBuilderVod(boolean useSSL, int streamingMix) {
        this.useSSL = useSSL;
        this.streamingMix = streamingMix;
    }

    /**
     * Appends two folder levels only when ApplyFolderHierarchy is 1; otherwise sb is left
     * unchanged. The id (SDRID if positive, else entry.ID) is left-padded with zeros to at least
     * four characters and reversed, and its first four characters form two folders. For example,
     * id 123 becomes 0123, reverses to 3210 and gives 32/10/, while 98765 reverses to 56789 and
     * gives 56/78/.
     */
    private void buildFolderHierarchy(StringBuilder sb) {
        String sdrId;
        MediaResult.StreamData streamData = getStreamData();

        if (streamData.getApplyFolderHierarchy() == 1) {
            sdrId = String.valueOf(entry.ID);
            // only check sdrId, if ApplyFolderHierarchy is true..
            if (streamData.getSDRID() > 0) {
                sdrId = String.valueOf(streamData.getSDRID());
            }
            int len = sdrId.length();
            for (int i = len; i < 4; i++) {
                sdrId = "0" + sdrId;
            }
            // two folder levels taken from the reversed, zero-padded id
            String reversedLiveId = new StringBuilder(sdrId).reverse().toString();
            sb.append(reversedLiveId.substring(0, 2) + "/");
            sb.append(reversedLiveId.substring(2, 4) + "/");
        }
    }

    /**
     * Builds an HLS URL on the entry's storage path: connector, folder hierarchy, then id/hash_
     * using the SDR values when SDRID is positive. With mbr set, two device-dependent renditions
     * go into a csmil master, e.g. '42/abc_,600_ssc,2500_ssc,.mp4.csmil/master.m3u8' for
     * non-smartphones. Without mbr it names one file: 900_ssc for tablets, 500_mobile otherwise.
     */
    private String buildFreeAk() {
        MediaResult.StreamData streamData = getStreamData();

        StringBuilder sb = new StringBuilder(getProtocol() + "://" + entry.storage_hls_path);
        sb.append(entry.connector);
        sb.append("/");
        buildFolderHierarchy(sb);

        if (streamData.getSDRID() > 0) {
            sb.append(streamData.getSDRID());
            sb.append("/");
            sb.append(streamData.getSdrHash());
            sb.append("_");
        }
        else {
            sb.append(entry.ID);
            sb.append("/");
            sb.append(entry.hash);
            sb.append("_");
        }
        if (mbr == true) {
            if (getDeviceType() == DeviceType.Smartphone) {
                sb.append(",500_mobile");
                sb.append(",700_mobile");
                sb.append(",.mp4.csmil/master.m3u8");
            }
            else {
                sb.append(",600_ssc");
                sb.append(",2500_ssc");
                sb.append(",.mp4.csmil/master.m3u8");
            }
        }
        else {
            sb.append(getDeviceType() == DeviceType.Tablet ? "900_ssc.mp4" : "500_mobile.mp4");
            sb.append("/master.m3u8");
        }

        Utils.log(TAG, "buildFreeAk: " + sb);
        return sb.toString();
    }

    /**
     * For each '<bitrate>:<name>' item whose bitrate is below the filter number, appends
     * '<hash>_<name>[_<bitrate>].mp4:<bitrate*1000>,'. With no filter every item is kept. Example:
     * filter 'bitrate1000' with items '800:a,1500:b' keeps only a, appending
     * 'hash_a_800.mp4:800000,' when ApplyAzureStructure is 1.
     */
    private void checkMaxBitrate(String[] azureFileDistribution, MediaResult.StreamData stream, StringBuilder sb) {
        int maxVideoRate = -1;
        if (filter != null) {
            // Only digits and dots survive, so 'bitrate1000' parses as 1000; a value still
            // containing a dot makes parseInt throw NumberFormatException.
            maxVideoRate = Integer.parseInt(filter.replaceAll("[^\\d.]", ""));
        }

        for (String fileDistribution : azureFileDistribution) {
            // Limit -1 keeps trailing empty strings, so '800:' yields an empty name instead of a
            // one-element array.
            String[] fileData = fileDistribution.split(":", -1);
            int bitrate = Integer.parseInt(fileData[0]);

            if ((maxVideoRate < 0) || ((maxVideoRate > 0) && (bitrate < maxVideoRate))) {
                if (stream.getSDRID() > 0) {
                    sb.append(stream.getSdrHash() + "_");
                }
                else {
                    sb.append(entry.hash + "_");
                }
                sb.append(fileData[1]);
                sb.append(stream.getApplyAzureStructure() == 1 ? ("_" + bitrate) : (""));
                sb.append(".mp4:" + (bitrate * 1000) + ",");
            }
        }
    }

    /**
     * Works like checkMaxBitrate but keeps items whose bitrate is at least the filter number;
     * filter 1000 keeps '1500:b' and drops '800:a'.
     */
    private void checkMinBitrate(String[] azureFileDistribution, MediaResult.StreamData stream, StringBuilder sb) {
        int minVideoRate = -1;
        if (filter != null) {
            minVideoRate = Integer.parseInt(filter.replaceAll("[^\\d.]", ""));
        }
        for (String fileDistribution : azureFileDistribution) {
            String[] fileData = fileDistribution.split(":", -1);
            int bitrate = Integer.parseInt(fileData[0]);

            if ((minVideoRate < 0) || (minVideoRate > 0) && (bitrate >= minVideoRate)) {
                if (stream.getSDRID() > 0) {
                    sb.append(stream.getSdrHash() + "_");
                }
                else {
                    sb.append(entry.hash + "_");
                }
                sb.append(fileData[1]);
                sb.append(stream.getApplyAzureStructure() == 1 ? ("_" + bitrate) : (""));
                sb.append(".mp4:" + (bitrate * 1000) + ",");   // always multiply by 1000...
            }
        }
    }

    /**
     * Host order: the shield host for the current scheme when stream data provides one, else the
     * default cache host, which a random draw within streamingMix swaps for the akamaized variant.
     * A 'url' protection method then inserts 's/<key>/'. The account/files/prefix/locator path
     * follows, ending in a DASH manifest named by the HEVC hash when the target supports HEVC and
     * the stream is HEVC-encoded, else by the regular hash.
     */
    public String build3Q() {
        String urlString = getProtocol() + "://sdn-global-streaming-cache.3qsdn.com/";
        MediaResult.StreamData streamData = getStreamData();
        MediaEntry.ProtectionModel prot = getProtectionData();

        if (useSSL == false && streamData != null && streamData.getCdnShieldHTTP().isEmpty() == false) {
            urlString = getProtocol() + "://" + streamData.getCdnShieldHTTP();
        }
        else if (useSSL == true && streamData != null && streamData.getCdnShieldHTTPS().isEmpty() == false) {
            urlString = getProtocol() + "://" + streamData.getCdnShieldHTTPS();
        } else if (streamingMix > 0) {
            // rand lies in [0,100), so with streamingMix 30 roughly 30 percent of calls take the
            // alternative host.
            double rand = Math.random() * 100;
            if (rand <= streamingMix) {
                urlString = urlString.replace(".3qsdn.com", "-3qsdn.akamaized.net");
            }
        }

        if ((prot != null) && ((prot.method != null) && (prot.method.equals("url")))) {
            urlString = urlString + "s/" + prot.key + "/";
        }

        if (streamData != null) {
            String key = urlString + streamData.getqAccount() + "/files/" + streamData.getqPrefix() + "/" +
                    streamData.getqLocator() + "/" + streamData.getqAccount() + "-";
            String manifest = "/manifest.mpd";
            urlString = targetSupportsHEVC() && streamData.getEncodedChunkedHEVC() == 1
                    ? "" + key + streamData.getqHEVCHash() + ".ism" + manifest
                    : "" + key + streamData.getqHash() + ".ism" + manifest;
        }

        // A filter containing 'bitrate' keeps video with systemBitrate below the filter number
        // times 1000; any other filter uses '>='. All audio is always kept. Example: 'bitrate1500'
        // gives systemBitrate<1500000; %26%26 is the encoded &&, and \D+ strips every non-digit.
        if (filter != null && filter.length() > 0) {
            String comparisonOperator = filter.contains("bitrate") ? "<" : ">=";
            int bitrateValue = Integer.parseInt(filter.replaceAll("\\D+", ""));
            urlString = urlString + "?filter=(type==\"audio\")||(type==\"video\"%26%26systemBitrate" + comparisonOperator + (bitrateValue * 1000) + ")";
        }
        Utils.log(TAG, "build3Q: " + urlString);
        return urlString;
    }

    /**
     * Host order: the shield host for the current scheme, then entry.azurehost, then a host
     * derived from the account name. The path is the locator (the HEVC locator when supported and
     * encoded), SDRID or entry.ID, then '_src.ism/Manifest(format=mpd-time-cmaf...)' with optional
     * filter and cenc options. A token query follows for 'token' protection, and '.mpd' comes last
     * for Chromecast.
     */
    public String buildAzure() {
        MediaResult.StreamData stream = getStreamData();
        MediaEntry.ProtectionModel prot = getProtectionData();

        String azureHost = "";
        // Unlike build3Q, stream is not null-checked here, so it must be present.
        if (useSSL == false && stream.getCdnShieldHTTP().isEmpty() == false) {
            azureHost = getProtocol() + "://" + stream.getCdnShieldHTTP();
        }
        else if (useSSL == true && stream.getCdnShieldHTTPS().isEmpty() == false) {
            azureHost = getProtocol() + "://" + stream.getCdnShieldHTTPS();
        }
        else {
            if (entry.azurehost != null && entry.azurehost.length() > 0) {
                azureHost = entry.azurehost;
            }
            else {
                // After both prefixes are stripped the rest must be numeric. Accounts containing
                // 'fb' get prefix 'f' and others 'p', and the number is padded to two digits, so
                // remainder 7 in an fb account gives nq-f07.
                int accountNumber = Integer.parseInt(entry.azureaccount.replace("nexxplayplus", "").replace("nexxplayfb", ""));
                String accountPrefix = "p";
                if (entry.azureaccount.contains("fb")) {
                    accountPrefix = "f";
                }
                azureHost = String.format(getProtocol() + "://nq-%s%s.akamaized.net/", accountPrefix, String.format("%02d", accountNumber));
            }
        }

        String azureFilter = "";
        if (filter != null && filter.isEmpty() == false) {
            azureFilter = ",filter=" + filter;
        }
        String azureEncryption = (prot != null && "drm".equals(prot.method)) ? (",encryption=cenc") : "";

        StringBuilder sb = new StringBuilder(azureHost);
        if (targetSupportsHEVC() && stream.getEncodedChunkedHEVC() == 1) {
            sb.append(stream.getAzureHEVCLocator());
            sb.append("/");
        }
        else {
            sb.append(stream.getAzureLocator());
            sb.append("/");
        }
        if (stream.getSDRID() > 0) {
            sb.append(stream.getSDRID());
        }
        else {
            sb.append(entry.ID);
        }
        sb.append("_src.ism/Manifest(format=" + "mpd-time-cmaf" + azureFilter + azureEncryption + ")");

        // A null prot or method raises an exception that is caught here, so the URL is returned
        // without a token.
        try {
            if (prot.method.equals("token")) {
                sb.append("?" + prot.tokenReference + "=" + prot.tokenDASH);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isForChromecast) {
            sb.append(".mpd");
        }

        Utils.log(TAG, "buildAzure: " + sb.toString());
        return sb.toString();
    }

    /**
     * Builds an HLS csmil URL on the stream's HLS CDN path and the inherited connector. A positive
     * SDRID writes '<sdrid>/<sdrHash>', otherwise '<id>/<hash>_,'. Filtered file entries are
     * appended only when filter is non-empty: the maximum filter when it contains 'bitrate', the
     * minimum otherwise. The '.mp4.csmil/master.m3u8' suffix comes last.
     */
    public String buildFree() {
        MediaResult.StreamData stream = getStreamData();
        StringBuilder sb = new StringBuilder(getProtocol() + "://" + stream.getCdnPathHLS() + connector + "/");

        buildFolderHierarchy(sb);
        if (stream.getSDRID() > 0) {
            sb.append(stream.getSDRID());
            sb.append("/" + stream.getSdrHash());
        } 
        else {
            sb.append(entry.ID);
            sb.append("/" + entry.hash + "_,");
        }
        // Items are comma-separated '<bitrate>:<name>' pairs, parsed by the filter helpers.
        String[] azureFileDistribution = stream.getAzureFileDistribution().split(",", -1);
        if (TextUtils.isEmpty(filter) == false) {
            if (filter.contains("bitrate")) {
                checkMaxBitrate(azureFileDistribution, stream, sb);
            } 
            else {
                checkMinBitrate(azureFileDistribution, stream, sb);
            }
        }
        sb.append(".mp4.csmil/master.m3u8");

        Utils.log(TAG, "buildFree: " + sb.toString());
        return sb.toString();
    }

    /**
     * Builds a DASH URL whose videostream parameter lists the filtered video entries and whose
     * audiostream parameter names the file of the last distribution item. The domain segment is
     * originalDomain when nonzero, else entry.connector, followed by the folder hierarchy and
     * '<id>/asset.ism/manifest.mpd?dcp_ver=aos4&videostream='.
     */
    public String buildFreeCE() {
        MediaResult.StreamData stream = getStreamData();
        MediaEntry.ProtectionModel prot = getProtectionData();

        StringBuilder builder = new StringBuilder(getProtocol() + "://");
        builder.append(entry.storage_hls_path);

        if (stream.getOriginalDomain() != 0) {
            builder.append(stream.getOriginalDomain() + "/");
        } else {
            builder.append(entry.connector + "/");
        }
        buildFolderHierarchy(builder);

        if (stream.getSDRID() > 0) {
            builder.append(stream.getSDRID() + "/asset.ism/manifest.mpd?dcp_ver=aos4&videostream=");
        } else {
            builder.append(entry.ID + "/asset.ism/manifest.mpd?dcp_ver=aos4&videostream=");
        }

        String[] azureFileDistribution = stream.getAzureFileDistribution().split(",", -1);
        if (TextUtils.isEmpty(filter) == false) {
            if (filter.contains("bitrate")) {
                checkMaxBitrate(azureFileDistribution, stream, builder);
            } else {
                checkMinBitrate(azureFileDistribution, stream, builder);
            }
        }

        // With '800:a,1500:b', audiostream becomes '<hash>_b', plus '_1500' when
        // ApplyAzureStructure is 1, then '.mp4'.
        String[] fileData = azureFileDistribution[azureFileDistribution.length - 1].split(":", -1);
        builder.append("&audiostream=");

        if (stream.getSDRID() > 0) {
            builder.append(stream.getSdrHash() + "_");
        } else {
            builder.append(entry.hash + "_");
        }

        builder.append(fileData[1]);
        builder.append(stream.getApplyAzureStructure() == 1 ? "_" + fileData[0] : "");
        builder.append(".mp4");

        // A missing prot or method is swallowed here, leaving out the token parameter.
        try {
            if (prot.method.equals("token")) {
                builder.append("&" + prot.tokenReference + "=");
                builder.append(prot.tokenDASH);
            }
        } catch (Exception ex) {
        }

        Utils.log(TAG, "buildFreeCE: " + builder);
        return builder.toString();
    }

    /**
     * Type 's3' uses a cloudfront.net host from the CF account; any other value uses a
     * storage.googleapis.com host from the GC account. The path is originalDomain, the folder
     * hierarchy, the general id/hash, then a codec suffix. The suffix is _vp9 when VP9 is
     * supported and encoded, else _h265 under the same HEVC check, else _h264.
     */
    public String buildS3orGCS(String type) {
        MediaResult.StreamData stream = getStreamData();
        MediaResult.MediaGeneral general = entry.originalResult.getGeneral();

        String host;
        if (type.equals("s3")) {
            host = getProtocol() + "://" + stream.getCfAccount() + ".cloudfront.net/";
        }
        else {
            host = getProtocol() + "://" + stream.getGcAccount() + ".storage.googleapis.com/";
        }

        String fileUrl = host + stream.getOriginalDomain() + "/";
        StringBuilder folder = new StringBuilder(fileUrl);
        // The hierarchy folders are placed before "<id>/<hash>".
        buildFolderHierarchy(folder);
        folder.append(general.getID() + "/" + general.getHash());
        String folderUrl = folder.toString();

        String extensionType = "_h264";
        if (targetSupportsVP9() && stream.getEncodedChunkedVP9() == 1) {
            extensionType = "_vp9";
            fileUrl = folderUrl + extensionType;
        } else if (targetSupportsHEVC() && stream.getEncodedChunkedHEVC() == 1) {
            extensionType = "_h265";
            fileUrl = folderUrl + extensionType;
        } else {
            fileUrl = folderUrl + extensionType;
        }
        // Appends '-nbr-' and the filter's digits and dots, so filter 'bitrate1000' gives
        // '_h264-nbr-1000'.
        if (filter != null && filter.length() > 0) {
            fileUrl = fileUrl + "-nbr-" + filter.replaceAll("[^\\d.]", "");
        }

        // Only the H.265 variant is served as HLS (.m3u8); VP9 and H.264 use .mpd. The fv query
        // carries the general file version.
        String extension = fileUrl.contains("_h265") ? ".m3u8" : ".mpd";
        String urlString = fileUrl + extension;
        String versionString = urlString + "?fv=" + entry.originalResult.getGeneral().getFileversion();

        Utils.log(TAG, "buildS3orGCS: " + versionString);
        return versionString;
    }

    /**
     * VP9 is chosen when CodecManager says to use it and the stream has VP9 encoding. Otherwise
     * HEVC applies under the target-and-encoding check the builders use, else MP4.
     */
    @Override
    public Media.Codec getMediaCodec() {
        boolean useVP9 = getStreamData() != null && CodecManager.getInstance().shouldUseVP9() &&
                getStreamData().getEncodedChunkedVP9() == 1;
        return useVP9 ? Media.Codec.VP9 : (targetSupportsHEVC() && getStreamData() != null && getStreamData().getEncodedChunkedHEVC() == 1) ? Media.Codec.HEVC : Media.Codec.MP4;
    }

    /**
     * Rebuilds the URL on every call, so for 3Q the random host draw runs again; HLS only when the
     * URL contains .m3u8.
     */
    @Override
    public Media.Protocol getMediaProtocol() {
        return getMediaUrl().contains(".m3u8") ? Media.Protocol.HLS : Media.Protocol.DASH;
    }

    /**
     * A non-null remote URL takes precedence. Otherwise cdnhost selects the builder, and 'free'
     * with storage_pattern 'ce' must be tested before plain 'free'. An unmatched cdnhost returns
     * null.
     */
    @Override
    public String getMediaUrl() {
        final String remote = getRemoteURL();
        if (remote != null) {
            return remote;
        }

        String url_ = null;
        mbr = true;

        if (entry.cdnhost.equals("3q")) {
            baseUrl = getProtocol() + "://sdn-global-streaming-cache.3qsdn.com/";
            url_ = build3Q();
        }
        else if (entry.cdnhost.equals("azure")) {
            baseUrl = getProtocol() + "://media-streaming.example/";
            url_ = buildAzure();
        }
        else if (entry.cdnhost.equals("free") &&  entry.storage_pattern.equals("ce")) {
            url_ = buildFreeCE();
        }
        else if (entry.cdnhost.equals("free")) {
            url_ = buildFree();
        }
        else if (entry.cdnhost.equals("s3")) {
            url_ = buildS3orGCS("s3");
        }
        else if (entry.cdnhost.equals("gcs")) {
            url_ = buildS3orGCS("gcs");
        }
        return url_;
    }
}
