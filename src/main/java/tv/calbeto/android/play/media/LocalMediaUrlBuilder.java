/*
 * Reports codec and protocol for a locally stored entry but supplies no URL, always returning an
 * empty string.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.enums.PlayMode;

public class LocalMediaUrlBuilder extends MediaUrlBuilderBase {

    @Override
    public Media.Codec getMediaCodec() {

        // Audio with a remote reference is MP3, other audio OPUS when supported; null or non-audio
        // types give MP4.
        if (entry.originalResult.getGeneral().streamtype!=null && entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())) {
            if (entry.remoteReference!=null && entry.remoteReference.length()>0)
                return Media.Codec.MP3;

            return CodecManager.getInstance().deviceSupportsOPUS() ? Media.Codec.OPUS : Media.Codec.MP3;
        }

        return Media.Codec.MP4;
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        return Media.Protocol.HTTP;
    }

    @Override
    public String getMediaUrl() {
        return "";
    }
}
