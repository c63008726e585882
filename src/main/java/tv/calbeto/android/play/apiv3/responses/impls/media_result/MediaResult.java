/*
 * Models one media item from an API response as nested data sections and flattens it into a
 * MediaEntry. MediaResult holds one optional section per topic, plus an HDR and an SDR variant of
 * the stream and protection data; its getters choose between the two, and the plain getters also
 * ask DisplayObserver whether the display supports HDR. toMediaEntry copies selected fields from
 * the general, image, interaction, status, stream, payment, gateway and feature sections into a
 * new MediaEntry, and recurses into suggestions with the same connector. The nested classes hold
 * the raw fields behind getters, static readers that toMediaEntry calls, and a few setters that
 * change what later conversions see.
 */
package tv.calbeto.android.play.apiv3.responses.impls.media_result;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

/**
 * Top-level result object. Apart from general, which toMediaEntry reads without a check, the code
 * here treats each section as possibly null. No setter exists on this class, and only
 * getTextTracks replaces a null with a value.
 */
public class MediaResult {

    /**
     * Log tag for the messages written when an SDR variant is chosen over the default one.
     */
    private static final String TAG = "MediaResult";
    private MediaGeneral               general;
    private StatusData                 statusdata;
    private InteractionData            interactiondata;
    private PaymentData                paymentdata;
    private MediaFeatures              features;
    private ImageData                  imagedata;
    private ChannelData                channeldata;
    /**
     * Paired stream sections: streamdata is the default (HDR-capable) variant and streamdata_sdr
     * an optional SDR variant. The getters below fall back to streamdata whenever streamdata_sdr
     * is null.
     */
    private StreamData                 streamdata, streamdata_sdr;
    /**
     * Paired like the stream sections, and chosen by the same rules in the protection getters.
     */
    private MediaEntry.ProtectionModel protectiondata, protectiondata_sdr;
    /**
     * Nested full results. toMediaEntry turns each one into its own MediaEntry, so a suggestion's
     * suggestions are converted too.
     */
    private MediaResult[]              suggestiondata;
    private HotSpotData[]              hotspotdata;
    private AwardData[]                awarddata;
    /**
     * Only used here as the first argument when toMediaEntry builds the entry's Restrictions
     * alongside gatewaydata.
     */
    private HashMap<String, String>    connectordata;
    private ConnectedMedia             connectedmedia;
    private Authordata                 authordata;
    private PodcastData                podcastdata;
    private ParentMedia                parentmedia;
    /**
     * Nested full results that are only exposed through getChildMedia; toMediaEntry does not
     * convert them.
     */
    private MediaResult[]            childmedia;
    private MediaEntry.Restrictions.GateWayData gatewaydata;
    private AudioTrack[]        audiotracks;
    private TextTrack[]         texttracks;
    private Map<String, Object> customAttributes;
    private SeriesInteractionData seriesinteractiondata;

    /**
     * Picks the variant by display capability. It returns protectiondata_sdr only when that
     * variant exists and the display reports no HDR. Example: with an SDR variant and hasHDR
     * false, the SDR variant is returned and logged; with an SDR variant and hasHDR true, or with
     * no SDR variant, protectiondata is returned. The display state is read on every call, not
     * cached.
     */
    public MediaEntry.ProtectionModel getProtectiondata() {
        // The null test comes first, so the && short-circuits and the DisplayObserver singleton is
        // not consulted when there is no SDR variant.
        if ((protectiondata_sdr != null) && !DisplayObserver.getInstance().hasHDR()) {
            Utils.log(TAG, "USING SDR PROTECTIONDATA");
            return protectiondata_sdr;
        } else {
            return protectiondata;
        }
    }

    /**
     * Prefers the SDR variant whatever the display supports and falls back to protectiondata; the
     * result is null only if both are null.
     */
    public MediaEntry.ProtectionModel getProtectiondataWithSDR() {
        if (protectiondata_sdr != null) {
            return protectiondata_sdr;
        }
        return protectiondata;
    }

    /**
     * Always returns the default variant, even on a display without HDR and even when an SDR
     * variant exists.
     */
    public MediaEntry.ProtectionModel getProtectiondataWithHDR() {
        return protectiondata;
    }

    /**
     * Prefers streamdata_sdr without looking at the display, falling back to streamdata; the
     * result is null only if both are null.
     */
    public StreamData getStreamDataWithSDR() {
        if (streamdata_sdr != null) {
            return streamdata_sdr;
        }
        return streamdata;
    }

    /**
     * Always returns streamdata and ignores both the SDR variant and the display.
     */
    public StreamData getStreamDataWithHDR() {
        return streamdata;
    }

    /**
     * Returns streamdata_sdr only when it exists and DisplayObserver reports no HDR; otherwise it
     * returns streamdata. Example: an HDR display with both variants set gets streamdata. The
     * short-circuit skips the display query when there is no SDR variant.
     */
    public StreamData getStreamdata() {
        if ((streamdata_sdr != null) && !DisplayObserver.getInstance().hasHDR()) {
            Utils.log(TAG, "USING SDR STREAMDATA");
            return streamdata_sdr;
        } else {
            return streamdata;
        }
    }

