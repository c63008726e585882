/*
 * Chooses, for each call, between two delegate builders depending on whether the current media
 * entry's general stream type equals the name of PlayMode.scene. All three overrides use the same
 * test and forward to the scene builder or the video builder. Before each call, this builder's
 * entry is pushed into the chosen delegate, because the delegate builds from its own entry.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public class SetUrlBuilder extends MediaUrlBuilderBase {

    private final MediaUrlBuilderBase videoUrlBuilderVod;

    private final MediaUrlBuilderBase sceneUrlBuilderVod;

    public SetUrlBuilder(MediaUrlBuilderBase v, MediaUrlBuilderBase s) {
        videoUrlBuilderVod=v;
        sceneUrlBuilderVod=s;
    }

    @Override
    public Media.Codec getMediaCodec() {
        // The entry must be set on this builder beforehand, or entry is null here.
        if (PlayMode.scene.name().equals(entry.originalResult.getGeneral().streamtype)) {
            // Assigned on every call rather than once, so the delegate always sees the entry
            // currently set on this builder.
            sceneUrlBuilderVod.setMediaEntry(this.entry);
            return sceneUrlBuilderVod.getMediaCodec();
        }
        videoUrlBuilderVod.setMediaEntry(this.entry);
        return videoUrlBuilderVod.getMediaCodec();
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        if (PlayMode.scene.name().equals(entry.originalResult.getGeneral().streamtype)) {
            sceneUrlBuilderVod.setMediaEntry(this.entry);
            return sceneUrlBuilderVod.getMediaProtocol();
        }
        videoUrlBuilderVod.setMediaEntry(this.entry);
        return videoUrlBuilderVod.getMediaProtocol();
    }

    @Override
    public String getMediaUrl() {
        if (PlayMode.scene.name().equals(entry.originalResult.getGeneral().streamtype)) {
            sceneUrlBuilderVod.setMediaEntry(this.entry);
            return sceneUrlBuilderVod.getMediaUrl();
        }
        videoUrlBuilderVod.setMediaEntry(this.entry);
        return videoUrlBuilderVod.getMediaUrl();
    }
}
