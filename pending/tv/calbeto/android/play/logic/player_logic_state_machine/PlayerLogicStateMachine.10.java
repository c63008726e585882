package tv.calbeto.android.play.logic.player_logic_state_machine;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.media3.common.Format;
import androidx.media3.ui.PlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.PlayerEvent;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Central player state holder: receives IMA ad, UI, mute, headset and hot spot callbacks and turns
 * them into player events, layout changes and reporting calls. Events fired before a listener is
 * attached are queued in eventsQueue instead of being dropped.
 */
public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {
    private static final String TAG;
    private final List<NexxPLAYNotification.IPlayerEvent> eventsQueue;
    private final PlayerLogicStateMachineVariables variables;
    private PlayerLogic.Listener listener = null;

    private List<Media> mediaList;
    private AutoPlayMode overrideAutoPlayMode;

    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private DomainData domainData;
    private CastListener castListener;

    private float castedTime;

    private String playedVia = "";
    /**
     * Tri-state override of the domain setting: when -1 the value from
     * domainData.getRespectAutoPlayDataSaver() is used, otherwise 1 means respect the data saver
     * and 0 means ignore it.
     */
    private int respectAutoPlayDataSaver = -1; //-1 => not set, can be 0 or 1

    private PlayMode playMode; //the actual play mode of this instance
    private PlayMode parentPlayMode; //the parent play mode, else null

    public int currentMediaIndex;
    private ViewGroup imaLayout;
    private boolean enableAllowTrickPlay = false;
    /**
     * Checked in enterPipMode: 1 allows PiP even when the domain disallows it, 0 blocks PiP even
     * when the domain allows it, and -1 defers to the domain.
     */
    private int overrideAllowPiP = -1; //-1 = unset, 0 = set off, 1 = set on

    private String imageFormat = "";
    public boolean imaDone = false;
    public boolean needsClickImaWorkAround = false;

    /**
     * Switches the audio track by language. The role is looked up from the current media's tracks
     * so the event reports the matching role; if no track matches, the default language role is
     * sent.
     */
    public void changeAudioLanguage(LinearLayout layout, String lang) {
        ((ExoPlayerAdapter) variables.getPlayer()).setAudioLanguage(lang);

        // Fallback role, used when lang is not among the available tracks.
        String role = TrackRoles.LANGUAGE.getComparisonName();
        //we need to get the role to match the language
        AudioTrack[] availableLanguages = getAudioLanguages();
        for (int i = 0; i < availableLanguages.length; i++) {
            if (availableLanguages[i].getLanguage().equals(lang)) {
                role = availableLanguages[i].getRole();
                variables.getLayout().setActiveLanguagesTextViewButton(layout, i);
                break;

            }
        }


        // The selected language is always stored on the cast listener, but it is pushed to the
        // receiver only while casting.
        if (castListener != null) {
            castListener.setCurrentAudioTrackLanguage(lang);

            if (variables.isCasting()) {
                castListener.setAudioLanguage(lang);
            }
        }

        // No audio-changed event is sent for media without audio tracks, even though the player
        // language was still set.
        if (availableLanguages.length > 0)
            sendAudioChanged(lang, role);
    }

    /**
     * In a rack, each "language" is a separate media in mediaList, so choosing a language swaps to
     * that media index instead of switching tracks. The index i of the label is used directly as
     * the media index.
     */
    public void changeRackAudioLanguage(LinearLayout layout, String lang) {
        List<Media> rackContainer = mediaList;
        AudioTrack[] rackLanguages = getRackAudioLanguages(rackContainer);

        for (int i = 0; i < rackLanguages.length; i++) {
            if (rackLanguages[i].getLanguage().equals(lang)) {
                variables.getLayout().setActiveLanguagesTextViewButton(layout, i);
                if (currentMediaIndex != i) {
                    swapRack(i);
                }
                break;
            }
        }

        if (rackLanguages.length > 0)
            sendAudioChanged(lang, TrackRoles.LANGUAGE.getComparisonName());
    }

    /**
     * Determines the correct thumb image based on
     * - availability of xL thumb
     * - availability of x2 thumb in case of data saver usage, otherwise x3 thumb
     */
    public String checkThumbUrl(Media media, String imageURL_in) {
        Utils.log(TAG, "GOT THUMB: " + imageURL_in);

        if (media == null || imageURL_in == null) return null;


        String imageURL = imageURL_in;
        if (Utils.imageIsEmpty(imageURL)) {
            imageURL = Utils.imageToDarkmode(imageURL);
        } else {
            // Upgrades to the xL variant only when the media reports one and the URL does not
            // already point to it. For example, "thumb.jpg" becomes "thumbxL.jpg" when imageFormat
            // is "jpg".
            if (!imageURL.contains("xL.") && media.getOriginalResult().getImagedata().getThumb_hasXL() == 1)
                imageURL = imageURL.replace("." + this.imageFormat, "xL." + this.imageFormat);
        }

        if (!Utils.imageIsEmpty(imageURL)) {
            int width = variables.getLayout().getRoot().getWidth();
            int densityScaling = DisplayObserver.getInstance().getDensityScaling();
            try {
                // Physical width in pixels; for example, a 360 wide root at density 2 gives 720
                // and qualifies for the x3 thumb.
                width = width * densityScaling;
                MediaResult.ImageData imagedata = media.getOriginalResult().getImagedata();
                // The x2 and x3 replacements only match URLs that already carry "xL.", so a URL
                // not upgraded above is left unchanged here.
                if (width >= 720 && imagedata.getThumb_hasX3() == 1) {
                    //either use 2x thumb on data saver usage or 3x thumb otherwise
                    boolean respect = respectAutoPlayDataSaver == -1 ? (domainData.getRespectAutoPlayDataSaver() == 1) : (respectAutoPlayDataSaver == 1);

                    // On data saver with respect enabled, the lighter x2 thumb is used even on
                    // wide screens.
                    imageURL = variables.getGlobalPlayerSettings().checkUseDataSaver && respect ?
                            imageURL.replace("xL." + imageFormat, "x2." + imageFormat) :
                            imageURL.replace("xL." + imageFormat, "x3." + imageFormat);
                } else if (width >= 640 && imagedata.getThumb_hasX2() == 1) {
                    imageURL = imageURL.replace("xL." + imageFormat, "x2." + imageFormat);
                }
            } catch (Exception e) {
                //no worries, keep xL around
            }
        } else {
            Utils.log(TAG, "THUMB IS INVALID");
            //keep the broken imageURL
        }
        Utils.log(TAG, "COMPUTED THUMB URL: " + imageURL);


        return imageURL;
    }

    /**
     * Creates and fires a new player event
     */
    public void createAndFirePlayerEvent(Event event) {
        firePlayerEvent(createPlayerEvent(event, new HashMap<>()));
    }

    /**
     * Builds the event payload. Media-related fields and flags are added only when a current media
     * exists; additionalData is merged last so callers can override the default flags, and "data"
     * is omitted when it stays empty.
     */
    public NexxPLAYNotification.IPlayerEvent createPlayerEvent(Event event, Map<String, Object> additionalData) {
        HashMap<String, Object> eventMap = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        eventMap.put("event", event);

        Media mediaContent = getCurrentMedia();
        if (mediaContent != null) {
            eventMap.put("mediaID", mediaContent.getId());
            eventMap.put("global_id", mediaContent.getGlobalId());
            eventMap.put("mediaIndex", variables.getReportingManager().videoCounter);
            if (playMode != null) {
                // When nested in a parent, the parent mode is reported as playerMode and this
                // instance's own mode as streamtype; otherwise streamtype is the overridden form
                // of the own mode.
                eventMap.put("playerMode", parentPlayMode != null ? parentPlayMode.name() : playMode.name());
                eventMap.put("streamtype", (parentPlayMode != null ? playMode : InternalUtils.overridePlayMode(this.playMode)).name());
            }


            if (variables.isCasting()) {
                eventMap.put("remoteDevice", "chromecast");
            }

            data.put("isPreview", variables.getGlobalPlayerSettings().payPreview ? 1 : 0);
            data.put("isBumper", variables.isBumper() ? 1 : 0);

            if (playedVia != null && !playedVia.isEmpty()) {
                data.put("playReason", this.playedVia);
            }

            data.put("isMuted", isMuted() ? 1 : 0);

            data.put("isPresentation", 0);
            data.put("isStory", 0);
            data.put("isSceneSplit", 0);
        }

        data.putAll(additionalData);
        if (!data.isEmpty())
            eventMap.put("data", data);

        return new PlayerEvent(eventMap);
    }

    public void disableFullscreenButton() {
        variables.setAlwaysFullscreen(true);
        ((VideoControllerView) variables.getLayout()).setRootLayoutFullscreen(true);
    }

    /**
     * Marks the player as backgrounded and sends the screen-off signal before any PiP check, so
     * these happen even when PiP is not entered.
     */
    public void enterPipMode(boolean manually) {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IPlayer player = variables.getPlayer();
        ReportingManager reportingManager = variables.getReportingManager();
        variables.setPlayerInForeground(false);
        sendScreenOff();

        if (!isPipEnabled()) return;

        // Automatic PiP requires the domain's pipOnAppBackground flag, while manual PiP skips it.
        // In both cases no overlay screen may be showing, audio-only media is excluded, a clicked
        // ad or URL blocks PiP, and playback must be running.
        if (!isAudio() && !isStartScreenActive() && !isErrorScreenActive() && !isExitScreenActive() && !isNoInternetError() &&
                !globalPlayerSettings.adsSettings.imaClicked && !globalPlayerSettings.urlClicked &&
                (manually || (domainData != null && domainData.getPipOnAppBackground() == 1)) &&
                domainData != null && (domainData.getAllowPiP() != 0 || overrideAllowPiP == 1) && overrideAllowPiP != 0 && pipEnabledBySystem() && mediaPlayerControl.isPlaying()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //hide all controllers, to show a big play button and to be able to click on it
                variables.getLayout().hideAllOverlays(false);

                // The PiP flag is set and the playback state pushed before the activity switches,
                // so the mode change already sees the new state.
                setIsPipMode(true);
                player.updatePlaybackState();
                try {

                    Activity activity = InternalUtils.getActivity(player.getContext());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Format videoFormat = player.getVideoFormat();
                        PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
                        // The aspect ratio comes from the video format, so the window matches the
                        // stream; a 1920x1080 format gives 16:9.
                        params.setAspectRatio(new Rational(videoFormat.width, videoFormat.height));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            params.setExpandedAspectRatio(new Rational(videoFormat.width, videoFormat.height));


                            if( getCurrentMedia() != null){
                                params.setTitle(getCurrentMedia().getTitle());
                                params.setSubtitle(getSubtitle(getCurrentMedia ()));
                            }

                        }
                        activity.enterPictureInPictureMode(params.build());



                        // The PiP event is reported once per session and not on landing pages.
                        if (!variables.getPipReported() && !variables.isLandingPage()) {
                            variables.setPipReported(true);
                            variables.setLandingPage(false);
                            reportingManager.executePiPEvent(!manually ? "auto" : "manual");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //for devices below Android 8.0
                        activity.enterPictureInPictureMode();
                        if (!variables.getPipReported() && !variables.isLandingPage()) {
                            variables.setPipReported(true);
                            variables.setLandingPage(false);
                            reportingManager.executePiPEvent(!manually ? "auto" : "manual");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When PiP is refused, the click flags are cleared so a later attempt is not blocked
            // by the same ad or URL click.
            globalPlayerSettings.adsSettings.imaClicked = false;
            globalPlayerSettings.urlClicked = false;
        }
    }

    /**
     * Events fired before a listener exists are held in eventsQueue.
     */
    public void firePlayerEvent(NexxPLAYNotification.IPlayerEvent event) {
        if (listener != null) listener.onPlayerEvent(event);
        else eventsQueue.add(event);
    }

    public AudioTrack[] getAudioLanguages() {
        if (getCurrentMedia() == null)
            return new AudioTrack[0];

        AudioTrack[] audioTracks = getCurrentMedia().getOriginalResult().getAudioTracks();
        if (audioTracks == null)
            return new AudioTrack[0];

        return audioTracks;
    }

    /**
     * The data saver forces the start screen, never autoplay, except on TV devices; otherwise the
     * override mode wins over the domain mode.
     */
    public AutoPlayMode getAutoPlayMode() {
        AutoPlayMode mode = overrideAutoPlayMode == null ? domainData.getAutoPlayMode() : overrideAutoPlayMode;

        boolean respect = respectAutoPlayDataSaver == -1 ? (domainData.getRespectAutoPlayDataSaver() == 1) : (respectAutoPlayDataSaver == 1);
        boolean useDataSaver = respect && variables.getGlobalPlayerSettings().useDataSaver;

        if (variables.getGlobalPlayerSettings().checkUseDataSaver && useDataSaver && !DeviceManager.getInstance().isTV())
            return AutoPlayMode.ShowStartScreen;

        return mode;
    }

    /**
     * Returns the current media, but when the current index points at a bumper, it returns the
     * first non-bumper in the list instead. UserMessages is updated for whichever media is
     * returned. If every item is a bumper, the bumper at the current index is returned.
     */
    public Media getMediaContent() {
        IEpisodeContainerReportingHelper reporter = variables.getEpisodeContainerReportingHelper();

        if (mediaList == null)
            return null;

        // A negative index is not caught here.
        if (currentMediaIndex > mediaList.size() - 1) {
            Utils.log(TAG, "index out of bounds");
            return null;
        }

        Media media;

        if (isMediaBumper(getMedia(currentMediaIndex))) {
            for (int i = 0; i < mediaList.size(); i++) {
                media = getMedia(i);
                if (!isMediaBumper(media)) {

                    UserMessages.getInstance().setIsEpisode(reporter.isEpisode(media));
                    UserMessages.getInstance().setType(media.getOriginalResult().getGeneral().getType());
                    UserMessages.getInstance().setVideoType(media.getOriginalResult().getGeneral().getVideoType());
                    UserMessages.getInstance().setIsPseudoLive((media.getOriginalResult().getStreamdata().getPlaybackMode() != null && media.getOriginalResult().getStreamdata().getPlaybackMode().equals("live")));
                    return media;
                }
            }
        }

        media = getMedia(currentMediaIndex);
        UserMessages.getInstance().setIsEpisode(reporter.isEpisode(media));
        UserMessages.getInstance().setType(media.getOriginalResult().getGeneral().getType());
        UserMessages.getInstance().setVideoType(media.getOriginalResult().getGeneral().getVideoType());
        UserMessages.getInstance().setIsPseudoLive((media.getOriginalResult().getStreamdata().getPlaybackMode() != null && media.getOriginalResult().getStreamdata().getPlaybackMode().equals("live")));
        return media;
    }

    /**
     * Builds one pseudo audio track per rack media, labelled by container purpose or, failing
     * that, by title.
     */
    public AudioTrack[] getRackAudioLanguages(List<Media> rackContainer) {
        if (rackContainer == null || rackContainer.isEmpty()) return new AudioTrack[0];

        AudioTrack[] languages = new AudioTrack[rackContainer.size()];
        for (int i = 0; i < rackContainer.size(); i++) {
            String label = rackContainer.get(i).getOriginalResult().getGeneral().getContainerPurpose();

            // container purpose might be null
            if (TextUtils.isEmpty(label)) {
                label = rackContainer.get(i).getTitle();
            }

            languages[i] = new AudioTrack(label, TrackRoles.LANGUAGE.getComparisonName());
        }
        return languages;
    }

    public void handleCastCommand(String cmd, String value) {
        if (castListener == null)
            return;

        switch (cmd) {
            case "play":
                castListener.play();
                break;
            case "pause":
                castListener.pause();
                break;
            case "mute":
                castListener.mute(true);
                break;
            case "unmute":
                castListener.mute(false);
                break;
            case "seek":
                if (value == null)
                    break;

                Utils.log(TAG, "SEEKING CMD: " + value);
                // Seek values carry a one-char prefix: "+10" seeks 10 seconds past castedTime, and
                // ">10" seeks to 10. Any other prefix is ignored, while a value that cannot be
                // parsed throws NumberFormatException.
                String prefix = value.substring(0, 1);
                float n = Float.parseFloat(value.substring(1));
                if (prefix.equals("+"))
                    castListener.seekTo(n + castedTime);
                else if (prefix.equals(">"))
                    castListener.seekTo(n);
                break;
        }
    }

    public void handleLoseConnectionUI(boolean show) {
        NexxLayout layout = variables.getLayout();
        if (show) {
            variables.setShowLoseConnectionUiAfterLeavePip(false);
            layout.hide();
            layout.setMenuShouldBeVisible(false);
            // In PiP the offline hint cannot be shown, so it is deferred until PiP is left.
            if (variables.isPiPMode()) {
                variables.setShowLoseConnectionUiAfterLeavePip(true);
            } else {
                layout.setLayoutHintView(HintType.ERROR, Utils.splitTextForTwoLines(UserMessages.getInstance().getOfflineMessage()));
            }
        } else {
            variables.setShowLoseConnectionUiAfterLeavePip(false);
            if (domainData != null) {
                layout.setMenuShouldBeVisible(isMenuVisible());
            }

            layout.resetHintView(HintType.ERROR);
        }
    }

    @Override
    public void headsetStateChanged(boolean plugged) {
        Utils.log(TAG, "headset state is: " + (plugged ? "plugged in" : "not plugged in"));
        variables.setHeadset(plugged);
        // A plugged headset is reported only the first time.
        if (!variables.getHeadsetReported() && plugged) {
            variables.setHeadsetReported(true);
            variables.getReportingManager().executeHeadsetEvent();
        }
    }

    public void hideStartScreen() {
        variables.getLayout().enableStartScreen(getImageScaleMode(), false, isEnableStartScreenTitle(), new StartScreenCallback(this, 1));
    }

    @Override
    public void imaVideoAdEnded(AdModel.Type mediumAdType, final String aid) {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IAdvertisingManager adManager = variables.getAdManager();
        IPlayer player = variables.getPlayer();

        resetAdDistance();
        globalPlayerSettings.adsSettings.imaPlaying = false;

        // A null ad type from IMA falls back to the active ad type stored in settings.
        final AdModel.Type finalAdType = mediumAdType == null ? globalPlayerSettings.adsSettings.activeAdType : mediumAdType;
        String adURL = "";
        if (AdModel.Type.pre.equals(finalAdType)) {
            adURL = getPreRollUrl(getMediaContent());
        } else if (AdModel.Type.mid.equals(finalAdType)) {
            adURL = adManager.getMidRollUrl(getMediaContent(), this.playMode);
        } else if (AdModel.Type.post.equals(finalAdType)) {
            adURL = adManager.getPostRollUrl( getMediaContent(), this.playMode);
        }
        final String finalUrl = adURL;

        createAndFirePlayerEvent(Event.adended, new HashMap<String, Object>() {{
            if (aid == null) {
                put("adURL", finalUrl);
                put("adID", "");
            } else {
                put("adURL", finalUrl);
                put("adID", aid);
            }
            // Bumper ads report "bumper"; other ads report the type with "roll" appended, for
            // example "preroll".
            put("adType", variables.isADBumper() ? AdModel.Type.bumper : String.valueOf(finalAdType) + "roll");
            put("adCount", 1);
            put("adMode", adManager.getAdType());
            put("waterfallIndex", 0);
            put("isFallback", 0);
            put("reason", "");
        }});

        initSelectedSpeed(enableAllowTrickPlay);

        imaLayout.setBackgroundColor(Color.TRANSPARENT);
        imaLayout.setVisibility(View.GONE);
        View videoView = ((LinearLayout) imaLayout).findViewById(R.id.imaVideoPlayer);
        ((PlayerView) videoView).setVisibility(View.GONE);

        //if we need to prepare only after ad playback / may be pre or mid roll
        if (variables.getNeedsPreparePlayer()) {
            variables.setNeedsPreparePlayer(false);
            player.prepare(getCurrentMedia(), domainData, playMode);
        }

        //if no pre roll is running
        if (!globalPlayerSettings.adsSettings.imaPreRoll) {
            player.play();
        }

        if (globalPlayerSettings.adsSettings.imaPreRoll) {
            globalPlayerSettings.adsSettings.imaPreRoll = false;
            // workaround: start playback by clicking the big play button
            if (imaDone && needsClickImaWorkAround) {
                ((VideoControllerView) variables.getLayout()).clickBigPlayPauseButton();
                needsClickImaWorkAround = false;

            } else {
                // Clearing checkUseDataSaver keeps the data saver from forcing the start screen
                // when content starts after the ad.
                globalPlayerSettings.checkUseDataSaver = false;
                startMediaOrGetReady("imaVideoAdEnded");
            }
            imaDone = true;
        }
        if (globalPlayerSettings.adsSettings.imaMidRoll) {
            // Resets the mid-roll trigger so the next mid-roll schedule starts from zero.
            globalPlayerSettings.adsSettings.midRollSeconds = 0;
            globalPlayerSettings.adsSettings.imaMidRoll = false;

            variables.getLayout().hideLayoutBufferingView();
        }
        if (globalPlayerSettings.adsSettings.imaPostRoll) {
            globalPlayerSettings.adsSettings.imaPostRoll = false;
        }
    }

    @Override
    public void imaVideoAdLoaded(AdModel.Type mediumAdType) {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();

        mediumAdType = mediumAdType == null ? globalPlayerSettings.adsSettings.activeAdType : mediumAdType;

        // Only mid-rolls flip imaAdMediaEnable when loaded.
        if (AdModel.Type.mid.equals(mediumAdType)) {
            globalPlayerSettings.adsSettings.imaAdMediaEnable = true;
        }
    }


}
