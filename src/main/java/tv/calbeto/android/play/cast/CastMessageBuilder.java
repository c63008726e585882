/*
 * Turns the app's Media objects into Google Cast queue items, and builds the JSON side models that
 * a Cast receiver gets with them. buildItem handles one entry and buildItemList handles a list.
 * Both follow the same path: choose a codec label, protocol and URL builder from the play mode,
 * ask the builder for the stream URL, then work out the HDR flag, duration and stream type. They
 * then fill in Cast metadata, protection data, a custom-data JSON object and WebVTT text tracks.
 * The play mode can be overridden by reportingManager.parentStreamType. The shared fields
 * domainData and reportingManager come only through setters, and every build method except
 * buildAdModel and buildLanguageModel reads them. adsDisabled and hidePrevNext are written into
 * the custom data of every item built.
 */
package tv.calbeto.android.play.cast;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.drm.Helper;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.media.AudioUrlBuilder;
import tv.calbeto.android.play.media.MediaUrlBuilderBase;
import tv.calbeto.android.play.media.RadioUrlBuilder;
import tv.calbeto.android.play.media.SceneUrlBuilderVod;
import tv.calbeto.android.play.media.VideoUrlBuilderLive;
import tv.calbeto.android.play.media.VideoUrlBuilderVod;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Has only a no-argument constructor, so its collaborators must be injected with the setters
 * before building. buildItem, buildItemList and buildSessionModel dereference domainData or
 * reportingManager directly and throw NullPointerException while they are unset.
 */
public class CastMessageBuilder {

    /**
     * Log tag passed to every Utils.log call in this class.
     */
    private static final String TAG = "CastMessageBuilder";

    /**
     * Supplies streamingMix to most URL builders, the subtitle mode used for the second metadata
     * line, the session thumbnails and the session settings copied into buildSessionModel.
     */
    private DomainData domainData;
    /**
     * Read for parentStreamType, which can replace the caller's play mode, and for all user, geo
     * and partner fields of the session model.
     */
    private ReportingManager reportingManager;
    /**
     * Stays 0 until setAdsDisabled is called; the value is copied unchanged into the "adsDisabled"
     * key of every item's custom data.
     */
    private int adsDisabled;
    /**
     * Stays 0 until setHidePrevNext is called; the value is copied unchanged into the
     * "hidePrevNext" key of every item's custom data.
     */
    private int hidePrevNext;
    /**
     * Null until setAdModelJson is called; buildAdModel turns null into an empty array so callers
     * never get null.
     */
    private JSONArray adModelJson;

    /**
     * Leaves every field at its default; the setters must run before items are built.
     */
    public CastMessageBuilder() {

    }

    /**
     * Returns the same array instance that was passed to setAdModelJson, so later changes to that
     * array show up in what this method returns.
     */
    public JSONArray buildAdModel(){
        if(adModelJson != null){
            return adModelJson;
        }else{
            // A new empty array is created on each call while no ad model has been set.
            return new JSONArray();
        }
    }

