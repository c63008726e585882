/*
 * Holds the player's user-facing texts, filled in through setters and read back through getters,
 * with one object shared through getInstance and setInstance. Many getters pass their stored text
 * through checkAndSetStreamType. That method replaces a stream-type placeholder with a word chosen
 * from the current GlobalPlayerSettings play mode and from the flags isEpisode, type, videoType
 * and isPseudoLive. The word comes from pipe-separated forms kept in the streamtype* fields.
 * Substitution happens at read time, so the forms and flags must be set before a getter is called,
 * and the same stored text can read differently after the play mode changes.
 */
package tv.calbeto.android.play.model;

import android.text.TextUtils;

import java.util.HashMap;

import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.Utils;

/**
 * Has a public constructor as well as the shared instance, so a caller can fill in a separate
 * object and install it with setInstance.
 */
public class UserMessages {
    private static final String TAG = "UserMessages";
    /**
     * Created empty by getInstance on first use, or replaced by setInstance; every getInstance
     * caller reads this same object.
     */
    private static UserMessages instance;

    /**
     * Each placeholder is paired with the index of a slot in a "|"-split stream-type text. For
     * example, if streamtypeVideo were "a|b|c|d", {streamtype_simple} would become "a" and
     * {streamtype_gen} would become "d".
     */
    private static final String STREAMTYPE_SIMPLE = "{streamtype_simple}";
    private static final int STREAMTYPE_SIMPLE_INDEX = 0;
    private static final String STREAMTYPE_PLURAL = "{streamtype_plural}";
    private static final int STREAMTYPE_PLURAL_INDEX = 1;
    private static final String STREAMTYPE_THE = "{streamtype_the}";
    private static final int STREAMTYPE_THE_INDEX = 2;
    private static final String STREAMTYPE_GEN = "{streamtype_gen}";
    private static final int STREAMTYPE_GEN_INDEX = 3;

    /**
     * These keys are returned by checkStreamtypeForTextTemplate and matched in
     * getStreamTypeTextTemplate. They equal the PlayMode names the code passes through, so
     * PlayMode.video.name() matches "video". "scene" and "episode" have no case there, so those
     * keys are inserted as the literal word.
     */
    private static final String STREAMTYPE_TEXT_TEMPLATE_VIDEO = "video";
    private static final String STREAMTYPE_TEXT_TEMPLATE_AUDIO = "audio";
    private static final String STREAMTYPE_TEXT_TEMPLATE_FILM = "film";
    private static final String STREAMTYPE_TEXT_TEMPLATE_SERIES = "series";
    private static final String STREAMTYPE_TEXT_TEMPLATE_SONG = "song";
    private static final String STREAMTYPE_TEXT_TEMPLATE_ALBUM = "album";
    private static final String STREAMTYPE_TEXT_TEMPLATE_SCENE = "scene";
    private static final String STREAMTYPE_TEXT_TEMPLATE_EPISODE = "episode";
    private static final String STREAMTYPE_TEXT_TEMPLATE_PLAYLIST = "playlist";
    private static final String STREAMTYPE_TEXT_TEMPLATE_LIVE = "live";
    private static final String STREAMTYPE_TEXT_TEMPLATE_STORY = "story";
    /**
     * TYPE_MUSIC is compared with type only in audio mode, and VIDEO_TYPE_MOVIE is compared with
     * videoType only in video mode.
     */
    private static final String TYPE_MUSIC = "music";
    private static final String VIDEO_TYPE_MOVIE = "movie";

    /**
     * Maps a language key to its display name; getLanguageTemplate falls back to the key when
     * there is no entry.
     */
    private HashMap<String, String> languageTemplates;
    /**
     * Maps a tooltip key to its text, which may contain stream-type placeholders.
     */
    private HashMap<String, String> toolTipTexts;