    /**
     * Flattens this result into a MediaEntry tagged with the given connector and keeps a back
     * reference to this object. general must not be null, because its fields are read without a
     * check. imagedata is optional as well. The other sections are optional and leave the
     * entry's defaults when absent.
     */
    public MediaEntry toMediaEntry(String connector) {

        // Fields that are not assigned below keep whatever defaults MediaEntry gives them, because
        // each optional section is copied only when present.
        MediaEntry returnEntry = new MediaEntry();
        // Identity and text fields are copied unconditionally through MediaGeneral's static
        // readers. Each reader dereferences its argument, so the first missing value surfaces
        // here.
        returnEntry.ID = MediaGeneral.IDOf(general);
        returnEntry.GID = MediaGeneral.GIDOf(general);
        returnEntry.hash = MediaGeneral.hashOf(general);
        returnEntry.title = MediaGeneral.titleOf(general);
        returnEntry.subtitle = MediaGeneral.subtitleOf(general);
        returnEntry.language = MediaGeneral.languageOf(general);

        // All seven image fields are copied together or not at all, so an entry never mixes image
        // values with defaults.
        if (null != imagedata) {
            returnEntry.thumb = ImageData.thumbOf(imagedata);
            returnEntry.thumb_abt = ImageData.thumbAbtOf(imagedata);
            returnEntry.thumb_action = ImageData.thumbActionOf(imagedata);

            returnEntry.thumb_description = ImageData.descriptionOf(imagedata);
            returnEntry.thumb_abt_description = ImageData.descriptionAbtOf(imagedata);
            returnEntry.thumb_action_description = ImageData.descriptionActionOf(imagedata);

            returnEntry.preview = ImageData.previewOf(imagedata);
        }

        // Copied outside any null check, like the other general fields.
        returnEntry.uploaded = MediaGeneral.uploadedOf(general);

        // Interaction values are copied as the raw ints they are stored as, with no conversion to
        // booleans.
        if (null != interactiondata) {
            returnEntry.rating = InteractionData.ratingOf(interactiondata);
            returnEntry.inFavourites = InteractionData.inFavouritesOf(interactiondata);
            returnEntry.isLiked = InteractionData.isLikedOf(interactiondata);
        }

        // Read as a public field rather than through a static reader; this is the only field of
        // general accessed that way here.
        returnEntry.streamType = general.streamtype;

        // The six permission flags are copied one by one; shouldAllowEmbed and shouldBeCached are
        // left out and stay reachable only through StatusData's getters.
        if (null != statusdata) {
            returnEntry.ageok = StatusData.ageokOf(statusdata);
            returnEntry.devok = StatusData.devokOf(statusdata);
            returnEntry.geook = StatusData.geookOf(statusdata);
            returnEntry.commok = StatusData.commokOf(statusdata);
            returnEntry.timeok = StatusData.timeokOf(statusdata);
            returnEntry.concurrentok = StatusData.concurrentokOf(statusdata);
        }

        // Reads the streamdata field directly, not getStreamdata, so no SDR switching happens in
        // this conversion. The whole block, including channel (which comes from general) and the
        // protection model, is skipped when streamdata is null.
        if (null != streamdata) {
            // String concatenation turns the int channel into text; for example, channel 42
            // becomes "42".
            returnEntry.channel = "" + MediaGeneral.channelOf(general);
            returnEntry.adMode = StreamData.adModeOf(streamdata);
            returnEntry.azureaccount = StreamData.azureAccountOf(streamdata);
            returnEntry.azurehost = StreamData.azureHostOf(streamdata);
            returnEntry.cdnhost = StreamData.cdnTypeOf(streamdata);

            // Passing a String to String.valueOf selects valueOf(Object). A folder "abc" stays
            // "abc", while a null folder becomes the four-character text "null" instead of a null
            // reference.
            returnEntry.storage_api_folder = String.valueOf(StreamData.cdnFolderOf(streamdata));
            returnEntry.storage_hls_path = StreamData.cdnPathHLSOf(streamdata);
            returnEntry.storage_http_path = StreamData.cdnPathHTTPOf(streamdata);
            returnEntry.storage_pattern = StreamData.cdnProviderOf(streamdata);

            // Takes the raw protectiondata field, not the display-aware getter, and sets it only
            // inside this streamdata block. With no streamdata, protectionmodel keeps its default
            // even if protection data exists.
            returnEntry.protectionmodel = protectiondata;
            returnEntry.streamid = StreamData.streamIdOf(streamdata);
            returnEntry.streampath = StreamData.streamPathOf(streamdata);

        }

        // The payment section's status overrides general's isPay flag. Example: paymentdata.status
        // 0 with general.isPay 1 gives isPay 0; general is used only when paymentdata is null.
        if (null != paymentdata) {
            returnEntry.isPay = PaymentData.statusOf(paymentdata);
        } else {
            returnEntry.isPay = MediaGeneral.isPayOf(general);
        }

        // Set connector
        returnEntry.connector = connector;

        // Set Gateway Data
        if (null != gatewaydata) {
            // Restrictions is an inner class of MediaEntry, so creating one needs an enclosing
            // MediaEntry. A fresh one serves that role instead of returnEntry. connectordata is
            // passed as is and may be null; Restrictions is set only when gatewaydata exists.
            returnEntry.restrictions = new MediaEntry().new Restrictions(connectordata, gatewaydata);
        }

        // Set Suggested elements
        returnEntry.suggestedElements = (suggestiondata != null) ? new MediaEntry[suggestiondata.length] : null;

        // Each suggestion is converted by a recursive call with the same connector, so nested
        // suggestions are flattened to any depth. Every array element must be non-null, because
        // toMediaEntry is called on it. An empty array yields an empty array, while a null
        // suggestiondata leaves suggestedElements null.
        if (returnEntry.suggestedElements != null) {
            for (int i = 0; i < returnEntry.suggestedElements.length; i++) {
                returnEntry.suggestedElements[i] = suggestiondata[i].toMediaEntry(connector);
            }
        }

        // Set hasAudio flag
        if (features != null) {
            // Only the exact value 1 counts as having audio; 0 or 2 both give false. When features
            // is null, hasAudio keeps the MediaEntry default.
            returnEntry.hasAudio = tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult.MediaFeatures.hasAudioOf(features) == 1;
        }

        // Keeps the full result reachable from the flat entry, including the sections not copied
        // above, such as child media, tracks and connected media.
        returnEntry.originalResult = this;

        return returnEntry;

    }

