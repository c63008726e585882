/*
 * Builds a radio URL from the scheme and the stream's MP3 CDN path, always reporting MP3 over
 * HTTP.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;

public class RadioUrlBuilder extends MediaUrlBuilderBase {
    @Override
    public Media.Codec getMediaCodec() {
        return Media.Codec.MP3;
    }

    public RadioUrlBuilder(boolean useSSL) {
        this.useSSL = useSSL;
    }


    @Override
    public Media.Protocol getMediaProtocol() {
        return Media.Protocol.HTTP;
    }


    @Override
    public String getMediaUrl() {
        // Only the scheme and "://" are prefixed; the CDN path supplies host and path.
        return getProtocol()+"://"+entry.originalResult.getStreamdata().getCdnPathMP3();
    }
}