    /**
     * Each message stays null until its setter runs. Getters that substitute return null for an
     * unset field, except the few that fall back to a fixed word.
     */
    private String warningHeader;
    private String warningBody;
    private String isCasting;
    private String skipad;
    private String autoplayvideo;
    private String exitimages;
    private String errorOccured;
    private String reacted;
    private String rated;
    private String noPlaylistMessage;
    private String fraudMessage;
    private String domainMessage;
    private String offlineMessage;
    private String concurrentMessage;
    private String jsonMessage;
    private String communityMessage;
    private String timeMessage;
    private String fskMessage;
    private String noDepositMessage;
    private String noValidStream;
    private String startdownload;
    private String startdownloadintro;
    private String deviceMessage;
    private String geoMessage;
    private String downloadCompleted;
    private String downloadOpenfile;
    private String optionOpenfile;
    private String premieredownload;
    private String adslogan,adpreslogan;
    private String premiereHeader;
    private String endHeader;
    private String premiereSlogan;
    private String premiereFixedSlogan;
    private String premiereVagueSlogan;
    private String premiereSubscribe;
    private String premiereUnsubscribe;
    private String reactUndo;
    private String reactslogan;
    private String reactLove;
    private String reactWow;
    private String reactHaha;
    private String reactAngry;
    private String reactSad;
    private String rateslogan;
    private String cancelMessage;
    private String noLiveMessage,noMessage;
    private String sceneslogan;
    private String podcastslogan;
    private String applyautoresume;
    private String videoType;
    private String fav0;
    private String fav1;
    private String payMessage;
    private String payPreviewHint;
    private String contactingCast;
    private String awards;
    private String awardsNominee;
    private String errorCast;
    private String onemomentMessage;
    private String optionToggleRack;
    private String optionToggleAudio;
    private String optionSpeed;
    private String optionSubtitlesMessage;
    private String option_downloadattachment;
    private String withAudioDescription;
    private String notFoundMessage;
    private String pauseHeader;
    private String pauseSlogan;
    private String comingup;
    private String adCast;
    /**
     * Read in audio mode (music gives "song") and rack mode (video or scene gives "video").
     * isEpisode overrides every mode, and isPseudoLive affects only playlist mode.
     */
    private String type;
    private boolean isEpisode;
    private boolean isPseudoLive;

    /**
     * Each field holds the word forms for one stream type in placeholder order simple, plural,
     * the, gen, separated by "|". A null field or a missing slot makes getStreamTypeTextTemplate
     * fall back to the key word.
     */
    private String streamtypeVideo, streamtypeAudio,
        streamtypeFilm, streamtypeSeries, streamtypeSong,
        streamtypeAlbum, streamtypePlaylist, streamtypeLive,
        streamtypeStory;

