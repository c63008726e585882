/*
 * Delegates codec, protocol and URL to a video or audio builder chosen by the entry's streamtype,
 * handing that builder the current entry before each call so it works on this entry; other stream
 * types fall back to MP4, HTTP and the motion image URL.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public class CollectionUrlBuilder extends MediaUrlBuilderBase {


    private final MediaUrlBuilderBase videoUrlBuilderVod;
    private final MediaUrlBuilderBase audioUrlBuilderVod;


    public CollectionUrlBuilder(MediaUrlBuilderBase videoUrlBuilderVod, MediaUrlBuilderBase audioUrlBuilderVod) {
        this.videoUrlBuilderVod = videoUrlBuilderVod;
        this.audioUrlBuilderVod = audioUrlBuilderVod;
    }


    @Override
    public Media.Codec getMediaCodec() {
        // streamtype is the receiver of equals, so a null streamtype throws here rather than
        // reaching the fallback.
        if (entry.originalResult.getGeneral().streamtype.equals(PlayMode.video.name())){
            videoUrlBuilderVod.setMediaEntry(entry);
            return videoUrlBuilderVod.getMediaCodec();
        }
        if (entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())){
            audioUrlBuilderVod.setMediaEntry(entry);
            return audioUrlBuilderVod.getMediaCodec();
        }
        // Neither video nor audio: MP4, the same fallback LocalMediaUrlBuilder uses for non-audio
        // entries.
        return Media.Codec.MP4;
    }


    @Override
    public Media.Protocol getMediaProtocol() {
        if (entry.originalResult.getGeneral().streamtype.equals(PlayMode.video.name())){
            videoUrlBuilderVod.setMediaEntry(entry);
            return videoUrlBuilderVod.getMediaProtocol();
        }
        if (entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())){
            audioUrlBuilderVod.setMediaEntry(entry);
            return audioUrlBuilderVod.getMediaProtocol();
        }
        return Media.Protocol.HTTP;
    }


    @Override
    public String getMediaUrl() {
        if (entry.originalResult.getGeneral().streamtype.equals(PlayMode.video.name())){
            videoUrlBuilderVod.setMediaEntry(entry);
            return videoUrlBuilderVod.getMediaUrl();
        }
        if (entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())){
            audioUrlBuilderVod.setMediaEntry(entry);
            return audioUrlBuilderVod.getMediaUrl();
        }
        // Any other stream type yields the image data's motion URL rather than a stream URL.
        return entry.originalResult.getImagedata().getMotion();
    }

}