    /**
     * Returns null when no audio tracks are present, unlike getTextTracks, which substitutes an
     * empty array.
     */
    public AudioTrack[] getAudioTracks() {
        return audiotracks;
    }

    public Authordata getAuthordata() {
        return authordata;
    }

    public AwardData[] getAwarddata() {
        return awarddata;
    }

    public ChannelData getChanneldata() {
        return channeldata;
    }

    public MediaResult[] getChildMedia() {
        return childmedia;
    }

    public ConnectedMedia getConnectedMedia() {
        return connectedmedia;
    }

    /**
     * Returns the stored map itself, so changes made by a caller also change what a later
     * toMediaEntry passes to Restrictions.
     */
    public HashMap<String, String> getConnectordata() {
        return connectordata;
    }

    public Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }

    public MediaEntry.Restrictions.GateWayData getGatewaydata() {
        return gatewaydata;
    }

    public MediaFeatures getFeatures() {
        return features;
    }

    public MediaGeneral getGeneral() {
        return general;
    }

    public HotSpotData[] getHotspotdata() {
        return hotspotdata;
    }

    public ImageData getImagedata() {
        return imagedata;
    }

    public InteractionData getInteractiondata() {
        return interactiondata;
    }

    public ParentMedia getParentMedia() {
        return parentmedia;
    }

    public PaymentData getPaymentdata() {
        return paymentdata;
    }

    public PodcastData getPodcastData() {
        return podcastdata;
    }

    public SeriesInteractionData getSeriesInteractionData() { return seriesinteractiondata; }

    public StatusData getStatusdata() {
        return statusdata;
    }

    public MediaResult[] getSuggestiondata() {
        return suggestiondata;
    }

    public TextTrack[] getTextTracks() {
        // A null array yields a new empty array on each call; a non-null array is returned as the
        // stored instance.
        return texttracks == null ? new TextTrack[0] : texttracks;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing MediaResult. It groups
     * the author's general data and image data, and either may be null.
     */
    public class Authordata {

        public GeneralAuthordata getGeneral() {
            return general;
        }

        public ImagedataAuthordata getImagedata() {
            return imagedata;
        }

        private GeneralAuthordata   general;
        private ImagedataAuthordata imagedata;
    }

    /**
     * ID and parent are primitive ints, so absent values read as 0 rather than null.
     */
    public class ChannelData {

        public String getAdref() {
            return adref;
        }

        public int getID() {
            return ID;
        }

        public String getIvwref() {
            return ivwref;
        }

        public int getParent() {
            return parent;
        }

        public String getTitle() {
            return title;
        }

        private String adref;
        private int    ID;
        private String ivwref;
        private int    parent;
        private String title;
    }

    /**
     * Uses boxed Integer for ID and isAuthor, so absent values stay null instead of 0, unlike
     * ChannelData's int fields; callers unboxing them must check for null.
     */
    public class GeneralAuthordata {

        public String getFirstname() {
            return firstname;
        }

        public String getGender() {
            return gender;
        }

        public Integer getID() {
            return ID;
        }

        public Integer getIsAuthor() {
            return isAuthor;
        }

        public String getLastname() {
            return lastname;
        }

        public String getName() {
            return name;
        }

        private String  firstname;
        private String  gender;
        private Integer ID;
        private Integer isAuthor;
        private String  lastname;
        private String  name;
    }

    /**
     * Holds only the author's thumbnail reference.
     */
    public class ImagedataAuthordata {

        public String getThumb() {
            return thumb;
        }

        private String thumb;
    }

    /**
     * Image references and their descriptions. The static readers take an instance argument and
     * are what toMediaEntry uses; the getters return the same fields, so getThumbABT and
     * thumbAbtOf read the same value. Each static reader dereferences its argument.
     */
    public class ImageData {

        public static String descriptionOf(ImageData data) {
            return data.description;
        }

        public static String descriptionAbtOf(ImageData data) {
            return data.description_abt;
        }

        public static String descriptionActionOf(ImageData data) {
            return data.description_action;
        }

        public static String previewOf(ImageData data) {
            return data.preview;
        }

        public static String thumbOf(ImageData data) {
            return data.thumb;
        }

        public static String thumbAbtOf(ImageData data) {
            return data.thumb_abt;
        }

        public static String thumbActionOf(ImageData data) {
            return data.thumb_action;
        }

        public String getArtwork() {
            return artwork;
        }

        /**
         * Kept as an int flag, not a boolean; absent values read as 0.
         */
        public int getCoversShowTitle() {
            return coversShowTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getDescription_abt() {
            return description_abt;
        }

        public String getDescription_action() {
            return description_action;
        }

        public String getDescription_pauseslate() {
            return description_pauseslate;
        }

        public String getDescription_postslate() {
            return description_postslate;
        }

        public String getDescription_preslate() {
            return description_preslate;
        }

        public String getLanguage() {
            return language;
        }

        public String getMotion() {
            return motion;
        }

        public String getPreview() {
            return preview;
        }

        public String getThumb() {
            return thumb;
        }

        public String getThumbABT() {
            return thumb_abt;
        }

        public String getThumbAnimation() {
            return thumb_animation;
        }

        public String getThumbPauseslate() {
            return thumb_pauseslate;
        }

        public String getThumbPostslate() {
            return thumb_postslate;
        }

        public String getThumbPreslate() {
            return thumb_preslate;
        }

        public String getThumb_action() {
            return thumb_action;
        }

        /**
         * The three size-availability flags are ints; absent values read as 0.
         */
        public int getThumb_hasX2() {
            return thumb_hasX2;
        }

        public int getThumb_hasX3() {
            return thumb_hasX3;
        }

        public int getThumb_hasXL() {
            return thumb_hasXL;
        }

        private String artwork;
        private int    coversShowTitle;

        private String description;
        private String description_abt;
        private String description_action;
        private String description_pauseslate;
        private String description_postslate;
        private String description_preslate;

        private String language;

        private String motion;
        private String preview;
        private String thumb;
        private String thumb_abt;
        private String thumb_action;
        private String thumb_animation;
        private String thumb_pauseslate;
        private String thumb_postslate;
        private String thumb_preslate;

        private int thumb_hasX2;
        private int thumb_hasX3;
        private int thumb_hasXL;
    }

    /**
     * Static nested class, so unlike most sections here it needs no enclosing MediaResult
     * instance. Its static readers serve toMediaEntry, and its setters are the only way the code
     * here changes its values afterwards.
     */
    public static class MediaGeneral {

        public static int GIDOf(MediaGeneral general) {
            return general.GID;
        }

        public static int IDOf(MediaGeneral general) {
            return general.ID;
        }

        public static int channelOf(MediaGeneral general) {
            return general.channel;
        }

        public static String hashOf(MediaGeneral general) {
            return general.hash;
        }

        public static int isPayOf(MediaGeneral general) {
            return general.isPay;
        }

        public static String languageOf(MediaGeneral general) {
            return general.language;
        }

        public static String subtitleOf(MediaGeneral general) {
            return general.subtitle;
        }

        public static String titleOf(MediaGeneral general) {
            return general.title;
        }

        public static int uploadedOf(MediaGeneral general) {
            return general.uploaded;
        }

        public String getAudioType() {
            return audiotype;
        }

        public int getChannel() {
            return channel;
        }

        public String getContainerPurpose() {
            return containerPurpose;
        }

        public String getContentModerationAspects() {
            return contentModerationAspects;
        }

        public int getCreated() {
            return created;
        }

        public String getDescription() {
            return description;
        }

        public int getEpisode() {
            return episode;
        }

        public int getFileversion() {
            return fileversion;
        }

        public int getForKids() {
            return forKids;
        }

        public String getFormat() {
            return format;
        }

        public int getFormat_raw() {
            return format_raw;
        }

        public int getGID() {
            return GID;
        }

        public String getHash() {
            return hash;
        }

        public int getID() {
            return ID;
        }

        public int getIsPay() {
            return isPay;
        }

        public int getIsPicked() {
            return isPicked;
        }

        public int getIsUGC() {
            return isUGC;
        }

        public String getLanguage() {
            return language;
        }

        public int getLicenseby() {
            return licenseby;
        }

        public int getOccurance() {
            return occurance;
        }

        /**
         * Missing podcast URLs come back as an empty string, never null.
         */
        public String getPodcastURL() {
            return podcastURL == null ? "" : podcastURL;
        }

        public String getPurpose() {
            return purpose;
        }

        public int getReleaseDate() {
            return releasedate;
        }

        /**
         * Runtime is kept as text; a missing value comes back as "-1". For example, an absent
         * runtime reads "-1" while "125" is returned unchanged.
         */
        public String getRuntime() {
            return runtime == null ? "-1" : runtime;
        }

        public int getSeason() {
            return season;
        }

        public String getSlug() {
            return slug;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTeaser() {
            return teaser;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getUploaded() {
            return uploaded;
        }

        public String getVideoType() {
            return videotype;
        }

        /**
         * Changes the value that channelOf reads, so a later toMediaEntry writes the new channel
         * into the entry's text field.
         */
        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Parameter spelling differs from the field's; this setter writes licenseby.
         */
        public void setLicenseBy(int licenseBy) {
            licenseby = licenseBy;
        }

        private String audiotype;
        private int    channel;
        private String containerPurpose;

        private String contentModerationAspects;

        private int    created;
        private String description;
        private int    episode;

        /**
         * An explicit 0 that matches the int default; it has the same effect as no initializer.
         */
        private int fileversion = 0;
        private int forKids;
        private String format;
        private int    format_raw;
        private int    GID;
        private String hash;
        private int    ID;
        private int    isPanorama;
        private int    isPay;
        private int    isPicked;
        private int    isUGC;
        private String language;
        private String language_raw;
        private int    licenseby;
        private int    occurance = 0;
        private String podcastURL;
        private String purpose;
        private int    releasedate;
        private String runtime;
        private int    season;
        private String slug;
        private String subtitle;
        private String teaser;
        private String title;
        private String type;
        private int    uploaded;
        private String videotype;

        /**
         * Public, unlike every other field in this class, and read directly by toMediaEntry.
         */
        public String streamtype;
    }

    /**
     * Technical capability flags stored as ints. Only hasAudio reaches MediaEntry, where it
     * becomes true only for the value 1.
     */
    public class MediaFeatures {

        public static int hasAudioOf(MediaFeatures features) {
            return features.hasAudio;
        }

        public String getAspectRatio() {
            return aspectRatio;
        }

        public int getHasAudio() {
            return hasAudio;
        }

        public int getHasMultiAudio() {
            return hasMultiAudio;
        }

        public int getHasStereo() {
            return hasStereo;
        }

        public int getHasSurroundSound() {
            return hasSurroundSound;
        }

        public int getHeight() {
            return height;
        }

        public int getIs2K() {
            return is2K;
        }

        public int getIs4K() {
            return is4K;
        }

        public int getIsFullHD() {
            return isFullHD;
        }

        public int getIsHD() {
            return isHD;
        }

        public int getIsHDR() {
            return isHDR;
        }

        public int getIsPanorama() {
            return isPanorama;
        }

        public String getOrientation() {
            return orientation;
        }

        public int getWidth() {
            return width;
        }

        private String aspectRatio;
        private int    hasAudio;
        private int    hasMultiAudio;
        private int    hasStereo;
        private int    hasSurroundSound;
        private int    height;
        private int    is2K;
        private int    is4K;
        private int    isFullHD;
        private int    isHD;
        private int    isHDR;
        private int    isPanorama;
        private String orientation;
        private int    width;
    }

    /**
     * Permission flags stored as ints. toMediaEntry copies six of them, and a null StatusData
     * leaves all six at the entry's defaults.
     */
    public class StatusData {

        public static int ageokOf(StatusData data) {
            return data.ageok;
        }

        public static int commokOf(StatusData data) {
            return data.commok;
        }

        public static int concurrentokOf(StatusData data) {
            return data.concurrentok;
        }

        public static int devokOf(StatusData data) {
            return data.devok;
        }

        public static int geookOf(StatusData data) {
            return data.geook;
        }

        public static int timeokOf(StatusData data) {
            return data.timeok;
        }

        public int getAgeok() {
            return ageok;
        }

        public int getCommok() {
            return commok;
        }

        public int getConcurrentok() {
            return concurrentok;
        }

        public int getDevok() {
            return devok;
        }

        public int getGeook() {
            return geook;
        }

        public int getShouldAllowEmbed() {
            return shouldAllowEmbed;
        }

        public int getShouldBeCached() {
            return shouldBeCached;
        }

        public int getTimeok() {
            return timeok;
        }

        private int ageok;
        private int commok;
        private int concurrentok;
        private int devok;
        private int geook;
        private int shouldAllowEmbed;
        private int shouldBeCached;
        private int timeok;
    }

    /**
     * Stream and delivery settings; one class serves both the default and the SDR variant.
     * toMediaEntry uses only the static readers, and setPlaybackState is the only setter.
     */
    public class StreamData {

        public static int adModeOf(StreamData data) {
            return data.adMode;
        }

        public static String azureAccountOf(StreamData data) {
            return data.azureAccount;
        }

        public static String azureHostOf(StreamData data) {
            return data.azureHost;
        }

        public static String cdnFolderOf(StreamData data) {
            return data.cdnFolder;
        }

        public static String cdnPathHLSOf(StreamData data) {
            return data.cdnPathHLS;
        }

        public static String cdnPathHTTPOf(StreamData data) {
            return data.cdnPathHTTP;
        }

        public static String cdnProviderOf(StreamData data) {
            return data.cdnProvider;
        }

        public static String cdnTypeOf(StreamData data) {
            return data.cdnType;
        }

        public static String streamIdOf(StreamData data) {
            return data.streamID;
        }

        public static String streamPathOf(StreamData data) {
            return data.streamPath;
        }

        public int getAdMode() {
            return adMode;
        }

        public int getApplyAzureStructure() {
            return applyAzureStructure;
        }

        public int getApplyFolderHierarchy() {
            return applyFolderHierarchy;
        }

        public int getAutoPause() {
            return autoPause;
        }

        public int getAutoShuffle() {
            return autoShuffle;
        }

        public String getAzureAccount() {
            return azureAccount;
        }

        public String getAzureFileDistribution() {
            return azureFileDistribution;
        }

        public String getAzureHEVCLocator() {
            return azureHEVCLocator;
        }

        public String getAzureHost() {
            return azureHost;
        }

        public String getAzureHostStatic() {
            return azureHostStatic;
        }

        public String getAzureLocator() {
            return azureLocator;
        }

        public String getAzureStaticLocator() {
            return azureStaticLocator;
        }

        public int getBumperMaxPerUser() {
            return bumperMaxPerUser;
        }

        public int getBumperMode() {
            return bumperMode;
        }

        public int getBumperRule() {
            return bumperRule;
        }

        public String getCdnFolder() {
            return cdnFolder;
        }

        public String getCdnPathDASH() {
            return cdnPathDASH;
        }

        public String getCdnPathHDS() {
            return cdnPathHDS;
        }

        public String getCdnPathHLS() {
            return cdnPathHLS;
        }

        public String getCdnPathHTTP() {
            return cdnPathHTTP;
        }

        public String getCdnPathMP3() {
            return cdnPathMP3;
        }

        public String getCdnProvider() {
            return cdnProvider;
        }

        public String getCdnShieldHTTP() {
            return cdnShieldHTTP;
        }

        public String getCdnShieldHTTPS() {
            return cdnShieldHTTPS;
        }

        public String getCdnShieldProgHTTP() {
            return cdnShieldProgHTTP;
        }

        public String getCdnShieldProgHTTPS() {
            return cdnShieldProgHTTPS;
        }

        public String getCdnType() {
            return cdnType;
        }

        public String getCfAccount() {
            return cfAccount;
        }

        public String getCustomWatermark() {
            return customWatermark;
        }

        public int getEncodedChunkedHEVC() {
            return encodedChunkedHEVC;
        }

        public int getEncodedChunkedVP9() {
            return encodedChunkedVP9;
        }

        public int getEncodedTHUMBS() {
            return encodedTHUMBS;
        }

        public int getEncodedTHUMBSAVIF() {
            return encodedTHUMBSAVIF;
        }

        public String getGcAccount() {
            return gcAccount;
        }

        public int getHeight() {
            return height;
        }

        public int getIsDVR() {
            return isDVR;
        }

        public int getIsFastIngest() {
            return isFastIngest;
        }

        public int getIsLowLatency() {
            return isLowLatency;
        }

        public int getIsManaged() {
            return isManaged;
        }

        public int getIsOnColdStorage() {
            return isOnColdStorage;
        }

        public int getIsPremiere() {
            return isPremiere;
        }

        public int getIsReLive() {
            return isReLive;
        }

        public int getIsRemote() {
            return isRemote;
        }

        public int getIsRunning() {
            return isRunning;
        }

        public String getLandingPage() {
            return landingPage;
        }

        public String getOrientation() {
            return orientation;
        }

        public int getOriginalDomain() {
            return originalDomain;
        }

        /**
         * A missing ad reference comes back as an empty string, never null.
         */
        public String getOriginalDomainAdReference() {
            return originalDomainAdReference == null ? "" : originalDomainAdReference;
        }

        public int getPayPreviewSeconds() {
            return payPreviewSeconds;
        }

        public String getPlaybackMode() {
            return playbackMode;
        }

        public String getPlaybackState() {
            return playbackState;
        }

        /**
         * The only long field in this class; the value is returned as stored.
         */
        public long getPremiereFixedDate() {
            return premiereFixedDate;
        }

        public String getRemotePathDASH() {
            return remotePathDASH;
        }

        public String getRemotePathHLS() {
            return remotePathHLS;
        }

        public String getRemotePathMP3() {
            return remotePathMP3;
        }

        public String getRemotePathMP4() {
            return remotePathMP4;
        }

        public String getRemoteProvider() {
            return remoteProvider;
        }

        public String getRemoteReference() {
            return remoteReference;
        }

        /**
         * Returns the sdrID field, which is spelled in a different case from the getter.
         */
        public int getSDRID() {
            return sdrID;
        }

        public String getSdrHash() {
            return sdrHash;
        }

        public int getSecondsUntilPremiere() {
            return secondsUntilPremiere;
        }

        public int getShowWarningBeforePlay() {
            return showWarningBeforePlay;
        }

        /**
         * Stored as a float and returned unchanged; absent values read as 0.
         */
        public float getStartWithDelay() {
            return startWithDelay;
        }

        public int getStartWithItem() {
            return startWithItem;
        }

        public String getStreamChannel() {
            return streamChannel;
        }

        public String getStreamID() {
            return streamID;
        }

        public String getStreamPath() {
            return streamPath;
        }

        public int getSyncVideoPosition() {
            return syncVideoPosition;
        }

        public int getThumbInterval() {
            return thumbInterval;
        }

        public String getThumbRoot() {
            return thumbRoot;
        }

        public int getUseRealtime() {
            return useRealtime;
        }

        public String getValidfrom() {
            return validfrom;
        }

        public String getValidfrom_raw() {
            return validfrom_raw;
        }

        public String getValidto() {
            return validto;
        }

        public String getValidto_raw() {
            return validto_raw;
        }

        public int getWatermarkMode() {
            return watermarkMode;
        }

        public int getWidth() {
            return width;
        }

        public String getqAccount() {
            return qAccount;
        }

        public String getqHEVCHash() {
            return qHEVCHash;
        }

        public String getqHash() {
            return qHash;
        }

        public String getqLocator() {
            return qLocator;
        }

        public String getqPrefix() {
            return qPrefix;
        }

        public String getqStatic() {
            return qStatic;
        }

        /**
         * Changes only the instance it is called on. Whether a caller holds streamdata or
         * streamdata_sdr depends on which getter it used and, for getStreamdata, on the display,
         * so the other variant keeps its previous state.
         */
        public void setPlaybackState(String playbackState) {
            this.playbackState = playbackState;
        }

        private int adMode;

        private int applyAzureStructure;
        private int applyFolderHierarchy;
        private int autoPause;
        private int autoShuffle;
        private String azureAccount;
        private String azureFileDistribution;
        private String azureHEVCLocator;
        private String azureHost;
        private String azureHostStatic;
        private String azureLocator;
        private String azureStaticLocator;

        private int bumperMaxPerUser;
        private int bumperMode;
        private int bumperRule;

        private String cdnFolder;
        private String cdnPathDASH;
        private String cdnPathHDS;
        private String cdnPathHLS;
        private String cdnPathHTTP;
        private String cdnPathMP3;
        private String cdnProvider;

        private String cdnShieldHTTP;
        private String cdnShieldHTTPS;
        private String cdnShieldProgHTTP;
        private String cdnShieldProgHTTPS;
        private String cdnType;
        private String cfAccount;

        private String customWatermark;
        /**
         * Matches the int default; the same applies to encodedTHUMBSAVIF.
         */
        private int encodedChunkedHEVC = 0;
        private int encodedChunkedVP9;
        private int encodedTHUMBS;
        private int encodedTHUMBSAVIF = 0;
        private String gcAccount;

        private int height;

        private int isDVR;
        private int isFastIngest;
        private int isLowLatency;
        private int isManaged;
        private int isOnColdStorage;
        private int isPremiere;
        private int isReLive;
        private int isRemote;
        private int isRunning;
        private String landingPage;

        private String orientation;
        private int originalDomain;

        private String originalDomainAdReference;
        private int payPreviewSeconds;
        private String playbackMode;
        private String playbackState;
        private long premiereFixedDate;

        private String qAccount;
        private String qHEVCHash;
        private String qHash;
        private String qLocator;
        private String qPrefix;
        private String qStatic;
        private String remotePathDASH;
        private String remotePathHLS;
        private String remotePathMP3;
        private String remotePathMP4;
        private String remoteProvider;
        private String remoteReference;
        private int secondsUntilPremiere;
        private int sdrID;
        private String sdrHash;
        private int showWarningBeforePlay;
        private float startWithDelay;
        private int startWithItem;
        private String streamChannel;
        private String streamID;
        private String streamPath;
        private int syncVideoPosition;
        private int thumbInterval;
        private String thumbRoot;
        private int useRealtime;
        private String validfrom;
        private String validfrom_raw;
        private String validto;
        private String validto_raw;
        private int watermarkMode;
        private int width;
    }

    /**
     * Per-user interaction state and counts. toMediaEntry copies rating, inFavourites and isLiked
     * through the static readers; setRating and setLastReaction are the only setters.
     */
    public class InteractionData {

        public static int inFavouritesOf(InteractionData data) {
            return data.inFavourites;
        }

        public static int isLikedOf(InteractionData data) {
            return data.isLiked;
        }

        public static int ratingOf(InteractionData data) {
            return data.rating;
        }

        public int getCanBeClipped() {
            return canBeClipped;
        }

        public int getCanBeCommented() {
            return canBeCommented;
        }

        public int getCanBeDownloaded() {
            return canBeDownloaded;
        }

        public int getCanBeLiked() {
            return canBeLiked;
        }

        public int getCanBePlayedOffline() {
            return canBePlayedOffline;
        }

        public int getCanBeRated() {
            return canBeRated;
        }

        public int getCanBeReacted() {
            return canBeReacted;
        }

        public int getCanDownloadConnectedFiles() {
            return canDownloadConnectedFiles;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public int getFavouritecount() {
            return favouritecount;
        }

        public int getInCart() {
            return inCart;
        }

        public int getInFavourites() {
            return inFavourites;
        }

        public int getInWatchlist() {
            return inWatchlist;
        }

        public int getIsLiked() {
            return isLiked;
        }

        public int getLastRating() {
            return lastRating;
        }

        public String getLastReaction() {
            return lastReaction;
        }

        public int getLikecount() {
            return likecount;
        }

        /**
         * Averages are floats, while counts and positions are ints.
         */
        public float getRatingavg() {
            return ratingavg;
        }

        public float getRatingbayes() {
            return ratingbayes;
        }

        public int getRatingcount() {
            return ratingcount;
        }

        public int getReactioncount() {
            return reactioncount;
        }

        public int getTopitemexternalposition() {
            return topitemexternalposition;
        }

        public int getTopitemposition() {
            return topitemposition;
        }

        public void setLastReaction(String reaction) {
            this.lastReaction = reaction;
        }

        /**
         * Changes the value that ratingOf returns, so a later toMediaEntry writes the new rating
         * into the entry.
         */
        public void setRating(int rating) {
            this.rating = rating;
        }

        private int   canBeClipped;
        private int   canBeCommented;
        private int   canBeDownloaded;
        private int   canBeLiked;
        private int   canBePlayedOffline;
        private int   canBeRated;
        private int   canBeReacted;
        private int   canDownloadConnectedFiles;
        private int   commentcount;
        private int   favouritecount;
        private int   inCart;
        private int   inFavourites;
        private int   inWatchlist;
        private int   isLiked;
        private int   lastRating;
        private String lastReaction;
        private int   likecount;
        private int   rating;
        private float ratingavg;
        private float ratingbayes;
        private int   ratingcount;
        private int   reactioncount;
        private int   topitemexternalposition;
        private int   topitemposition;
    }

    /**
     * Payment settings. statusOf feeds toMediaEntry, where it takes precedence over general's
     * isPay flag. Prices are stored as ints.
     */
    public class PaymentData {

        public static int statusOf(PaymentData data) {
            return data.status;
        }

        public int getAllowPPV() {
            return allowPPV;
        }

        public int getAllowPTO() {
            return allowPTO;
        }

        public int getAllowSUB() {
            return allowSUB;
        }

        public String getCurrency() {
            return currency;
        }

        public int getDiscount() {
            return discount;
        }

        public int getOriginalPrice() {
            return originalprice;
        }

        public int getPrice() {
            return price;
        }

        public String getReason() {
            return reason;
        }

        public int getStatus() {
            return status;
        }

        private int    allowPPV;
        private int    allowPTO;
        private int    allowSUB;
        private String currency;
        private int    discount;
        private int    originalprice;
        private int    price;
        private String reason;
        private int    status;
    }

    public static class PodcastData {
        /**
         * Depends only on url; the per-service links that getLinks collects do not affect the
         * result. For example, a Spotify link with url null gives false.
         */
        public Boolean hasLinks() {
            if (getURL() != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Builds a new map on each call in a fixed insertion order: Apple Podcasts, Spotify,
         * Google Podcasts, Deezer, Podimo, Audiothek, then SoundCloud. Null links are skipped, so
         * with only SoundCloud and Spotify set, iteration yields spotify and then soundcloud. With
         * none set, the result is an empty map, not null.
         */
        public LinkedHashMap<String, String> getLinks() {
            LinkedHashMap<String, String> returnLinks = new LinkedHashMap<>();
            if( url_apple_podcasts != null ) returnLinks.put("apple_podcasts", url_apple_podcasts);
            if( url_spotify != null ) returnLinks.put("spotify", url_spotify);
            if( url_google_podcasts != null ) returnLinks.put("google_podcasts", url_google_podcasts);
            if( url_deezer != null ) returnLinks.put("deezer", url_deezer);
            if( url_podimo != null ) returnLinks.put("podimo", url_podimo);
            if( url_audiothek != null ) returnLinks.put("audiothek", url_audiothek);
            if( url_soundcloud != null ) returnLinks.put("soundcloud", url_soundcloud);
            return returnLinks;
        }

        public String getURL() {
            return url;
        }

        private String url;
        private String url_soundcloud;
        private String url_apple_podcasts;
        private String url_spotify;
        private String url_google_podcasts;
        private String url_deezer;
        private String url_podimo;
        private String url_audiothek;
    }

    /**
     * Static references to the series, season and video this media belongs to; each may be null.
     */
    public static class ParentMedia {
        public ParentSeason getSeason() {
            return season;
        }

        public ParentSeries getSeries() {
            return series;
        }

        public ParentVideo getVideo() {
            return video;
        }

        /**
         * True exactly when a series reference exists; season and video are not considered.
         */
        public Boolean hasSeries() {
            if(series != null) {
                return true;
            } else {
                return false;
            }
        }

        private ParentSeason season;
        private ParentSeries series;
        private ParentVideo video;

        /**
         * Only hash and ID have getters; the other fields are not exposed through this class.
         */
        public static class ParentVideo {
            public String getHash() {
                return hash;
            }

            public Integer getID() {
                return ID;
            }

            private Integer GID;
            private String hash;
            private Integer ID;
            private Integer channel;
            private String title;
            private Integer format;

        }

        public static class ParentSeason {
            public Integer getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            private Integer GID;
            private Integer ID;
            private Integer channel;
            private String title;
            private Integer format;
        }

        /**
         * Boxed fields, so a missing GID or ID stays null instead of reading as 0.
         */
        public static class ParentSeries {

            public Integer getGID() {
                return GID;
            }

            public Integer getID() {
                return ID;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            private Integer GID;
            private Integer ID;
            private String thumb;
            private Integer channel;
            private String title;
            private Integer format;
        }
    }

    /**
     * Static links to related items. The has methods test for null, and only hasFiles also
     * requires a non-empty array.
     */
    public static class ConnectedMedia {

        public ConnectedAlternativeFor getAlternativeFor() {
            return alternativeFor;
        }

        public ConnectedPerson getDirector() {
            return director;
        }

        public ConnectedEvent getEvent() {
            return event;
        }

        public ConnectedFile[] getFiles() {
            return files;
        }

        public ConnectedMediaNextEpisode getNextEpisode() {
            return nextEpisode;
        }

        public ConnectedPerson[] getPersons() {
            return persons;
        }

        /**
         * A complete nested MediaResult, which can itself be converted with toMediaEntry.
         */
        public MediaResult getReplaceWith() {
            return replaceWith;
        }

        public ConnectedStudio getStudio() {
            return studio;
        }

        public Boolean hasAlternativeFor() {
            if (alternativeFor != null) {
                return true;
            } else {
                return false;
            }
        }

        public Boolean hasDirector() {
            if (director != null) {
                return true;
            } else {
                return false;
            }
        }

        public Boolean hasEvent() {
            if (event != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Requires at least one file. Example: an empty array gives false here, while an empty
         * persons array still makes hasPersons true.
         */
        public Boolean hasFiles() {
            if (files != null && files.length >= 1) {
                return true;
            } else {
                return false;
            }
        }

        public Boolean hasPersons() {
            if (persons != null) {
                return true;
            } else {
                return false;
            }
        }

        public Boolean hasReplaceWith() {
            if (replaceWith != null) {
                return true;
            } else {
                return false;
            }
        }

        public Boolean hasStudio() {
            if (studio != null) {
                return true;
            } else {
                return false;
            }
        }

        private ConnectedAlternativeFor alternativeFor;
        private ConnectedPerson           director;
        private ConnectedEvent            event;
        private ConnectedFile[]           files;
        private ConnectedMediaNextEpisode nextEpisode;
        private ConnectedPerson[]         persons;
        private MediaResult               replaceWith;
        private ConnectedStudio           studio;

        public static class ConnectedAlternativeFor {
            public Integer getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            private Integer GID;
            private Integer ID;
            private String  title;
            private Integer channel;
            private Integer format;
        }

        public static class ConnectedEvent {
            public String getHash() {
                return hash;
            }

            public Integer getID() {
                return ID;
            }

            /**
             * Compares a boxed Integer with an int, which unboxes it. A null hasJoined therefore
             * throws NullPointerException, and only the value 1 counts as joined.
             */
            public boolean hasJoined() {
                return hasJoined == 1;
            }

            /**
             * Flips between the two states: 1 becomes 0, and any other value, such as 0 or 2,
             * becomes 1. It unboxes through hasJoined, so a null value fails here too.
             */
            public void toggleJoined() {
                if (hasJoined()) {
                    hasJoined = 0;
                } else {
                    hasJoined = 1;
                }
            }

            private Integer ID;
            private String  hash;
            private Integer GID;
            private Integer channel;
            private Integer format;
            private Integer hasJoined;
        }

        public static class ConnectedPerson {
            public Integer getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            private Integer GID;
            private Integer ID;
            private String  title;
            private Integer channel;
            private Integer format;
        }

        public static class ConnectedStudio {
            public String getAdref() {
                return adref;
            }

            public Integer getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            private Integer GID;
            private String title;
            private Integer ID;
            private String adref;
        }

    }

    /**
     * Award entries with the date kept as text rather than parsed; ID is stored but has no getter.
     */
    public static class AwardData {
        public String getAward() {
            return award;
        }

        public String getCategory() {
            return category;
        }

        public String getDate() {
            return date;
        }

        public String getState() {
            return state;
        }

        private int    ID;
        private String award;
        private String category;
        private String date;
        private String state;
    }
}
