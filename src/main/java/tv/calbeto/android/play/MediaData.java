/*
 * Flattened, immutable view of one played media item, read once from a Media object and its
 * original API result. The constructor walks nested result sections (general, streamdata,
 * imagedata, features, connected media) and turns raw numeric flags into booleans. Getters then
 * return the stored values without further lookups.
 */
package tv.calbeto.android.play;

import java.util.Map;

public class MediaData {
    private final String streamtype;
    private final int ID;
    private final int GID;
    private final String remoteReference;
    private final String remoteProvider;
    private final String hash;
    private final String title;
    private final String subtitle;
    private final int channel;
    private final int releaseDate;
    private final int studio;
    private final int originalDomain;
    private final int licenseBy;
    private final String thumb;
    private final int format;
    private final Map<String, Object> customAttributes;
    private boolean isForKids, isPay, isPanorama, isPicked, isUGC, isHDR;

    /**
     * The original result and its general, streamdata and imagedata sections must be non-null,
     * because only features is null-checked. A missing section throws NullPointerException here.
     */
    public MediaData(Media media) {
        this.streamtype = media.getStreamType();
        this.ID = media.getId();
        this.GID = media.getOriginalResult().getGeneral().getGID();
        this.remoteReference = media.getOriginalResult().getStreamdata().getRemoteReference();
        this.remoteProvider = media.getOriginalResult().getStreamdata().getRemoteProvider();
        this.hash = media.getHash();
        this.title = media.getTitle();
        this.subtitle = media.getSubtitle();
        this.channel = media.getChannel_id();
        this.releaseDate = media.getOriginalResult().getGeneral().getReleaseDate();
        // The studio id is read only when the media reports a connected studio. Otherwise it is 0,
        // so 0 means no studio.
        this.studio = media.hasConnectedStudio() ? media.getOriginalResult().getConnectedMedia().getStudio().getID() : 0;
        this.originalDomain = media.getOriginalResult().getStreamdata().getOriginalDomain();
        this.licenseBy = media.getOriginalResult().getGeneral().getLicenseby();
        this.thumb = media.getOriginalResult().getImagedata().getThumb();
        this.format = media.getOriginalResult().getGeneral().getFormat_raw();
        // For isUGC and isForKids only the exact value 1 counts as true. A raw 2 gives false here,
        // while isPay and isPicked below test > 0, so 2 gives true there.
        this.isUGC = media.getOriginalResult().getGeneral().getIsUGC() == 1;
        this.isForKids = media.getOriginalResult().getGeneral().getForKids() == 1;
        // A null features section makes isPanorama false instead of throwing.
        this.isPanorama = media.getOriginalResult().getFeatures() != null && media.getOriginalResult().getFeatures().getIsPanorama() == 1;
        this.isHDR = media.isHDR();
        this.isPay = media.getOriginalResult().getGeneral().getIsPay() > 0;
        this.isPicked = media.getOriginalResult().getGeneral().getIsPicked() > 0;
        // The map reference is stored and returned as is by getCustomAttributes(). Callers that
        // modify it affect every holder of the same map.
        this.customAttributes = media.getOriginalResult().getCustomAttributes();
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

    public boolean getIsForKids() {
        return isForKids;
    }

    public boolean getIsHDR() {
        return isHDR;
    }

    public boolean getIsPanorama() {
        return isPanorama;
    }

    public boolean getIsPay() {
        return isPay;
    }

    public boolean getIsPicked() {
        return isPicked;
    }

    public boolean getIsUGC() {
        return isUGC;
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

    public String getRemoteProvider() {
        return remoteProvider;
    }

    public String getRemoteReference() {
        return remoteReference;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public int getStudio() {
        return studio;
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
