/*
 * Builds the progressive audio file URL for a media entry. getMediaUrl returns a given MP3 remote
 * path unchanged; otherwise it settles the codec string, used as file extension and as the 3Q
 * lookup key, and dispatches on cdnhost to the 3Q, Azure, S3, GCS or free builder. Each builder
 * prefers a non-empty shield host for the current scheme, falls back to a built-in host, and ends
 * with the file-version query.
 */
package tv.calbeto.android.play.media;

import android.util.Log;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.CodecManager;

public class AudioUrlBuilder extends MediaUrlBuilderBase {

    private static final String TAG = "AUDIOURLBUILDER";


    /**
     * File extension and 3Q lookup key; getMediaUrl overwrites it unless casting, so a cast build
     * keeps "mp3" or whatever an earlier call set.
     */
    private String codec = "mp3";
    /**
     * Chance in percent that build3Q uses its alternate fallback host; 0 or less never does, 100
     * or more always does.
     */
    private final int streamingMix;


    public AudioUrlBuilder(boolean useSSL, int streamingMix) {
        this.useSSL = useSSL;
        this.streamingMix = streamingMix;
    }


    /**
     * Called last by each builder, so this query string always ends the URL.
     */
    private void addFileVersion(StringBuilder url){
        url.append("?fv=").append(entry.originalResult.getGeneral().getFileversion());
    }


    private String build3Q(){
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();

        StringBuilder url = new StringBuilder();

        url.append(getProtocol());

        // A non-empty shield host for the active scheme wins; otherwise Math.random()*100, which
        // lies in [0,100), is compared to streamingMix, so a mix of 25 picks the alternate host
        // about a quarter of the time.
        if (useSSL && streamdata.getCdnShieldProgHTTPS() != null && streamdata.getCdnShieldProgHTTPS().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTPS());
        else if (!useSSL && streamdata.getCdnShieldProgHTTP() != null && streamdata.getCdnShieldProgHTTP().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTP());
        else if (streamingMix > 0 && Math.random()*100 <= (double)streamingMix )
            url.append("://sdn-global-prog-cache-3qsdn.akamaized.net/");
        else
            url.append("://sdn-global-prog-cache.3qsdn.com/");

        url.append( streamdata.getqAccount()+"/uploads/"+streamdata.getqAccount()+"-" );

        // qStatic is a comma list of colon-separated entries; the first entry whose first field
        // equals the codec contributes its third field, e.g. "mp3:a:b" appends "b". Empty entries
        // are skipped, a match with fewer than three fields throws, and no match leaves the file
        // name empty.
        String[] static_data = streamdata.getqStatic().split(",");
        for (int i = 0; i < static_data.length; i++)
        {
            String line = static_data[i];
            if (line.length() > 0)
            {
                String[] data = line.split(":");
                if (data[0].equals(codec))
                {
                    url.append( data[2] );
                    break;
                }
            }
        }

        url.append(".").append(codec);
        url.append("");

        addFileVersion(url);

        return url.toString();
    }


    private String buildAzure(){
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();

        StringBuilder url = new StringBuilder();

        url.append(getProtocol());

        if (useSSL && streamdata.getCdnShieldProgHTTPS() != null && streamdata.getCdnShieldProgHTTPS().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTPS());
        else if (!useSSL && streamdata.getCdnShieldProgHTTP() != null && streamdata.getCdnShieldProgHTTP().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTP());
        else {
            // The account name minus its known prefixes must parse as an integer, zero-padded to
            // two digits: "nexxplayfb7" gives "07"; anything else throws NumberFormatException.
            String azureaccount = String.format("%02d", Integer.parseInt(entry.azureaccount.replace("nexxplayplus", "").replace("nexxplayfb", "")));
            // Any "fb" in the account selects the "f" host letter, else "d", so "nexxplayfb7"
            // yields nq-f07.
            url.append(String.format("://nq-%s%s.akamaized.net/", (entry.azureaccount.contains("fb")?"f":"d"), azureaccount));
        }

        url.append(entry.originalResult.getStreamdata().getAzureStaticLocator() +"/");
        url.append(entry.hash+"_192_audio."+ codec);

        addFileVersion(url);

        return url.toString();
    }


    private void buildFolderHierarhcy(StringBuilder url){

        // Only a flag of exactly 1 adds folders; the ID is left-padded to four digits, reversed,
        // and its first four characters become two levels: ID 7 gives "0007", "7000", "70/00/"; ID
        // 12345 gives "54321", "54/32/".
        if (entry.originalResult.getStreamdata().getApplyFolderHierarchy()==1) {
            String id = String.valueOf(entry.ID);
            for (int i=id.length();i<4;i++)
                id = "0"+id;
            String reversefilename = new StringBuilder(id).reverse().toString();

            url.append(reversefilename.substring(0, 2)+"/" );
            url.append(reversefilename.substring(2, 4)+"/" );
        }
    }


