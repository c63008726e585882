/*
 * Immutable view of the container that holds the played media, built from the Media's container
 * data instead of its own result. It copies ids, titles, hash, domain, thumbnail, format, release
 * date, license and channel, and labels the stream type with the play mode's name.
 */
package tv.calbeto.android.play;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.PlayMode;

public class MediaParentData {
    private final String streamtype;
    private final int ID;
    private final int GID;
    private final String hash;
    private final String title;
    private final String subtitle;
    private final int channel;
    private final int originalDomain;
    private final int licenseBy;
    private final String thumb;
    private final int format;
    private final int releaseDate;
    private final Map<String, Object> customAttributes;

    /**
     * media.getContainerData() and its general, streamdata and imagedata sections must be
     * non-null. None of them is checked, so a missing one throws NullPointerException.
     */
    public MediaParentData(PlayMode mode, Media media) {
        final MediaResult mediaResult = media.getContainerData();
        this.ID = mediaResult.getGeneral().getID();
        this.GID = mediaResult.getGeneral().getGID();
        this.title = mediaResult.getGeneral().getTitle();
        this.subtitle = mediaResult.getGeneral().getSubtitle();
        this.hash = mediaResult.getGeneral().getHash();
        this.originalDomain = mediaResult.getStreamdata().getOriginalDomain();
        this.thumb = mediaResult.getImagedata().getThumb();
        this.format = mediaResult.getGeneral().getFormat_raw();
        this.releaseDate = mediaResult.getGeneral().getReleaseDate();
        this.licenseBy = mediaResult.getGeneral().getLicenseby();
        this.channel = mediaResult.getGeneral().getChannel();
        // Custom attributes come from the played media's original result, not from the container.
        // They are therefore the same map that MediaData exposes for that media.
        this.customAttributes = media.getOriginalResult().getCustomAttributes();
        // The stream type is the enum constant's name from mode, not a value from the result. A
        // null mode throws NullPointerException.
        this.streamtype = mode.name();
    }

    public int getChannel() {
        return channel;
    }

    public Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }

    public int getFormat() {
        return format;
    }

    public int getGlobalID() {
        return GID;
    }

    public String getHash() {
        return hash;
    }

    public int getID() {
        return ID;
    }

    public int getLicenseBy() {
        return licenseBy;
    }

    public int getOriginalDomain() {
        return originalDomain;
    }

    public int getReleaseDate() {
        return releaseDate;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }
}
