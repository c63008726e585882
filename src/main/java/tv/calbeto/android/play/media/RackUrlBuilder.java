/*
 * Picks a delegate by the entry's streamtype: scene and live go to their own builders, and
 * anything else goes to the video builder. Each method first hands the current entry to the chosen
 * delegate, then returns its codec, protocol or URL.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public class RackUrlBuilder extends MediaUrlBuilderBase {


    private final MediaUrlBuilderBase videoUrlBuilderVod;
    private final MediaUrlBuilderBase sceneUrlBuilderVod;
    /**
     * Live delegate, typed as VideoUrlBuilderLive rather than the base class.
     */
    private final VideoUrlBuilderLive liveUrlBuilderVod;


    public RackUrlBuilder(MediaUrlBuilderBase videoUrlBuilderVod, MediaUrlBuilderBase sceneUrlBuilderVod, VideoUrlBuilderLive liveUrlBuilderVod) {
        this.videoUrlBuilderVod = videoUrlBuilderVod;
        this.sceneUrlBuilderVod = sceneUrlBuilderVod;
        this.liveUrlBuilderVod = liveUrlBuilderVod;
    }


    @Override
    public Media.Codec getMediaCodec() {

        // The constant is the equals receiver, so a null streamtype does not throw and falls
        // through to video.
        if (PlayMode.scene.name().equals(entry.originalResult.getGeneral().streamtype)) {
            sceneUrlBuilderVod.setMediaEntry(entry);
            return sceneUrlBuilderVod.getMediaCodec();
        }
        else if (PlayMode.live.name().equals(entry.originalResult.getGeneral().streamtype)) {
            liveUrlBuilderVod.setMediaEntry(entry);
            return liveUrlBuilderVod.getMediaCodec();
        }
        // Default branch: any stream type other than scene or live, such as video or audio, uses
        // the video builder.
        videoUrlBuilderVod.setMediaEntry(entry);
        return videoUrlBuilderVod.getMediaCodec();
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        if (PlayMode.scene.name().equals(entry.originalResult.getGeneral().streamtype)) {
            sceneUrlBuilderVod.setMediaEntry(entry);
            return sceneUrlBuilderVod.getMediaProtocol();
        }
        else if (PlayMode.live.name().equals(entry.originalResult.getGeneral().streamtype)) {
            liveUrlBuilderVod.setMediaEntry(entry);
            return liveUrlBuilderVod.getMediaProtocol();
        }
        videoUrlBuilderVod.setMediaEntry(entry);
        return videoUrlBuilderVod.getMediaProtocol();
    }

    /**
     * Setting the entry on the delegate each time keeps a shared delegate aligned with whichever
     * entry this builder holds now.
     */
    @Override
    public String getMediaUrl() {
        if (PlayMode.scene.name().equals(entry.originalResult.getGeneral().streamtype)) {
            sceneUrlBuilderVod.setMediaEntry(entry);
            return sceneUrlBuilderVod.getMediaUrl();
        }
        else if (PlayMode.live.name().equals(entry.originalResult.getGeneral().streamtype)) {
            liveUrlBuilderVod.setMediaEntry(entry);
            return liveUrlBuilderVod.getMediaUrl();
        }

        videoUrlBuilderVod.setMediaEntry(entry);
        return videoUrlBuilderVod.getMediaUrl();
    }

}