    /**
     * Returns null for null and returns empty text unchanged. The placeholders are tested in the
     * order simple, plural, the, gen, and only the first kind found is replaced, though every
     * occurrence of that kind is. For example, in video mode with streamtypeVideo "a|b|c|d",
     * "{streamtype_the} loads" becomes "c loads", then "C loads".
     */
    private String checkAndSetStreamType(String what) {
        if (what != null) {
            if (!TextUtils.isEmpty(what)) {
                // a text that starts with a placeholder gets its first letter capitalised
                final boolean startsWithPlaceholder = what.charAt(0) == '{';
                // The play mode is read from GlobalPlayerSettings on every call rather than being
                // cached here.
                if (what.contains(STREAMTYPE_SIMPLE)) {
                    what = what.replace(STREAMTYPE_SIMPLE,
                        getStreamTypeTextTemplate(checkStreamtypeForTextTemplate
                            (GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_SIMPLE_INDEX));
                } else if (what.contains(STREAMTYPE_PLURAL)) {
                    what = what.replace(STREAMTYPE_PLURAL,
                        getStreamTypeTextTemplate(checkStreamtypeForTextTemplate
                            (GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_PLURAL_INDEX));
                } else if (what.contains(STREAMTYPE_THE)) {
                    what = what.replace(STREAMTYPE_THE,
                        getStreamTypeTextTemplate(checkStreamtypeForTextTemplate
                            (GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_THE_INDEX));
                } else if (what.contains(STREAMTYPE_GEN)) {
                    what = what.replace(STREAMTYPE_GEN,
                        getStreamTypeTextTemplate(checkStreamtypeForTextTemplate
                            (GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_GEN_INDEX));
                }
                // The isEmpty check guards substring(0, 1). "{streamtype_simple}" alone becomes ""
                // when the chosen slot is empty, for example the middle of "a||c", and would
                // otherwise throw.
                if (startsWithPlaceholder && !what.isEmpty()) {
                    what = firstCharacterToUpperCase(what);
                }
            }
            return what;
        }
        return null;
    }

    /**
     * Turns the play mode and context flags into a key for getStreamTypeTextTemplate. A null mode
     * gives "", which matches no key, so the placeholder is replaced with nothing.
     */
    private String checkStreamtypeForTextTemplate(final PlayMode mode) {
        // Tested before the mode, so it wins even when the mode is null. "episode" has no slot
        // field, so the literal word "episode" is inserted.
        if (isEpisode) {
            return STREAMTYPE_TEXT_TEMPLATE_EPISODE;
        }
        String playModeAsText = "";
        if (mode != null) {
            switch (mode) {
                // scene borrows the video forms, and radio borrows the live forms below.
                case scene:
                    // scenes make use of video template
                    playModeAsText = PlayMode.video.name();
                    break;
                case radio:
                    // radio makes use of live template
                    playModeAsText = PlayMode.live.name();
                    break;
                case audio:
                    // if we're on an audio stream with the type "music", we take "song" in the text
                    if (TYPE_MUSIC.equals(type)) {
                        playModeAsText = STREAMTYPE_TEXT_TEMPLATE_SONG;
                    } else {
                        playModeAsText = mode.name();
                    }
                    break;
                case video:
                    // if we're on a video stream with the type "movie", we take "film" in the text
                    if (VIDEO_TYPE_MOVIE.equals(videoType)) {
                        playModeAsText = STREAMTYPE_TEXT_TEMPLATE_FILM;
                    } else {
                        playModeAsText = mode.name();
                    }
                    break;
                case audioalbum:
                    // if we're on an album, we take "album" in the text
                    playModeAsText = STREAMTYPE_TEXT_TEMPLATE_ALBUM;
                    break;
                case playlist:
                    // if we're on a pseudo live playlist, we take "live" in the text
                    if (isPseudoLive) {
                        playModeAsText = STREAMTYPE_TEXT_TEMPLATE_LIVE;
                    } else {
                        playModeAsText = mode.name();
                    }
                    break;
                // collection and set both use the playlist forms.
                case collection:
                case set:
                    playModeAsText = PlayMode.playlist.name();
                    break;
                // A rack whose type is "video" or "scene" uses the video forms. Any other type,
                // null included, uses the live forms.
                case rack:
                    if (STREAMTYPE_TEXT_TEMPLATE_VIDEO.equals(type)) {
                        playModeAsText = STREAMTYPE_TEXT_TEMPLATE_VIDEO;
                    } else if (STREAMTYPE_TEXT_TEMPLATE_SCENE.equals(type)) {
                        // if we're on a scenerack, we should use "video"
                        playModeAsText = STREAMTYPE_TEXT_TEMPLATE_VIDEO;
                    } else {
                        // in all other cases we should use "live"
                        playModeAsText = STREAMTYPE_TEXT_TEMPLATE_LIVE;
                    }
                    break;
                // Any other mode uses its own name as the key. If that name matches none of the
                // keys, getStreamTypeTextTemplate inserts the name itself.
                default:
                    playModeAsText = mode.name();
                    break;
            }
        }
        return playModeAsText;
    }

    /**
     * Creates an empty instance on the first call. Its texts stay null until setters run on it or
     * setInstance installs a populated object.
     */
    public static UserMessages getInstance() {
        if (instance == null) {
            instance = new UserMessages();
        }
        return instance;
    }

    /**
     * Maps the key to one streamtype* field, splits it on a literal "|", and returns the part at
     * index. Any exception, such as a null field or too few parts, is caught and leaves result as
     * the key. For example, streamtypeLive "x|y" with index 2 returns "live".
     */
    private String getStreamTypeTextTemplate(final String mode, final int index) {
        String result = mode;
        try {
            int typeIndex = -1;
            switch (mode) {
                case STREAMTYPE_TEXT_TEMPLATE_VIDEO:
                    typeIndex = 0;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_LIVE:
                    typeIndex = 1;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_AUDIO:
                    typeIndex = 2;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_SONG:
                    typeIndex = 3;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_FILM:
                    typeIndex = 4;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_ALBUM:
                    typeIndex = 5;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_PLAYLIST:
                    typeIndex = 6;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_SERIES:
                    typeIndex = 7;
                    break;
                case STREAMTYPE_TEXT_TEMPLATE_STORY:
                    typeIndex = 8;
                    break;
            }
            // A key with no case leaves typeIndex at -1, so no case runs and result stays the key,
            // as with "episode", "scene" or "".
            switch (typeIndex) {
                case 0:
                    // The pipe is escaped because split takes a regular expression. String.split
                    // also drops trailing empty parts, so "a|b||" yields only two slots.
                    result = streamtypeVideo.split("\\|")[index];
                    break;
                case 1:
                    result = streamtypeLive.split("\\|")[index];
                    break;
                case 2:
                    result = streamtypeAudio.split("\\|")[index];
                    break;
                case 3:
                    result = streamtypeSong.split("\\|")[index];
                    break;
                case 4:
                    result = streamtypeFilm.split("\\|")[index];
                    break;
                case 5:
                    result = streamtypeAlbum.split("\\|")[index];
                    break;
                case 6:
                    result = streamtypePlaylist.split("\\|")[index];
                    break;
                case 7:
                    result = streamtypeSeries.split("\\|")[index];
                    break;
                case 8:
                    result = streamtypeStory.split("\\|")[index];
                    break;
            }
        } catch (Exception e) {
            // missing or incomplete stream type texts fall back to the mode name
        }
        return result;
    }

    /**
     * Leaves every text null and every flag false.
     */
    public UserMessages() {
    }

    /**
     * Returns the mapped name when the map exists and holds the key, otherwise the requested key
     * itself. A key mapped to null returns null. Every request and its result are logged.
     */
    public String getLanguageTemplate(String language) {
        String returnValue = language;
        if (languageTemplates != null && languageTemplates.containsKey(language)) {
            returnValue = languageTemplates.get(language);
        }
        Utils.log(TAG, "REQUESTING LANGUAGE NAME " + language + " - GOT " + returnValue);
        return returnValue;
    }

    /**
     * Returns "" when the map is unset or lacks the key, and null when the key is mapped to null.
     * Only a non-empty text goes through placeholder substitution.
     */
    public String getToolTip(String key) {
        String returnValue = "";
        if (toolTipTexts != null && toolTipTexts.containsKey(key)) {
            returnValue = toolTipTexts.get(key);
            if (returnValue != null && !returnValue.isEmpty()) {
                returnValue = checkAndSetStreamType(toolTipTexts.get(key));
            }
        }
        Utils.log(TAG, "REQUESTING TOOLTIP " + key + " - GOT " + returnValue);
        return returnValue;
    }

    /**
     * Expects at least one character; checkAndSetStreamType only calls it on non-empty text. Uses
     * toUpperCase() without a locale argument, so the default locale's case rules apply.
     */
    private String firstCharacterToUpperCase(String string) {
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    /**
     * Replaces the shared object for all later getInstance callers. Passing null makes the next
     * getInstance call create a fresh empty object.
     */
    public static void setInstance(UserMessages instance) {
        UserMessages.instance = instance;
    }
    /**
     * Getters without checkAndSetStreamType return the stored text exactly as set, placeholders
     * included, or null if it was never set.
     */
    public String getAdCast() {
        return adCast;
    }

    /**
     * Substitution runs on every read, using the play mode and flags current at that moment.
     */
    public String getAdSlogan() {
        return checkAndSetStreamType(adslogan);
    }

    public String getAdpreslogan() {
        return checkAndSetStreamType(adpreslogan);
    }

    public String getApplyAutoResume() {
        return applyautoresume;
    }

    public String getAutoPlayVideo() {
        return checkAndSetStreamType(autoplayvideo);
    }

    public String getAwards() {
        return awards;
    }

    public String getAwardsNominee() {
        return awardsNominee;
    }

    public String getCancelMessage() {
        return checkAndSetStreamType(cancelMessage);
    }

    public String getComingUp() {
        return comingup;
    }

    /**
     * When unset, returns the fixed word "community". It has no placeholder and does not start
     * with "{", so it comes back unchanged and uncapitalised. The device, fsk, geo, noplaylist and
     * offline getters below follow the same pattern.
     */
    public String getCommunityMessage() {
        if (communityMessage == null) {
            return checkAndSetStreamType("community");
        }
        return checkAndSetStreamType(communityMessage);
    }

    public String getConcurrentMessage() {
        return checkAndSetStreamType(concurrentMessage);
    }

    public String getContactingCast() {
        return contactingCast;
    }

    /**
     * Falls back to the fixed word "device" when no text was set.
     */
    public String getDeviceMessage() {
        if (deviceMessage == null) {
            return checkAndSetStreamType("device");
        }
        return checkAndSetStreamType(deviceMessage);
    }

    public String getDomainMessage() {
        return checkAndSetStreamType(domainMessage);
    }

    public String getDownloadAttachment() {
        return option_downloadattachment;
    }

    public String getDownloadCompleted() {
        return downloadCompleted;
    }

    public String getDownloadIntro() {
        return startdownloadintro;
    }

    public String getDownloadOpenfile() {
        return downloadOpenfile;
    }

    public String getEndHeader() {
        return endHeader;
    }

    public String getErrorCast() {
        return errorCast;
    }

    public String getErrorOccured() {
        return errorOccured;
    }

    public String getExitImages() {
        return checkAndSetStreamType(exitimages);
    }

    public String getFav0() {
        return checkAndSetStreamType(fav0);
    }

    public String getFav1() {
        return checkAndSetStreamType(fav1);
    }

    public String getFraudMessage() {
        return checkAndSetStreamType(fraudMessage);
    }

    /**
     * Falls back to the fixed word "fsk" when no text was set.
     */
    public String getFskMessage() {
        if (fskMessage == null) {
            return checkAndSetStreamType("fsk");
        }
        return checkAndSetStreamType(fskMessage);
    }

    /**
     * Falls back to the fixed word "geo" when no text was set.
     */
    public String getGeoMessage() {
        if (geoMessage == null) {
            return checkAndSetStreamType("geo");
        }
        return checkAndSetStreamType(geoMessage);
    }

    public String getIsCasting() {
        return isCasting;
    }

    public String getJsonMessage() {
        return checkAndSetStreamType(jsonMessage);
    }

    public HashMap<String, String> getLanguageTemplates() {
        return languageTemplates;
    }

    public String getNoDepositMessage() {
        return checkAndSetStreamType(noDepositMessage);
    }

    public String getNoLiveMessage() {
        return checkAndSetStreamType(noLiveMessage);
    }

    public String getNoMessage() {
        return checkAndSetStreamType(noMessage);
    }

    /**
     * Falls back to the fixed word "noplaylist" when no text was set.
     */
    public String getNoPlaylistMessage() {
        if (noPlaylistMessage == null) {
            return checkAndSetStreamType("noplaylist");
        }
        return checkAndSetStreamType(noPlaylistMessage);
    }

    public String getNoValidStream() {
        return checkAndSetStreamType(noValidStream);
    }

    public String getNotFoundMessage() {
        return checkAndSetStreamType(notFoundMessage);
    }

    /**
     * Falls back to the fixed word "offline" when no text was set.
     */
    public String getOfflineMessage() {
        if (offlineMessage == null) {
            return checkAndSetStreamType("offline");
        }
        return checkAndSetStreamType(offlineMessage);
    }

    public String getOneMomentMessage() {
        return onemomentMessage;
    }

    public String getOptionOpenfile() {
        return optionOpenfile;
    }

    public String getOptionSpeed() {
        return checkAndSetStreamType(optionSpeed);
    }

    public String getOptionSubtitlesMessage() {
        return checkAndSetStreamType(optionSubtitlesMessage);
    }

    public String getOptionToggleAudio() {
        return optionToggleAudio;
    }

    public String getOptionToggleRack() {
        return optionToggleRack;
    }

    public String getPauseHeader() {
        return pauseHeader;
    }

    public String getPauseSlogan() {
        return pauseSlogan;
    }

    public String getPayMessage() {
        return checkAndSetStreamType(payMessage);
    }

    public String getPayPreviewHint() {
        return checkAndSetStreamType(payPreviewHint);
    }

    public String getPodcastslogan() {
        return checkAndSetStreamType(podcastslogan);
    }

    public String getPremiereDownload() {
        return premieredownload;
    }

    public String getPremiereFixedSlogan() {
        return checkAndSetStreamType(premiereFixedSlogan);
    }

    public String getPremiereHeader() {
        return premiereHeader;
    }

    public String getPremiereSlogan() {
        return checkAndSetStreamType(premiereSlogan);
    }

    public String getPremiereSubscribe() {
        return premiereSubscribe;
    }

    public String getPremiereUnsubscribe() {
        return premiereUnsubscribe;
    }

    public String getPremiereVagueSlogan() {
        return premiereVagueSlogan;
    }

    public String getRateSlogan() {
        return checkAndSetStreamType(rateslogan);
    }

    public String getRated() {
        return checkAndSetStreamType(rated);
    }

    public String getReactAngry() {
        return reactAngry;
    }

    public String getReactHaha() {
        return reactHaha;
    }

    public String getReactLove() {
        return reactLove;
    }

    public String getReactSad() {
        return reactSad;
    }

    public String getReactSlogan() {
        return checkAndSetStreamType(reactslogan);
    }

    public String getReactUndo() {
        return reactUndo;
    }

    public String getReactWow() {
        return reactWow;
    }

    public String getReacted() {
        return checkAndSetStreamType(reacted);
    }

    public String getSceneslogan() {
        return checkAndSetStreamType(sceneslogan);
    }

    public String getSkipAd() {
        return checkAndSetStreamType(skipad);
    }

    public String getStartDownload() {
        return startdownload;
    }

    public String getTimeMessage() {
        return checkAndSetStreamType(timeMessage);
    }

    public String getWarningBody() {
        return checkAndSetStreamType(warningBody);
    }

    public String getWarningHeader() {
        return checkAndSetStreamType(warningHeader);
    }

    public String getWithAudioDescription() {
        return withAudioDescription;
    }

    /**
     * Setters store the text as given, without substitution; placeholders are resolved only when a
     * substituting getter reads the text.
     */
    public void setAdCast(String adCast) {
        this.adCast = adCast;
    }

    public void setAdSlogan(String adslogan) {
        this.adslogan = adslogan;
    }

    public void setAdpreslogan(String adpreslogan) {
        this.adpreslogan = adpreslogan;
    }

    public void setApplyAutoResume(String applyautoresume) {
        this.applyautoresume = applyautoresume;
    }

    public void setAutoPlayVideo(String autoplayvideo) {
        this.autoplayvideo = autoplayvideo;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setAwardsNominee(String awardsNominee) {
        this.awardsNominee = awardsNominee;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public void setComingUp(String comingup) {
        this.comingup = comingup;
    }

    public void setCommunityMessage(String communityMessage) {
        this.communityMessage = communityMessage;
    }

    public void setConcurrentMessage(String concurrentMessage) {
        this.concurrentMessage = concurrentMessage;
    }

    public void setContactingCast(String contactingCast) {
        this.contactingCast = contactingCast;
    }

    public void setDeviceMessage(String deviceMessage) {
        this.deviceMessage = deviceMessage;
    }

    public void setDomainMessage(String domainMessage) {
        this.domainMessage = domainMessage;
    }

    public void setDownloadAttachment(String option_downloadattachment) {
        this.option_downloadattachment = option_downloadattachment;
    }

    public void setDownloadCompleted(String downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }

    public void setDownloadIntro(String startdownloadintro) {
        this.startdownloadintro = startdownloadintro;
    }

    public void setDownloadOpenfile(String downloadOpenfile) {
        this.downloadOpenfile = downloadOpenfile;
    }

    public void setEndHeader(String endHeader) {
        this.endHeader = endHeader;
    }

    public void setErrorCast(String errorCast) {
        this.errorCast = errorCast;
    }

    public void setErrorOccured(String errorOccured) {
        this.errorOccured = errorOccured;
    }

    public void setExitImages(String exitimages) {
        this.exitimages = exitimages;
    }

    public void setFav0(String fav0) {
        this.fav0 = fav0;
    }

    public void setFav1(String fav1) {
        this.fav1 = fav1;
    }

    public void setFraudMessage(String fraudMessage) {
        this.fraudMessage = fraudMessage;
    }

    public void setFskMessage(String fskMessage) {
        this.fskMessage = fskMessage;
    }

    public void setGeoMessage(String geoMessage) {
        this.geoMessage = geoMessage;
    }

    public void setIsCasting(String isCasting) {
        this.isCasting = isCasting;
    }

    /**
     * When true, every placeholder uses "episode", whatever the play mode.
     */
    public void setIsEpisode(boolean isEpisode) {
        this.isEpisode = isEpisode;
    }

    /**
     * Only affects playlist mode, where true switches the wording to the live forms.
     */
    public void setIsPseudoLive(boolean isPseudoLive) {
        this.isPseudoLive = isPseudoLive;
    }

    public void setJsonMessage(String jsonMessage) {
        this.jsonMessage = jsonMessage;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up in getLanguageTemplate.
     */
    public void setLanguageTemplates(HashMap<String, String> languageTemplates) {
        this.languageTemplates = languageTemplates;
    }

    public void setNoDepositMessage(String noDepositMessage) {
        this.noDepositMessage = noDepositMessage;
    }

    public void setNoLiveMessage(String noLiveMessage) {
        this.noLiveMessage = noLiveMessage;
    }

    public void setNoMessage(String noMessage) {
        this.noMessage = noMessage;
    }

    public void setNoPlaylistMessage(String noPlaylistMessage) {
        this.noPlaylistMessage = noPlaylistMessage;
    }

    public void setNoValidStream(String noValidStream) {
        this.noValidStream = noValidStream;
    }

    public void setNotFoundMessage(String notFoundMessage) {
        this.notFoundMessage = notFoundMessage;
    }

    public void setOfflineMessage(String offlineMessage) {
        this.offlineMessage = offlineMessage;
    }

    public void setOneMomentMessage(String onemomentMessage) {
        this.onemomentMessage = onemomentMessage;
    }

    public void setOptionOpenfile(String optionOpenfile) {
        this.optionOpenfile = optionOpenfile;
    }

    public void setOptionSpeed(String optionSpeed) {
        this.optionSpeed = optionSpeed;
    }

    public void setOptionSubtitlesMessage(String optionSubtitlesMessage) {
        this.optionSubtitlesMessage = optionSubtitlesMessage;
    }

    public void setOptionToggleAudio(String optionToggleAudio) {
        this.optionToggleAudio = optionToggleAudio;
    }

    public void setOptionToggleRack(String optionToggleRack) {
        this.optionToggleRack = optionToggleRack;
    }

    public void setPauseHeader(String pauseHeader) {
        this.pauseHeader = pauseHeader;
    }

    public void setPauseSlogan(String pauseSlogan) {
        this.pauseSlogan = pauseSlogan;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public void setPayPreviewHint(String payPreviewHint) {
        this.payPreviewHint = payPreviewHint;
    }

    public void setPodcastslogan(String podcastslogan) {
        this.podcastslogan = podcastslogan;
    }

    public void setPremiereDownload(String premieredownload) {
        this.premieredownload = premieredownload;
    }

    public void setPremiereFixedSlogan(String premiereFixedSlogan) {
        this.premiereFixedSlogan = premiereFixedSlogan;
    }

    public void setPremiereHeader(String premiereHeader) {
        this.premiereHeader = premiereHeader;
    }

    public void setPremiereSlogan(String premiereSlogan) {
        this.premiereSlogan = premiereSlogan;
    }

    public void setPremiereSubscribe(String premiereSubscribe) {
        this.premiereSubscribe = premiereSubscribe;
    }

    public void setPremiereUnsubscribe(String premiereUnsubscribe) {
        this.premiereUnsubscribe = premiereUnsubscribe;
    }

    public void setPremiereVagueSlogan(String premiereVagueSlogan) {
        this.premiereVagueSlogan = premiereVagueSlogan;
    }

    public void setRateSlogan(String rateslogan) {
        this.rateslogan = rateslogan;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public void setReactAngry(String reactAngry) {
        this.reactAngry = reactAngry;
    }

    public void setReactHaha(String reactHaha) {
        this.reactHaha = reactHaha;
    }

    public void setReactLove(String reactLove) {
        this.reactLove = reactLove;
    }

    public void setReactSad(String reactSad) {
        this.reactSad = reactSad;
    }

    public void setReactSlogan(String reactslogan) {
        this.reactslogan = reactslogan;
    }

    public void setReactUndo(String reactUndo) {
        this.reactUndo = reactUndo;
    }

    public void setReactWow(String reactWow) {
        this.reactWow = reactWow;
    }

    public void setReacted(String reacted) {
        this.reacted = reacted;
    }

    public void setSceneslogan(String sceneslogan) {
        this.sceneslogan = sceneslogan;
    }

    public void setSkipAd(String skipad) {
        this.skipad = skipad;
    }

    public void setStartDownload(String startdownload) {
        this.startdownload = startdownload;
    }

    /**
     * Each streamtype value should hold up to four "|"-separated forms in the order simple,
     * plural, the, gen to serve every placeholder.
     */
    public void setStreamtypeAlbum(String streamtypeAlbum) {
        this.streamtypeAlbum = streamtypeAlbum;
    }

    public void setStreamtypeAudio(String streamtypeAudio) {
        this.streamtypeAudio = streamtypeAudio;
    }

    public void setStreamtypeFilm(String streamtypeFilm) {
        this.streamtypeFilm = streamtypeFilm;
    }

    public void setStreamtypeLive(String streamtypeLive) {
        this.streamtypeLive = streamtypeLive;
    }

    public void setStreamtypePlaylist(String streamtypePlaylist) {
        this.streamtypePlaylist = streamtypePlaylist;
    }

    public void setStreamtypeSeries(String streamtypeSeries) {
        this.streamtypeSeries = streamtypeSeries;
    }

    public void setStreamtypeSong(String streamtypeSong) {
        this.streamtypeSong = streamtypeSong;
    }

    public void setStreamtypeStory(String streamtypeStory) {
        this.streamtypeStory = streamtypeStory;
    }

    public void setStreamtypeVideo(String streamtypeVideo) {
        this.streamtypeVideo = streamtypeVideo;
    }

    public void setTimeMessage(String timeMessage) {
        this.timeMessage = timeMessage;
    }

    /**
     * Stores the caller's map itself; getToolTip reads entries from it on each call.
     */
    public void setToolTipTexts(HashMap<String, String> toolTipTexts) {
        this.toolTipTexts = toolTipTexts;
    }

    /**
     * Read by the audio and rack cases when choosing the stream-type word.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only the value "movie" matters, and only in video mode, where it selects the film forms.
     */
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setWarningBody(String warningBody) {
        this.warningBody = warningBody;
    }

    public void setWarningHeader(String warningHeader) {
        this.warningHeader = warningHeader;
    }

    public void setWithAudioDescription(String withAudioDescription) {
        this.withAudioDescription = withAudioDescription;
    }
}