    private String buildFree(){
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();
        MediaResult.MediaGeneral general = entry.originalResult.getGeneral();

        StringBuilder url = new StringBuilder();

        url.append(getProtocol());

        if (useSSL && streamdata.getCdnShieldProgHTTPS() != null && streamdata.getCdnShieldProgHTTPS().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTPS());
        else if (!useSSL && streamdata.getCdnShieldProgHTTP() != null && streamdata.getCdnShieldProgHTTP().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTP());
        else{
            url.append("://");
            url.append(streamdata.getCdnPathHTTP()+streamdata.getOriginalDomain()+"/");
        }

        buildFolderHierarhcy(url);

        // The folders come before the ID path, as in the S3/GCS builder.
        url.append( general.getID()+"/"+general.getHash()+"_192_audio."+ codec);

        addFileVersion(url);

        return url.toString();
    }


    private String buildS3GCS(boolean useS3Cloudfront){
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();

        StringBuilder url = new StringBuilder();

        url.append(getProtocol());

        if (useSSL && streamdata.getCdnShieldProgHTTPS() != null && streamdata.getCdnShieldProgHTTPS().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTPS());
        else if (!useSSL && streamdata.getCdnShieldProgHTTP() != null && streamdata.getCdnShieldProgHTTP().length() > 0)
            url.append("://").append(streamdata.getCdnShieldProgHTTP());
        else {
            url.append("://");
            // The provider suffix below is appended after whichever host was chosen, shield or
            // account.
            url.append(streamdata.getCfAccount());
        }

        url.append( (useS3Cloudfront?".cloudfront.net/":".storage.googleapis.com/"));

        MediaResult.MediaGeneral general = entry.originalResult.getGeneral();

        url.append(streamdata.getOriginalDomain()+"/");

        buildFolderHierarhcy(url);

        url.append(general.getID()+"/static/"+general.getHash());
        url.append("_192_audio."+codec);

        addFileVersion(url);

        return url.toString();
    }


    /* (non-Javadoc)
     * @see tv.calbeto.android.play.media.MediaUrlBuilderBase#getMediaCodec()
     */
    @Override
    public Media.Codec getMediaCodec() {

        // Uses getStreamData, so when casting the HDR or SDR variant decides whether a remote MP3
        // path forces MP3.
        if (getStreamData()!=null && getStreamData().getRemotePathMP3()!=null && getStreamData().getRemotePathMP3().length()>0)
            return Media.Codec.MP3;

        // OPUS needs both a non-cast target and device support; a cast target gets MP3.
        return !isForChromecast && CodecManager.getInstance().deviceSupportsOPUS() ? Media.Codec.OPUS : Media.Codec.MP3;
    }

    /* (non-Javadoc)
     * @see tv.calbeto.android.play.media.MediaUrlBuilderBase#getMediaProtocol()
     */
    @Override
    public Media.Protocol getMediaProtocol() {
        return Media.Protocol.HTTP;
    }

    @Override
    public String getMediaUrl() {
        // Reads the entry's base stream data directly, not the cast variant getStreamData would
        // pick.
        MediaResult.StreamData sd = entry.originalResult.getStreamdata();

        // a given MP3 remote path is used as is
        if (sd.getRemotePathMP3()!=null && sd.getRemotePathMP3().length()>0)
            return sd.getRemotePathMP3();

        String url = null;

        // Keeps the codec in step with getMediaCodec's device check; the lowercased enum value
        // becomes the extension.
        if (!isForChromecast)
            codec = (CodecManager.getInstance().deviceSupportsOPUS() ? Media.Codec.OPUS : Media.Codec.MP3).toString().toLowerCase();

        // Unrecognised cdnhost values leave url null, which is logged and returned as null.
        if (entry.cdnhost.equals("azure"))
            url = buildAzure();
        else if (entry.cdnhost.equals("s3"))
            url = buildS3GCS(true);
        else if (entry.cdnhost.equals("gcs"))
            url = buildS3GCS(false);
        else if (entry.cdnhost.equals("free"))
            url = buildFree();
        else if (entry.cdnhost.equals("3q"))
            url = build3Q();

        Log.d(TAG, "COMPUTED AUDIO URL: " + url);

        return url;
    }
}