    /**
     * Builds one queue item, or returns null when media is null, has no original result or general
     * block, or is marked as a "bumper" video type; callers must handle that null. usingHdrItem
     * and usingHevcItem are passed to the URL builder, and usingHdrItem also picks between the HDR
     * and SDR protection data.
     */
    public MediaQueueItem buildItem(Media media, PlayMode playMode, String payReason, ThumbUrl thumbUrl, String captionLanguage,
                                    String audioLanguage, boolean usingHevcItem, boolean usingHdrItem) {
        // Codec label sent as "codec" in the custom data. Every branch of the mode switch assigns
        // it, and the HEVC check can change it to "hevc".
        String format;
        // plain http unless a branch below picks dash or hls
        String protocol = "http";
        // Stays null for unknown modes and for set or collection items whose stream type is image
        // or unrecognised. In those cases no URL is built and mediaUrl keeps "" or the image
        // motion URL.
        MediaUrlBuilderBase urlBuilder = null;
        String mediaUrl = "";
        // Every branch of the duration step below assigns this again, so the initial 0 only sets
        // the type.
        int runtimeInMilliseconds = 0;
        // Passed to MediaInfo.Builder.setStreamType: 1 is the Cast SDK's buffered (on-demand)
        // stream type and 2 is its live type. Only live, radio and live-in-rack items switch to 2.
        int streamTypeReceiver = 1;
        // Set only for scene items, where it holds the parent video's ID; every other item sends 0
        // as "parentVideo".
        int connectedEpisodeVideoId = 0;

        // Default "video" label for the "streamtype" key; live, radio, rack-live and the audio
        // modes replace it further down.
        String streamTypeReported = Streamtype.video.name();
        // The override happens before the bumper check and before ID construction, so IDs carry
        // the overridden mode. For example, parentStreamType "rack" with a video call for media 12
        // gives "rack-12". PlayMode.valueOf throws IllegalArgumentException if the string names no
        // constant.
        if (reportingManager.parentStreamType != null && !reportingManager.parentStreamType.isEmpty()) {
            playMode = PlayMode.valueOf(reportingManager.parentStreamType);
        }

        //VIDEOBUMPER FILTERN
        if (media != null && media.getOriginalResult() != null && media.getOriginalResult().getGeneral() != null) {
            // Bumper entries are never sent to the receiver; the single-item call signals this
            // with null.
            if (media.getOriginalResult().getGeneral().getVideoType() != null && media.getOriginalResult().getGeneral().getVideoType().equals("bumper")) {
                return null;
            }
        } else {
            // An entry without original-result or general data cannot be described, so the method
            // also returns null here.
            return null;
        }
        Utils.log(TAG, "BUILDING ITEM INFO FOR " + media.getId());

        // Content ID for MediaInfo, made of the mode name, a dash and the media ID. For example,
        // scene mode and media 42 give "scene-42".
        String ID = playMode.name() + "-" + media.getId();
        // Empty string when the media has no container data; otherwise the mode name plus the
        // container's general ID, for example "playlist-7".
        String containerID = media.getContainerData() != null ? playMode.name() + "-" + media.getContainerData().getGeneral().getID() : "";


        // On-demand video modes always use DASH and the VOD video builder.
        if (playMode == PlayMode.video || playMode == PlayMode.playlist || playMode == PlayMode.videolist) {
            format = "mp4";
            protocol = "dash";
            urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);

        } else if (playMode == PlayMode.rack) {
            //NOTE: SCENE INSIDE RACK VIDEO
            if (!media.getStreamType().equals(PlayMode.live.name())) {
                // Inside a rack, the item's own stream type decides the protocol. Anything that is
                // not live goes over DASH, and scenes additionally use the scene builder and
                // record their parent video.
                format = "mp4";
                protocol = "dash";
                if (media.getStreamType().equals(PlayMode.scene.name())) {
                    urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                    // getParentMedia().getVideo() is dereferenced without a check, so a scene item
                    // must carry its parent video data.
                    connectedEpisodeVideoId = media.getOriginalResult().getParentMedia().getVideo().getID();
                } else {
                    urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                }

            } else {
                // A live item inside a rack is built like a live channel, with HLS and the live
                // builder.
                protocol = "hls";
                format = "mp4";
                urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);
            }
        } else if (playMode == PlayMode.live) {
            // Live channels use HLS with the live URL builder; the duration step below gives them
            // zero duration.
            format = "mp4";
            protocol = "hls";
            urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);

        } else if (playMode == PlayMode.radio) {
            // The radio builder takes no streamingMix argument. Protocol stays "http" because no
            // radio branch changes it.
            format = "mp3";
            urlBuilder = new RadioUrlBuilder(true);

        } else if (playMode == PlayMode.audio || playMode == PlayMode.audioalbum || playMode == PlayMode.audiolist) {
            // All three audio modes use the audio builder, and protocol stays "http".
            format = "mp3";
            urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);

        } else if (playMode == PlayMode.set || playMode == PlayMode.collection) {
            // Sets and collections mix content types, so each entry's stream type picks the
            // builder instead of the mode.
            format = "mp4";
            Utils.log(TAG, "ITEM STREAMTYPE: " + media.getStreamType());
            if (media.getStreamType().equals(PlayMode.video.name())) {
                protocol = "dash";
                urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
            } else if (media.getStreamType().equals(PlayMode.scene.name())) {
                protocol = "dash";
                urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
            } else if (media.getStreamType().equals(PlayMode.image.name())) {
                // Image entries get no URL builder. The content URL is taken straight from the
                // image data's motion field, with codec "mp3" and protocol "http".
                format = "mp3";
                mediaUrl = media.getOriginalResult().getImagedata().getMotion();
            } else if (media.getStreamType().equals(PlayMode.audio.name())) {
                format = "mp3";
                urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);
            } else {
                // Unrecognised stream types in a set get no builder, so their content URL stays
                // "".
                protocol = "dash";
            }

        } else if (playMode == PlayMode.scene || playMode == PlayMode.scenelist) {
            // Scene modes always use DASH with the scene builder; like rack scenes, they require
            // parent video data.
            format = "mp4";
            protocol = "dash";
            urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
            connectedEpisodeVideoId = media.getOriginalResult().getParentMedia().getVideo().getID();
        } else {
            //UNKNOWN ITEM
            format = "mp4";
            // Unknown modes get labels only: no builder runs, so the content URL is "".
            protocol = "dash";
        }

        // Only items with a URL builder can become 1 here; builder-less items always report
        // usingHDR 0.
        boolean isUsingHDR = false;
        if (urlBuilder != null) {
            // Integer.parseInt throws NumberFormatException if the connector is not numeric. The
            // builder receives connector, media entry and the Chromecast HDR/HEVC flags before
            // getMediaUrl is called.
            urlBuilder.setConnector(Integer.parseInt(media.getConnector()));
            urlBuilder.setMediaEntry(media.getOriginalResult().toMediaEntry(media.getConnector()));
            urlBuilder.optimizeForChromecast(usingHdrItem, usingHevcItem);
            mediaUrl = urlBuilder.getMediaUrl();

            //CHECK FOR HDR in Playermodel - ITEM not auf hdr UND SDR id <= 0
            if (media.isHDR() && media.getOriginalResult().getStreamDataWithSDR().getSDRID() <= 0) {
                isUsingHDR = true;
            }
            // When HEVC was requested and the builder returned an .m3u8 URL for a branch that
            // chose DASH, the labels follow the URL. For example, a video item with
            // ".../master.m3u8" reports codec "hevc" and protocol "hls". Live branches already use
            // HLS and keep "mp4".
            if (usingHevcItem && mediaUrl.endsWith(".m3u8") && protocol.equals("dash")) {
                format = "hevc";
                protocol = "hls";
            }
        }

        //BESCHREIBUNGEN
        //streamTypeReceiver: muss der Receiver machen für LIVESTREAMS!
        //streamTypeReported: used in JSON


        if (playMode == PlayMode.live || playMode == PlayMode.radio) {
            // Live channels and radio get zero duration, report their own mode name and use Cast
            // stream type 2. All other non-live items multiply runtimeToDuration's result by 1000;
            // for example, 95 becomes 95000, and "duration" later divides it back to 95.
            runtimeInMilliseconds= 0;
            streamTypeReported = playMode.name();
            streamTypeReceiver = 2;
        } else if (playMode == PlayMode.rack && (media.getStreamType().equals(PlayMode.live.name()))) {
            // Rack entries whose stream type is live are reported as "live" even though the mode
            // is rack.
            runtimeInMilliseconds = 0;
            streamTypeReported = PlayMode.live.name();
            streamTypeReceiver = 2;
        } else {
            //noch das RUNTIME
            runtimeInMilliseconds = InternalUtils.runtimeToDuration(media.getRuntime()) * 1000;
        }

        //CHROMECAST STREAM TYPE
        String streamTypeChromecast;
        // Only radio, audio and audioalbum take the audio path. audiolist is not in this test, so
        // its items go to the video branch below with content type video/mp4.
        if ((playMode == PlayMode.radio) || (playMode == PlayMode.audio) || (playMode == PlayMode.audioalbum)) {
            //RADIO, AUDIO, AUDIOALBUM DAS STREAMTYPE TATSACHLICH NUTZEN!
            streamTypeReported = playMode.name();
            //BIS AUF AUDIOALBUM, DIE IN AUDIO CASTEN WIR
            if (playMode == PlayMode.audioalbum) {
                // Album tracks are reported to the receiver with the plain "audio" stream type.
                streamTypeReported = PlayMode.audio.name();
            }
            //Audio-Mimetype
            streamTypeChromecast = "audio/mp3";
            //Audiometadata - wenn Artist filled
            MediaMetadata audioMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);

            // The artist key is set only for a non-empty person string; otherwise the metadata has
            // no artist.
            if (media.getPersonString() != null && !media.getPersonString().isEmpty()) {
                audioMetaData.putString(MediaMetadata.KEY_ARTIST, media.getPersonString());
            }
            // The subtitle line depends on the domain's player subtitle mode.
            audioMetaData.putString(MediaMetadata.KEY_TITLE, media.getTitle());
            audioMetaData.putString(MediaMetadata.KEY_SUBTITLE, media.getSecondLine(domainData.getPlayersubtitlemode()));

            // A non-null thumbUrl argument replaces the media's own thumbnail.
            String audioThumb = media.getThumb();
            if (thumbUrl != null) {
                audioThumb = thumbUrl.getThumbUrl();
            }
            audioMetaData.addImage(new WebImage(Uri.parse(audioThumb.replace(".avif",".webp").replace("http:", "https:"))));
            // Keeps the audio metadata under the name passed to MediaInfo.Builder.setMetadata
            // below.
            MediaMetadata metadata = audioMetaData;
            // HDR protection data is the default; the SDR set is used whenever usingHdrItem is
            // false. A null result leaves method, token and license URL as empty strings.
            MediaEntry.ProtectionModel protection = media.getOriginalResult().getProtectiondataWithHDR();
            if (!usingHdrItem) {
                protection = media.getOriginalResult().getProtectiondataWithSDR();
            }
            String licenseUrl = "";
            String protectionMethod = "";
            String protectionToken = "";
            if (protection != null) {
                protectionMethod = protection.method;
                protectionToken = protection.token;
                // The license URL is always requested for PlayReady, with false as the third
                // argument.
                licenseUrl = Helper.getLicenseUrl(protection, DRMTypes.PLAYREADY, false);
            }
            //CUSTOM DATA
            JSONObject customData = new JSONObject();
            // If any put throws, the stack trace is printed and the keys after the failing one are
            // missing. The item is still built with the partial object.
            try {
                customData.put("ID", media.getId());
                customData.put("GID", media.getGlobalId());
                customData.put("itemDomain", media.getConnector());
                customData.put("streamtype", streamTypeReported);
                customData.put("channel", media.getChannel_id());
                customData.put("format", media.getOriginalResult().getGeneral().getFormat_raw());
                customData.put("licenseby", media.getOriginalResult().getGeneral().getLicenseby());
                customData.put("created", media.getOriginalResult().getGeneral().getCreated());
                customData.put("uploaded", media.getOriginalResult().getGeneral().getUploaded());
                customData.put("fileversion", media.getOriginalResult().getGeneral().getFileversion());
                customData.put("occurance", media.getOriginalResult().getGeneral().getOccurance());
                customData.put("protocol", protocol);
                customData.put("codec", format);
                // Sent in whole units, because integer division drops the remainder: 95500 ms
                // would give 95.
                customData.put("duration", runtimeInMilliseconds / 1000);
                customData.put("adMode", media.getOriginalResult().getStreamdata().getAdMode());
                // Null languages are sent as "" so the receiver always finds both keys.
                customData.put("captionLanguage", captionLanguage == null ? "" : captionLanguage);
                customData.put("audioLanguage", audioLanguage == null ? "" : audioLanguage);
                customData.put("isUGC", media.getOriginalResult().getGeneral().getIsUGC());
                customData.put("forKids", media.getOriginalResult().getGeneral().getForKids());


                // A boolean becomes 1 or 0 for the receiver.
                customData.put("usingHDR", isUsingHDR ? 1 : 0);
                // Episodes send their series ID, and others send 0; an episode must therefore
                // carry parent series data.
                customData.put("episodeOfSeries", media.isEpisode() ? media.getOriginalResult().getParentMedia().getSeries().getID() : 0);
                // The ID of the media this one is an alternative for, or 0 when there is no such
                // link.
                customData.put("alternativeFor", media.hasConnectedAlternativeFor() ? media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID() : 0);
                customData.put("watermark", media.getOriginalResult().getStreamdata().getCustomWatermark());
                customData.put("adsDisabled", adsDisabled);
                customData.put("hidePrevNext", hidePrevNext);
                // Empty string when the media has no container, otherwise a mode-prefixed
                // container ID.
                customData.put("container", containerID);
                customData.put("parentVideo", connectedEpisodeVideoId);
                // The remote provider is sent only when isRemote is exactly 1, otherwise "".
                customData.put("remoteProvider", (media.getOriginalResult().getStreamdata().getIsRemote() == 1) ? media.getOriginalResult().getStreamdata().getRemoteProvider() : "");
                // Android's JSONObject.put removes the key when the value is null, so a null
                // payReason leaves "payReason" out entirely.
                customData.put("payReason", payReason);
                customData.put("protection", protectionMethod);
                customData.put("licenseUrl", licenseUrl);
                // The same token appears in both the protection data and this custom data for the
                // receiver.
                customData.put("token", protectionToken);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Text tracks go on the MediaInfo in the order of the media's track array.
            ArrayList<MediaTrack> textTrackList = new ArrayList<MediaTrack>();
            // getTextTracks must return a non-null array; an empty array adds no tracks.
            if (media.getTextTracks().length > 0) {
                for (TextTrack textTrack : media.getTextTracks()) {
                    JSONObject textTrackCustomData = new JSONObject();
                    try {
                        // Each track's own ID and role go in the track's custom data; a
                        // JSONException here is swallowed and leaves that object partly filled.
                        textTrackCustomData.put("ID", textTrack.getId());
                        textTrackCustomData.put("role", textTrack.getRole());
                    } catch (JSONException ignored) {
                    }
                    // Track IDs start at 100 and rise by one per added track, so three tracks get
                    // 100, 101 and 102.
                    MediaTrack.Builder trackBuilder = new MediaTrack.Builder(
                            textTrackList.size() + 100,
                            MediaTrack.TYPE_TEXT);

                    // A role equal to the CAPTIONS comparison name gives the captions subtype;
                    // every other role, including unknown ones, gives subtitles. The display name
                    // is the language template for the track's language.
                    textTrackList.add(trackBuilder
                            .setSubtype(textTrack.getRole().equals(TrackRoles.CAPTIONS.getComparisonName()) ? MediaTrack.SUBTYPE_CAPTIONS : MediaTrack.SUBTYPE_SUBTITLES)
                            .setContentType("text/vtt")
                            .setContentId(textTrack.getUrl())
                            .setName(UserMessages.getInstance().getLanguageTemplate(textTrack.getLanguage()))
                            .setLanguage(textTrack.getLanguage())
                            .setCustomData(textTrackCustomData)
                            .build());

                }
            }

            // Joins ID, stream type, MIME type, URL, metadata, duration in ms, custom data and
            // tracks into one MediaInfo.
            MediaInfo mediaInfo = new MediaInfo.Builder(ID)
                    .setStreamType(streamTypeReceiver)
                    .setContentType(streamTypeChromecast)
                    .setContentUrl(mediaUrl)
                    .setMetadata(metadata)
                    .setStreamDuration(runtimeInMilliseconds)
                    .setCustomData(customData)
                    .setMediaTracks(textTrackList)
                    .build();

            // The queue item is built with the builder's defaults and no extra queue settings.
            return new MediaQueueItem.Builder(mediaInfo).build();
        } else {
            //VIDEO, PROGRAM, LIVE


            streamTypeChromecast = "video/mp4";
            //VIDEOMETADATA
            MediaMetadata videoMetaData;
            //EPISODEN METADATEN
            if (media.isEpisode()) {
                // Episodes use the TV-show metadata type with season, episode and series title;
                // the series title requires parent series data.
                videoMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
                videoMetaData.putInt(MediaMetadata.KEY_SEASON_NUMBER, media.getOriginalResult().getGeneral().getSeason());
                videoMetaData.putInt(MediaMetadata.KEY_EPISODE_NUMBER, media.getOriginalResult().getGeneral().getEpisode());
                videoMetaData.putString(MediaMetadata.KEY_SERIES_TITLE, media.getOriginalResult().getParentMedia().getSeries().getTitle());
            } else {
                // Every non-episode video, live channel included, uses the movie metadata type.
                videoMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

            }
            // The studio key is added only when a connected studio exists.
            if (media.hasConnectedStudio()) {
                videoMetaData.putString(MediaMetadata.KEY_STUDIO, media.getOriginalResult().getConnectedMedia().getStudio().getTitle());
            }
            // Title and subtitle are filled the same way as on the audio path.
            videoMetaData.putString(MediaMetadata.KEY_TITLE, media.getTitle());
            videoMetaData.putString(MediaMetadata.KEY_SUBTITLE, media.getSecondLine(domainData.getPlayersubtitlemode()));

            // A non-null thumbUrl argument replaces the media's own thumbnail.
            String thumb = media.getThumb();
            if (thumbUrl != null) {
                thumb = thumbUrl.getThumbUrl();
            }
            // The same ".avif" to ".webp" and "http:" to "https:" rewrite as on the audio path;
            // the thumb must be non-null.
            videoMetaData.addImage(new WebImage(Uri.parse(thumb.replace(".avif",".webp").replace("http:", "https:"))));

            // The protection choice follows the same HDR/SDR rule as on the audio path.
            MediaEntry.ProtectionModel protection = media.getOriginalResult().getProtectiondataWithHDR();
            if (!usingHdrItem) {
                protection = media.getOriginalResult().getProtectiondataWithSDR();
            }
            String licenseUrl = "";
            String protectionMethod = "";
            String protectionToken = "";
            if (protection != null) {
                protectionMethod = protection.method;
                protectionToken = protection.token;
                licenseUrl = Helper.getLicenseUrl(protection, DRMTypes.PLAYREADY, false);
            }
            //CUSTOM DATA
            JSONObject customData = new JSONObject();

            // Uses the same key set as the audio path, so the receiver reads both kinds of items
            // the same way; a JSONException again leaves the object partly filled.
            try {
                customData.put("ID", media.getId());
                customData.put("GID", media.getGlobalId());
                customData.put("itemDomain", media.getConnector());
                customData.put("streamtype", streamTypeReported);
                customData.put("channel", media.getChannel_id());
                customData.put("format", media.getOriginalResult().getGeneral().getFormat_raw());
                customData.put("licenseby", media.getOriginalResult().getGeneral().getLicenseby());
                customData.put("created", media.getOriginalResult().getGeneral().getCreated());
                customData.put("uploaded", media.getOriginalResult().getGeneral().getUploaded());
                customData.put("fileversion", media.getOriginalResult().getGeneral().getFileversion());
                customData.put("occurance", media.getOriginalResult().getGeneral().getOccurance());
                customData.put("protocol", protocol);
                customData.put("codec", format);
                // Whole units from integer division, as on the audio path.
                customData.put("duration", runtimeInMilliseconds / 1000);
                customData.put("adMode", media.getOriginalResult().getStreamdata().getAdMode());
                customData.put("captionLanguage", captionLanguage == null ? "" : captionLanguage);
                customData.put("audioLanguage", audioLanguage == null ? "" : audioLanguage);
                customData.put("isUGC", media.getOriginalResult().getGeneral().getIsUGC());
                customData.put("forKids", media.getOriginalResult().getGeneral().getForKids());


                customData.put("usingHDR", isUsingHDR ? 1 : 0);
                customData.put("episodeOfSeries", media.isEpisode() ? media.getOriginalResult().getParentMedia().getSeries().getID() : 0);
                customData.put("alternativeFor", media.hasConnectedAlternativeFor() ? media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID() : 0);
                customData.put("watermark", media.getOriginalResult().getStreamdata().getCustomWatermark());
                customData.put("adsDisabled", adsDisabled);
                customData.put("hidePrevNext", hidePrevNext);
                customData.put("container", containerID);
                customData.put("parentVideo", connectedEpisodeVideoId);
                customData.put("remoteProvider", (media.getOriginalResult().getStreamdata().getIsRemote() == 1) ? media.getOriginalResult().getStreamdata().getRemoteProvider() : "");
                // A null payReason drops this key, as on the audio path.
                customData.put("payReason", payReason);
                customData.put("protection", protectionMethod);
                customData.put("licenseUrl", licenseUrl);
                customData.put("token", protectionToken);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Tracks are built as on the audio path, with IDs from 100 upward.
            ArrayList<MediaTrack> textTrackList = new ArrayList<MediaTrack>();
            if (media.getTextTracks().length > 0) {
                for (TextTrack textTrack : media.getTextTracks()) {
                    JSONObject textTrackCustomData = new JSONObject();
                    try {
                        textTrackCustomData.put("ID", textTrack.getId());
                        textTrackCustomData.put("role", textTrack.getRole());
                    } catch (JSONException ignored) {
                    }

                    // Track ID is 100 plus the number of tracks already in this item's list.
                    MediaTrack.Builder trackBuilder = new MediaTrack.Builder(
                            textTrackList.size() + 100,
                            MediaTrack.TYPE_TEXT);

                    textTrackList.add(trackBuilder
                            .setSubtype(textTrack.getRole().equals(TrackRoles.CAPTIONS.getComparisonName()) ? MediaTrack.SUBTYPE_CAPTIONS : MediaTrack.SUBTYPE_SUBTITLES)
                            .setContentType("text/vtt")
                            .setContentId(textTrack.getUrl())
                            .setName(UserMessages.getInstance().getLanguageTemplate(textTrack.getLanguage()))
                            .setLanguage(textTrack.getLanguage())
                            .setCustomData(textTrackCustomData)
                            .build());

                }
            }

            // Video items carry the episode or movie metadata and content type video/mp4.
            MediaInfo mediaInfo = new MediaInfo.Builder(ID)
                    .setStreamType(streamTypeReceiver)
                    .setContentType(streamTypeChromecast)
                    .setContentUrl(mediaUrl)
                    .setMetadata(videoMetaData)
                    .setStreamDuration(runtimeInMilliseconds)
                    .setCustomData(customData)
                    .setMediaTracks(textTrackList)
                    .build();

            // Returns a single queue item with default settings; buildItemList repeats these steps
            // per entry.
            return new MediaQueueItem.Builder(mediaInfo).build();
        }

    }

    /**
     * Follows the same per-entry steps as buildItem but never returns null: bumpers and incomplete
     * entries are skipped, and a null play mode yields an empty list. In rack mode, response is
     * read as a list position, and only the entry at that position is kept.
     */
    public List<MediaQueueItem> buildItemList(List<Media> mediaList, int response, PlayMode playMode, String payReason, ThumbUrl thumbUrl,
                                              String captionLanguage, String audioLanguage, boolean usingHevcItem, boolean usingHdrItem) {
        String format;
        String protocol;
        String streamTypeReported;
        String streamTypeChromecast;
        // Holds the finished items in the order of mediaList; skipped entries leave no gap.
        ArrayList<MediaQueueItem> mediaQueueItemArrayList = new ArrayList<MediaQueueItem>();
        // The override happens before the null check, so a valid parentStreamType also rescues a
        // null play mode. A string that names no constant throws IllegalArgumentException.
        if (reportingManager.parentStreamType != null && !reportingManager.parentStreamType.isEmpty()) {
            playMode = PlayMode.valueOf(reportingManager.parentStreamType);
        }
        // mediaList must be non-null here because its size is logged before the loop.
        if (playMode != null) {
            Utils.log(TAG, "BUILDING LIST INFO FOR " + playMode.name() + " (" + mediaList.size() + " Items)");
            // Starts at -1 and is incremented before any filter, so the first entry is 0 and
            // skipped entries still count. For example, with [bumper, A, B] and response 1 in rack
            // mode, only A is built.
            int mediaPosition = -1;
            for (Media media : mediaList) {//VIDEOBUMPER FILTERN
                mediaPosition++;
                if (media != null && media.getOriginalResult() != null && media.getOriginalResult().getGeneral() != null) {
                    if (media.getOriginalResult().getGeneral().getVideoType() != null && media.getOriginalResult().getGeneral().getVideoType().equals("bumper")) {
                        continue;
                    }
                } else {
                    continue;
                }
                // in a rack only the item at the requested position is added
                if (playMode == PlayMode.rack && response != mediaPosition) {
                    // Every other rack entry is skipped, so the result holds at most one item in
                    // rack mode.
                    continue;
                }
                Utils.log(TAG, "BUILDING ITEM INFO FOR " + media.getId());

                // These locals are re-created for each entry, so builder, URL, stream type and
                // parent video ID never leak from one item to the next.
                MediaUrlBuilderBase urlBuilder = null;
                String mediaUrl = "";
                int runtimeInMilliseconds;
                int streamTypeReceiver = 1;
                int connectedEpisodeVideoId = 0;
                // plain http unless a branch below picks dash or hls
                protocol = "http";

                streamTypeReported = Streamtype.video.name();
                // The ID and container ID use the possibly overridden mode, as in buildItem.
                String ID = playMode.name() + "-" + media.getId();
                String containerID = media.getContainerData() != null ? playMode.name() + "-" + media.getContainerData().getGeneral().getID() : "";
                // Mode switch with the same rules as buildItem; format and protocol are assigned
                // again for each entry.
                if (playMode == PlayMode.video || playMode == PlayMode.playlist || playMode == PlayMode.videolist) {
                    format = "mp4";
                    protocol = "dash";
                    urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);

                } else if (playMode == PlayMode.rack) {
                    //NOTE: SCENE INSIDE RACK VIDEO
                    format = "mp4";
                    // Rack entries are decided by their own stream type: non-live entries use DASH
                    // (scenes with the scene builder), and live entries use HLS.
                    if (!media.getStreamType().equals(PlayMode.live.name())) {
                        protocol = "dash";
                        if (media.getStreamType().equals(PlayMode.scene.name())) {
                            urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                            // Scene entries must carry parent video data, or this line throws.
                            connectedEpisodeVideoId = media.getOriginalResult().getParentMedia().getVideo().getID();
                        } else {
                            urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                        }
                    } else {
                        protocol = "hls";
                        urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);
                    }
                } else if (playMode == PlayMode.live) {
                    format = "mp4";
                    protocol = "hls";
                    urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);

                } else if (playMode == PlayMode.radio) {
                    format = "mp3";
                    // Radio stays on "http" with the radio builder.
                    urlBuilder = new RadioUrlBuilder(true);

                } else if (playMode == PlayMode.audio || playMode == PlayMode.audioalbum || playMode == PlayMode.audiolist) {
                    format = "mp3";
                    urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);

                } else if (playMode == PlayMode.set || playMode == PlayMode.collection) {
                    format = "mp4";
                    Utils.log(TAG, "ITEM STREAMTYPE: " + media.getStreamType());
                    if (media.getStreamType().equals(PlayMode.video.name())) {
                        protocol = "dash";
                        urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                    } else if (media.getStreamType().equals(PlayMode.scene.name())) {
                        protocol = "dash";
                        urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                    } else if (media.getStreamType().equals(PlayMode.image.name())) {
                        format = "mp3";
                        // Image entries take the motion URL directly and get no builder.
                        mediaUrl = media.getOriginalResult().getImagedata().getMotion();
                    } else if (media.getStreamType().equals(PlayMode.audio.name())) {
                        format = "mp3";
                        urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);
                    } else {
                        // Unrecognised set entries get no builder and an empty content URL.
                        protocol = "dash";
                    }

                } else if (playMode == PlayMode.scene || playMode == PlayMode.scenelist) {
                    format = "mp4";
                    protocol = "dash";
                    urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                    // Scene modes always record the parent video ID.
                    connectedEpisodeVideoId = media.getOriginalResult().getParentMedia().getVideo().getID();
                } else {
                    //UNKNOWN ITEM
                    format = "mp4";
                    protocol = "dash";
                }

                boolean isUsingHDR = false;
                if (urlBuilder != null) {
                    // A non-numeric connector throws NumberFormatException and ends the whole list
                    // build, not just this entry.
                    urlBuilder.setConnector(Integer.parseInt(media.getConnector()));
                    urlBuilder.setMediaEntry(media.getOriginalResult().toMediaEntry(media.getConnector()));
                    urlBuilder.optimizeForChromecast(usingHdrItem, usingHevcItem);
                    mediaUrl = urlBuilder.getMediaUrl();

                    //CHECK FOR HDR in Playermodel - ITEM not auf hdr UND SDR id <= 0
                    if (media.isHDR() && media.getOriginalResult().getStreamDataWithSDR().getSDRID() <= 0) {
                        // Same rule as buildItem: HDR media without an SDR counterpart (SDR ID of
                        // 0 or less).
                        isUsingHDR = true;
                    }
                    // HEVC relabelling applies per entry, so one list can mix "mp4"/"dash" and
                    // "hevc"/"hls" items.
                    if (usingHevcItem && mediaUrl.endsWith(".m3u8") && protocol.equals("dash")) {
                        format = "hevc";
                        protocol = "hls";
                    }
                }
                //BESCHREIBUNGEN
                //streamTypeReceiver: muss der Receiver machen für LIVESTREAMS!
                //streamTypeReported: used in JSON
                if (playMode == PlayMode.live || playMode == PlayMode.radio) {
                    // Live and radio entries get zero duration and Cast stream type 2; non-live
                    // entries use the runtime times 1000.
                    runtimeInMilliseconds= 0;
                    streamTypeReported = playMode.name();
                    streamTypeReceiver = 2;
                } else if (playMode == PlayMode.rack && (media.getStreamType().equals(PlayMode.live.name()))) {
                    // Live entries inside a rack are reported as "live".
                    runtimeInMilliseconds = 0;
                    streamTypeReported = PlayMode.live.name();
                    streamTypeReceiver = 2;
                } else {
                    //noch das RUNTIME
                    runtimeInMilliseconds = InternalUtils.runtimeToDuration(media.getRuntime()) * 1000;

                }

                //CHROMECAST STREAM TYPE

                if ((playMode == PlayMode.radio) || (playMode == PlayMode.audio) || (playMode == PlayMode.audioalbum)) {
                    //RADIO, AUDIO, AUDIOALBUM DAS STREAMTYPE TATSACHLICH NUTZEN!
                    streamTypeReported = playMode.name();
                    //BIS AUF AUDIOALBUM, DIE IN AUDIO CASTEN WIR
                    if (playMode == PlayMode.audioalbum) {
                        // Album tracks are reported as "audio", as in buildItem.
                        streamTypeReported = PlayMode.audio.name();
                    }
                    //Audio-Mimetype
                    streamTypeChromecast = "audio/mp3";
                    //Audiometadata - wenn Artist filled
                    MediaMetadata audioMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);

                    // The artist key is set only when the person string is non-empty.
                    if (media.getPersonString() != null && !media.getPersonString().isEmpty()) {
                        audioMetaData.putString(MediaMetadata.KEY_ARTIST, media.getPersonString());
                    }
                    audioMetaData.putString(MediaMetadata.KEY_TITLE, media.getTitle());
                    audioMetaData.putString(MediaMetadata.KEY_SUBTITLE, media.getSecondLine(domainData.getPlayersubtitlemode()));

                    // A non-null thumbUrl replaces the thumbnail of every entry in the list, so
                    // all items then share one image.
                    String audioThumb = media.getThumb();
                    if (thumbUrl != null) {
                        audioThumb = thumbUrl.getThumbUrl();
                    }
                    // The same image URL rewrite as in buildItem; the thumb must be non-null.
                    audioMetaData.addImage(new WebImage(Uri.parse(audioThumb.replace(".avif",".webp").replace("http:", "https:"))));
                    MediaMetadata metadata = audioMetaData;
                    // Protection data is HDR by default and SDR when usingHdrItem is false; null
                    // leaves all three strings empty.
                    MediaEntry.ProtectionModel protection = media.getOriginalResult().getProtectiondataWithHDR();
                    if (!usingHdrItem) {
                        protection = media.getOriginalResult().getProtectiondataWithSDR();
                    }
                    String licenseUrl = "";
                    String protectionMethod = "";
                    String protectionToken = "";
                    if (protection != null) {
                        protectionMethod = protection.method;
                        protectionToken = protection.token;
                        licenseUrl = Helper.getLicenseUrl(protection, DRMTypes.PLAYREADY, false);
                    }
                    //CUSTOM DATA
                    JSONObject customData = new JSONObject();

                    // If a put throws, the keys after it are missing for this entry only.
                    try {
                        customData.put("ID", media.getId());
                        customData.put("GID", media.getGlobalId());
                        customData.put("itemDomain", media.getConnector());
                        customData.put("streamtype", streamTypeReported);
                        customData.put("channel", media.getChannel_id());
                        customData.put("format", media.getOriginalResult().getGeneral().getFormat_raw());
                        customData.put("licenseby", media.getOriginalResult().getGeneral().getLicenseby());
                        customData.put("created", media.getOriginalResult().getGeneral().getCreated());
                        customData.put("uploaded", media.getOriginalResult().getGeneral().getUploaded());
                        customData.put("fileversion", media.getOriginalResult().getGeneral().getFileversion());
                        customData.put("occurance", media.getOriginalResult().getGeneral().getOccurance());
                        customData.put("protocol", protocol);
                        customData.put("codec", format);
                        // Duration in whole units from integer division.
                        customData.put("duration", runtimeInMilliseconds / 1000);
                        customData.put("adMode", media.getOriginalResult().getStreamdata().getAdMode());
                        customData.put("captionLanguage", captionLanguage == null ? "" : captionLanguage);
                        customData.put("audioLanguage", audioLanguage == null ? "" : audioLanguage);
                        customData.put("isUGC", media.getOriginalResult().getGeneral().getIsUGC());
                        customData.put("forKids", (media.getOriginalResult().getGeneral().getForKids()));


                        customData.put("usingHDR", isUsingHDR ? 1 : 0);
                        customData.put("episodeOfSeries", media.isEpisode() ? media.getOriginalResult().getParentMedia().getSeries().getID() : 0);
                        customData.put("alternativeFor", media.hasConnectedAlternativeFor() ? media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID() : 0);
                        customData.put("watermark", media.getOriginalResult().getStreamdata().getCustomWatermark());
                        customData.put("adsDisabled", adsDisabled);
                        customData.put("hidePrevNext", hidePrevNext);
                        customData.put("container", containerID);
                        customData.put("parentVideo", connectedEpisodeVideoId);
                        customData.put("remoteProvider", (media.getOriginalResult().getStreamdata().getIsRemote() == 1) ? media.getOriginalResult().getStreamdata().getRemoteProvider() : "");
                        customData.put("payReason", payReason);
                        customData.put("protection", protectionMethod);
                        customData.put("licenseUrl", licenseUrl);
                        customData.put("token", protectionToken);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new track list per entry means track IDs restart at 100 for every item.
                    ArrayList<MediaTrack> textTrackList = new ArrayList<MediaTrack>();
                    if (media.getTextTracks().length > 0) {
                        for (TextTrack textTrack : media.getTextTracks()) {
                            JSONObject textTrackCustomData = new JSONObject();
                            try {
                                textTrackCustomData.put("ID", textTrack.getId());
                                textTrackCustomData.put("role", textTrack.getRole());
                            } catch (JSONException ignored) {
                            }
                            // Track ID is 100 plus the number of tracks already built for this
                            // entry.
                            MediaTrack.Builder trackBuilder = new MediaTrack.Builder(
                                    textTrackList.size() + 100,
                                    MediaTrack.TYPE_TEXT);

                            textTrackList.add(trackBuilder
                                    .setSubtype(textTrack.getRole().equals(TrackRoles.CAPTIONS.getComparisonName()) ? MediaTrack.SUBTYPE_CAPTIONS : MediaTrack.SUBTYPE_SUBTITLES)
                                    .setContentType("text/vtt")
                                    .setContentId(textTrack.getUrl())
                                    .setName(UserMessages.getInstance().getLanguageTemplate(textTrack.getLanguage()))
                                    .setLanguage(textTrack.getLanguage())
                                    .setCustomData(textTrackCustomData)
                                    .build());

                        }
                    }

                    // Assembles the audio MediaInfo for this entry.
                    MediaInfo mediaInfo = new MediaInfo.Builder(ID)
                            .setStreamType(streamTypeReceiver)
                            .setContentType(streamTypeChromecast)
                            .setContentUrl(mediaUrl)
                            .setMetadata(metadata)
                            .setStreamDuration(runtimeInMilliseconds)
                            .setCustomData(customData)
                            .setMediaTracks(textTrackList)
                            .build();
                    // Appended in list order; only entries that passed every filter reach this
                    // point.
                    mediaQueueItemArrayList.add(new MediaQueueItem.Builder(mediaInfo).build());

                } else {
                    //VIDEO, PROGRAM, LIVE
                    streamTypeChromecast = "video/mp4";
                    //VIDEOMETADATA
                    MediaMetadata videoMetaData;
                    //EPISODEN METADATEN
                    if (media.isEpisode()) {
                        // Episode entries need season, episode and parent series data.
                        videoMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
                        videoMetaData.putInt(MediaMetadata.KEY_SEASON_NUMBER, media.getOriginalResult().getGeneral().getSeason());
                        videoMetaData.putInt(MediaMetadata.KEY_EPISODE_NUMBER, media.getOriginalResult().getGeneral().getEpisode());
                        videoMetaData.putString(MediaMetadata.KEY_SERIES_TITLE, media.getOriginalResult().getParentMedia().getSeries().getTitle());
                    } else {
                        // Non-episode video entries use the movie metadata type.
                        videoMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

                    }
                    // The studio key is added only when a connected studio exists.
                    if (media.hasConnectedStudio()) {
                        videoMetaData.putString(MediaMetadata.KEY_STUDIO, media.getOriginalResult().getConnectedMedia().getStudio().getTitle());
                    }
                    videoMetaData.putString(MediaMetadata.KEY_TITLE, media.getTitle());
                    videoMetaData.putString(MediaMetadata.KEY_SUBTITLE, media.getSecondLine(domainData.getPlayersubtitlemode()));

                    // A non-null thumbUrl overrides each entry's own thumbnail.
                    String thumb = media.getThumb();
                    if (thumbUrl != null) {
                        thumb = thumbUrl.getThumbUrl();
                    }

                    videoMetaData.addImage(new WebImage(Uri.parse(thumb.replace(".avif",".webp").replace("http:", "https:"))));

                    // The same HDR/SDR protection choice as on the audio path.
                    MediaEntry.ProtectionModel protection = media.getOriginalResult().getProtectiondataWithHDR();
                    if (!usingHdrItem) {
                        protection = media.getOriginalResult().getProtectiondataWithSDR();
                    }
                    String licenseUrl = "";
                    String protectionMethod = "";
                    String protectionToken = "";
                    if (protection != null) {
                        protectionMethod = protection.method;
                        protectionToken = protection.token;
                        licenseUrl = Helper.getLicenseUrl(protection, DRMTypes.PLAYREADY, false);
                    }
                    //CUSTOM DATA
                    JSONObject customData = new JSONObject();

                    // Same keys as every other custom-data block in this class.
                    try {
                        customData.put("ID", media.getId());
                        customData.put("GID", media.getGlobalId());
                        customData.put("itemDomain", media.getConnector());
                        customData.put("streamtype", streamTypeReported);
                        customData.put("channel", media.getChannel_id());
                        customData.put("format", media.getOriginalResult().getGeneral().getFormat_raw());
                        customData.put("licenseby", media.getOriginalResult().getGeneral().getLicenseby());
                        customData.put("created", media.getOriginalResult().getGeneral().getCreated());
                        customData.put("uploaded", media.getOriginalResult().getGeneral().getUploaded());
                        customData.put("fileversion", media.getOriginalResult().getGeneral().getFileversion());
                        customData.put("occurance", media.getOriginalResult().getGeneral().getOccurance());
                        customData.put("protocol", protocol);
                        customData.put("codec", format);
                        // Duration in whole units from integer division.
                        customData.put("duration", runtimeInMilliseconds / 1000);
                        customData.put("adMode", media.getOriginalResult().getStreamdata().getAdMode());
                        customData.put("captionLanguage", captionLanguage == null ? "" : captionLanguage);
                        customData.put("audioLanguage", audioLanguage == null ? "" : audioLanguage);
                        customData.put("isUGC", media.getOriginalResult().getGeneral().getIsUGC());
                        customData.put("forKids", (media.getOriginalResult().getGeneral().getForKids()));


                        customData.put("usingHDR", isUsingHDR ? 1 : 0);
                        customData.put("episodeOfSeries", media.isEpisode() ? media.getOriginalResult().getParentMedia().getSeries().getID() : 0);
                        customData.put("alternativeFor", media.hasConnectedAlternativeFor() ? media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID() : 0);
                        customData.put("watermark", media.getOriginalResult().getStreamdata().getCustomWatermark());
                        customData.put("adsDisabled", adsDisabled);
                        customData.put("hidePrevNext", hidePrevNext);
                        customData.put("container", containerID);
                        customData.put("parentVideo", connectedEpisodeVideoId);
                        customData.put("remoteProvider", (media.getOriginalResult().getStreamdata().getIsRemote() == 1) ? media.getOriginalResult().getStreamdata().getRemoteProvider() : "");
                        // A null payReason removes this key.
                        customData.put("payReason", payReason);
                        customData.put("protection", protectionMethod);
                        customData.put("licenseUrl", licenseUrl);
                        customData.put("token", protectionToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The track list is new for each entry, so IDs start again at 100.
                    ArrayList<MediaTrack> textTrackList = new ArrayList<MediaTrack>();
                    if (media.getTextTracks().length > 0) {
                        for (TextTrack textTrack : media.getTextTracks()) {
                            JSONObject textTrackCustomData = new JSONObject();
                            try {
                                textTrackCustomData.put("ID", textTrack.getId());
                                textTrackCustomData.put("role", textTrack.getRole());
                            } catch (JSONException ignored) {
                            }

                            MediaTrack.Builder trackBuilder = new MediaTrack.Builder(
                                    textTrackList.size() + 100,
                                    MediaTrack.TYPE_TEXT);

                            // Same subtype and naming rules as in buildItem.
                            textTrackList.add(trackBuilder
                                    .setSubtype(textTrack.getRole().equals(TrackRoles.CAPTIONS.getComparisonName()) ? MediaTrack.SUBTYPE_CAPTIONS : MediaTrack.SUBTYPE_SUBTITLES)
                                    .setContentType("text/vtt")
                                    .setContentId(textTrack.getUrl())
                                    .setName(UserMessages.getInstance().getLanguageTemplate(textTrack.getLanguage()))
                                    .setLanguage(textTrack.getLanguage())
                                    .setCustomData(textTrackCustomData)
                                    .build());

                        }
                    }

                    // Assembles the video MediaInfo for this entry.
                    MediaInfo mediaInfo = new MediaInfo.Builder(ID)
                            .setStreamType(streamTypeReceiver)
                            .setContentType(streamTypeChromecast)
                            .setContentUrl(mediaUrl)
                            .setMetadata(videoMetaData)
                            .setStreamDuration(runtimeInMilliseconds)
                            .setCustomData(customData)
                            .setMediaTracks(textTrackList)
                            .build();
                    // Appended in list order after all filters have passed.
                    mediaQueueItemArrayList.add(new MediaQueueItem.Builder(mediaInfo).build());
                }
            }
        } else {
            // A null play mode that no override replaced builds nothing, and the empty list is
            // returned.
            Utils.log(TAG, "PLAYMODE IS NULL, ABORTING");
        }
        // Never null; it may be empty when every entry was filtered out.
        return mediaQueueItemArrayList;
    }

    /**
     * Sends the receiver the language templates as a flat JSON object of string pairs.
     */
    public JSONObject buildLanguageModel() {
        HashMap<String, String> messages = UserMessages.getInstance().getLanguageTemplates();
        if (messages != null) {
            // JSONObject's map constructor copies the entries, so later changes to the map are not
            // reflected.
            return new JSONObject(messages);
        } else {
            // A null template map gives an empty object instead of null.
            return new JSONObject();
        }

    }

    /**
     * exitPlayMode must be non-null because its name() is read. A null autoPlayNext is simply sent
     * as 0.
     */
    public JSONObject buildSessionModel(ExitPlayMode exitPlayMode, AutoPlayNextMode autoPlayNext) {
        JSONObject customData = new JSONObject();
        // The watermark thumbnail is preferred; when Utils.imageIsEmpty reports it empty, the
        // second Chromecast thumbnail is sent instead.
        String secondImage = domainData.getThumb_watermark();
        if (Utils.imageIsEmpty(secondImage)) {
            secondImage = domainData.getThumb_chromecastsecond();
        }
        try {
            // Session, app and user identifiers are read from reportingManager as they are at call
            // time.
            customData.put("cid", reportingManager.sessionID);

            customData.put("aid", reportingManager.appID);
            customData.put("uid", reportingManager.userID);
            customData.put("userReference", reportingManager.externalUserReference);
            customData.put("userAge", reportingManager.userAge);
            customData.put("userGender", reportingManager.userGender);
            // Location and language values are copied unchanged; a null field drops its key,
            // because Android's JSONObject.put removes null values.
            customData.put("lat", reportingManager.latitude);
            customData.put("lng", reportingManager.longitude);
            customData.put("code", reportingManager.geoCode);
            customData.put("region", reportingManager.georegion);
            customData.put("language", reportingManager.language);

            // Partner and context references are also passed straight through from
            // reportingManager.
            customData.put("broadcastLink", reportingManager.broadCastlink);
            customData.put("deliveryPartner", reportingManager.deliveryPartner);
            customData.put("affiliatePartner", reportingManager.affliateID);
            customData.put("sessionIndex", reportingManager.sessionIndex);
            customData.put("contextReference", reportingManager.contextReference);

            // A fixed origin label sent with every session.
            customData.put("originPlatform", "android");
            customData.put("samaritanToken", reportingManager.samaritanToken);
            customData.put("domainHash", GlobalPlayerSettings.getInstance().domainHash);
            // The exit mode is sent by its enum constant name.
            customData.put("exitMode", exitPlayMode.name());
            // Domain playback options are copied from domainData as they are at call time.
            customData.put("autofillWithMethod", domainData.getAutoFillWithMethod());
            customData.put("exitPlayOption", domainData.getExitPlayOption());
            customData.put("playersubtitlemode", domainData.getPlayersubtitlemode());
            customData.put("respectForKids", domainData.getRespectForKids());
            customData.put("useOriginalForReport", domainData.getUseOriginalForReport());
            customData.put("secondImage", secondImage);
            // Only EnableRevolverPlay sends 1; every other mode, and null, sends 0.
            customData.put("autoPlayNext", autoPlayNext == AutoPlayNextMode.EnableRevolverPlay ? 1 : 0);
            // Exit images from the user-message singleton are sent under the key "recotitle".
            customData.put("recotitle", UserMessages.getInstance().getExitImages());

        } catch (JSONException e) {
            // After a JSONException the object is returned with only the keys put before the
            // failure.
            e.printStackTrace();
        }
        return customData;
    }

    /**
     * Affects only items built after this call, because each build reads the field when it runs.
     */
    public void setAdsDisabled(int adsDisabled) {
        Utils.log(TAG, "SETTING ADSDISABLED TO " + adsDisabled);
        this.adsDisabled = adsDisabled;
    }

    /**
     * Affects only items built after this call.
     */
    public void setHidePrevNext(int hidePrevNext) {
        Utils.log(TAG, "SETTING HIDEPREVNEXT TO " + hidePrevNext);
        this.hidePrevNext = hidePrevNext;
    }

    /**
     * The reference is stored as given; passing null makes buildAdModel return an empty array
     * again.
     */
    public void setAdModelJson(JSONArray adModelJson) {
        this.adModelJson = adModelJson;

    }
    /**
     * Must be set before buildItem, buildItemList or buildSessionModel is called.
     */
    public void setDomainData(DomainData domainData) {
        this.domainData = domainData;
    }
    /**
     * Must be set before any build call except buildAdModel and buildLanguageModel; it is also the
     * source of the play-mode override.
     */
    public void setReportingManager(ReportingManager reportingManager){
        this.reportingManager = reportingManager;
    }
}
