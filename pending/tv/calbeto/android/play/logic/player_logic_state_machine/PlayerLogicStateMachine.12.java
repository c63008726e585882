package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.os.Build;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import language.CaptionLanguage;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.ProgressCallReporter;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.player.WatchNextHandler;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements
        ImaListener,
        UIListener,
        AudioMuteController.MuteListener,
        HeadsetListener,
        HotSpotView.HotSpotEventListener {

    private static final String TAG;

    private final PlayerLogicStateMachineVariables variables;

    private List<Media> mediaList;
    public int currentMediaIndex;
    private int startItem;
    private int startPosition = 0;
    private PlayMode playMode;
    private PlayMode parentPlayMode;
    private DataMode dataMode = DataMode.API;
    private DomainData domainData;

    private MediaResult.StreamData streamData;

    private String playedVia = "";

    private String lastError;

    private boolean restrictions = false;
    private boolean needToReportContainer = true;

    // Preview Mode
    private int payPreviewSeconds = -1;

    private ProgressCallReporter progressCallReporter;

    private boolean wasPlaying = false;
    private boolean isResumeFromPiP;

    // PseudoLive
    private boolean pseudoLive = false;
    private int startAt = 0;
    private float startDelay = 0.0f;

    private WatchNextHandler watchNextHandler;

    private String contentURITemplate;
    private String contentIDTemplate;
    private CastListener castListener;
    private General sessionData;
    private String payReason = "";
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private ImaManager imaManager;
    private ExitPlayMode overrideExitPlayMode;

    public void onResume() {
        IPlayer player = variables.getPlayer();
        IAdvertisingManager adManager = variables.getAdManager();

        // Content playback is resumed directly when there is no ad manager, no ad type, a pre-roll
        // ad type, or no IMA manager. In every other case the IMA ad is resumed, and the content
        // player is flagged to be prepared later instead.
        if (adManager == null || adManager.getAdType() == null || adManager.getAdType().equals(AdModel.Type.pre.name())
                || imaManager == null) {
            boolean needResume = wasPlaying;
            boolean isAudioPlayer = ((ExoPlayerAdapter)variables.getPlayer()).isAudioPlayer();
            // prepare the player again if it was playing or the start screen is shown
            if (!isResumeFromPiP && !isAudioPlayer && !variables.getGlobalPlayerSettings().adsSettings.imaPlaying) {
                // Because && binds tighter than ||, this reads as needResume || (!firstInit &&
                // startScreenActive). A player that was playing is always prepared, and the start
                // screen only counts after the first init.
                if (needResume || !variables.isFirstInit()
                        && isStartScreenActive()) {
                    if (!isNoInternetError())
                        player.prepare();
                }
            }
            if (!isAudioPlayer) {
                if (needResume || isPlayingAd()) {
                    if (!isNoInternetError())
                        player.resume();
                }
            }
        } else if (!isNoInternetError() && !imaManager.isPlaying()) {
            imaManager.resume();
            // The content player stays unprepared while the ad runs, so this flag makes sure it
            // gets prepared once the ad finishes.
            variables.setNeedsPreparePlayer(true);
        }
    }

    public void onTick(final long seconds) {
        NexxLayout layout = variables.getLayout();
        IPlayer player = variables.getPlayer();
        ReportingManager reportingManager = variables.getReportingManager();
        variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();


        if (isPlayingAd()) {
            layout.hideHotSpot();
        }

        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        mediaPlayerControl = layout.getMediaPlayerControl();

        // Live and radio have no meaningful position or duration, so both values are forced to 0
        // there. The control reports milliseconds, which are converted to seconds as floats, for
        // example 90 500 ms becomes 90.5.
        final float time = mediaPlayerControl != null
                && playMode != PlayMode.live && playMode != PlayMode.radio ? mediaPlayerControl.getCurrentPosition() / 1000.0f
                : 0.0f;

        final float fullDuration = mediaPlayerControl != null
                && playMode != PlayMode.live && playMode != PlayMode.radio ? mediaPlayerControl.getDuration() / 1000.0f
                : 0.0f;

        // Recommendations are checked with a 10 000 ms window before the end of the media. The
        // check runs only for on-demand modes where position and duration are valid.
        if (mediaPlayerControl != null && playMode != PlayMode.live && playMode != PlayMode.radio)
            checkRecommendations(mediaPlayerControl.getCurrentPosition(), mediaPlayerControl.getDuration(), TimeUnit.SECONDS.toMillis(10));

        createAndFirePlayerEvent(Event.second, new HashMap<String, Object>(){{
            put("playbackSpeed", player.getPlaybackSpeed());
            put("time", time);
            put("duration", seconds);
            put("fullDuration", fullDuration);
        }});

        // Quality reporting is started once at the second tick. After that it is refreshed every
        // 15 ticks with false.
        if (seconds == 2L)
            updateQualityReporting(true);

        // Every 5 ticks the position is saved to the local history so that playback can resume
        // from there. For live and radio the position is always 0, so nothing is stored for them.
        if (seconds % 5 == 0) {
            Media mediaContent = getCurrentMedia();
            if (playMode != PlayMode.live && playMode != PlayMode.radio) {
                LocalHistory.getInstance().addHistoryLastPosition(
                        new LocalHistory.HistoryData(
                                mediaContent.getConnector(),
                                playMode,
                                mediaContent.getId(),
                                time)
                );
                if (castListener != null)
                    castListener.setCurrentTime(time);
            }
        }

        // The watch-next entry is added or updated only after 2 minutes of playback on media that
        // is at least 10 minutes long. It also requires no pay preview, no bumper, and video or
        // audio mode. Media close to the end is removed from watch-next instead of being updated.
        if (seconds % 15 == 0) {
            createAndFirePlayerEvent(Event.quarter, new HashMap<String, Object>(){{
                put("playbackSpeed", player.getPlaybackSpeed());
                put("time", time);
                put("duration", seconds);
                put("fullDuration", fullDuration);
            }});

            if (watchNextHandler != null
                    && !globalPlayerSettings.payPreview
                    && !variables.isBumper()
                    && (playMode == PlayMode.video || playMode == PlayMode.audio)) {
                if (seconds >= 2 * 60L && fullDuration >= 10 * 60.0f ) {
                    // A non-empty parent stream type means this media plays inside another stream,
                    // and such media is kept out of watch-next.
                    if (reportingManager.parentStreamType == null || reportingManager.parentStreamType.isEmpty()) {
                        Utils.log(TAG, "MEDIA CAN BE USED FOR WATCH NEXT");
                        if (progressCallReporter.nearlyDone())
                            watchNextHandler.remove(getCurrentMedia());
                        else
                            watchNextHandler.upsert(getCurrentMedia(), playMode, time, getABTestThumbUrl(getCurrentMedia(), true, false));
                    }
                }
            }
            updateQualityReporting(false);
        }

        // The mid-roll and ad-distance counters advance only during content seconds. Time spent in
        // ads does not count toward the next ad.
        if (!isPlayingAd()) {
            globalPlayerSettings.adsSettings.midRollSeconds++;
            globalPlayerSettings.adsSettings.currentAdDistance++;
        }

        // Fires the reporting time event only when the tick counter sits exactly one second behind
        // the player position in whole seconds. For example, at a position of 31 500 ms the
        // integer division gives 31, so only tick 30 matches. After a seek the two drift apart and
        // the event is skipped until they line up again.
        if (seconds == player.getCurrentPosition_ms() / 1000 - 1)
            reportingManager.executeTimeEvent((int)(seconds * 60), player.getCurrentPosition_ms());

        // updates time for reporter
        reportingManager.mediaTime = seconds;
        globalPlayerSettings.elapsedTime = seconds;

        progressCallReporter.current(player.getCurrentPosition_ms());

        variables.getSequencer().tick();

        onMidRollTick();

        handleWatermark(player.getCurrentPosition_ms() / 1000);

        // A payPreviewSeconds value of -1 means no preview limit is set. While the position is
        // within the limit, the hint shows the remaining time, for example a 60 s limit at 45 000
        // ms shows 15 s. Once the limit is passed, the preview ends.
        if (globalPlayerSettings.payPreview && payPreviewSeconds != -1) {
            long currentPositionMS = player.getCurrentPosition_ms();
            if (currentPositionMS <= payPreviewSeconds * 1000L) {
                layout.setLayoutHintView(HintType.PAY_PREVIEW, UserMessages.getInstance().getPayPreviewHint().replace("{duration}", stringForTime((int) ((payPreviewSeconds * 1000) - currentPositionMS))));
            } else {
                payPreviewEnded();
            }
        }

        // Auto-pause applies only to live playback with a positive limit in minutes. It fires
        // once, because the need flag is cleared after the pause.
        if (playMode == PlayMode.live && getCurrentMedia().getAutoPause() > 0) {
            // The tick count is converted to whole minutes, for example 125 ticks becomes 2.
            int minutes = (int)(seconds / 60);
            if (variables.isNeedAutoPause()) {
                if (minutes >= getCurrentMedia().getAutoPause()) {
                    player.pause();
                    variables.setNeedAutoPause(false);
                }
            }
        }

        // Without an ad model, hot spots, the controller lookup and the coming-up-next check are
        // all skipped for this tick.
        if (mediaManager.getAdModel(playMode) == null) {
            return;
        }

        if (!isPlayingAd() && !variables.isPiPMode()) {
            handleHotSpot(player.getCurrentPosition_ms() / 1000);
        } else {
            layout.hideHotSpot();
        }

        // On non-TV devices the layout is a VideoControllerView, which makes this cast valid. On
        // TV the cast is never attempted.
        if (mediaPlayerControl == null && !DeviceManager.getInstance().isTV()) {
            mediaPlayerControl = ((VideoControllerView) layout).getMediaPlayerControl();
        }

        checkComingUpNext();
    }

    @Override
    public void onUnMute(boolean isMidRoll) {
        variables.getReportingManager().mute = 0;
        if (!isMidRoll)
            createAndFirePlayerEvent(Event.unmute);
    }

    public void overrideEnableTextTracks(String textTracks) {
        variables.getTextTrackHandler().setTextTracksOverridden(true);
        variables.getTextTrackHandler().enableTextTracks(textTracks, getCurrentMedia());
    }

    public void prepareMidRoll() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IAdvertisingManager adManager = variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();
        IPlayer player = variables.getPlayer();

        String adUrl = adManager.getMidRollUrl(getMediaContent(), playMode);

        // The mid-roll is used only when the ad manager allows ads and a non-empty mid-roll URL
        // exists. It must also respect the minimal distance since the last ad.
        if (adManager.useAds(getCurrentMedia(), AdModel.Type.pre,playMode,true)&&
                adUrl != null && !adUrl.isEmpty()) {
            int currentAdDistance = globalPlayerSettings.adsSettings.currentAdDistance;
            int vastMinimalDistance = mediaManager.getVastMinimalDistance(playMode);
            if (!adManager.checkAdDistance(currentAdDistance, vastMinimalDistance,AdModel.Type.mid,true))
                return;
            variables.getReportingManager().executeAdCallEvent(adManager.getAdType(), AdModel.Type.mid.name(), "", adManager.isCustom(AdModel.Type.mid));
            fireAdCalledEvent(adManager.getMidRollUrl(getMediaContent(), playMode), AdModel.Type.mid);

            // Exactly one of the IMA roll flags is set, so later ad callbacks treat this ad as a
            // mid-roll.
            globalPlayerSettings.adsSettings.imaPreRoll = false;
            globalPlayerSettings.adsSettings.imaMidRoll = true;
            globalPlayerSettings.adsSettings.imaPostRoll = false;

            AdModel adModel = mediaManager.getAdModel(playMode);
            // The ad is started on the main looper of the player's context, since this method may
            // be called from a tick that is not on the UI thread.
            new Handler(player.getContext().getMainLooper()).post(new AdPostRunnable(this, player, adModel, adManager, adUrl, 1));
        }
    }

    public void previous() {
        if (!variables.isCasting()) {
            sendExitSwap();
            // When a change-media intent applies, the host is asked to switch media itself and
            // playback is paused while it does so. A rack does not swap at all.
            if (isChangeMediaIntent()){
                variables.getPlayer().pause();
                uiLoading();
                createAndFirePlayerEvent(Event.changemediaintent,new HashMap<String, Object>(){{
                    put("direction", "prev");
                }});
            } else if (!isRack()) {
                // Marks the next start as a user swap and clears wasPlaying, so that a later
                // onResume does not re-prepare the old media.
                playedVia = PlayedVia.swap.name();
                wasPlaying = false;

                variables.getSequencer().playPrev();
            }
        } else {
            castListener.prev();
        }
    }

    /**
     * Triggered when player data received successfully from domain data request.
     * @param domainData retrieved domain data information for current domain
     * @param sessionData retrieved session data information
     * @param playMode current play mode
     */
    public void receivedDomainData(DomainData domainData, General sessionData, PlayMode playMode) {
        Utils.log(TAG, "receivedDomainData: " + (domainData != null ? domainData.toString() : "") + ", " +
                (sessionData != null ? sessionData.toString() : "") + ", playMode - " + playMode);
        this.domainData = domainData;
        this.sessionData = sessionData;
        this.playMode = playMode;
        variables.getGlobalPlayerSettings().playMode = this.playMode;
        variables.getTextTrackHandler().setDomainData(this.domainData);

        // Each new session reports its container again.
        needToReportContainer = true;

        if (!variables.isCasting())
            createAndFirePlayerEvent(Event.startsession);

        // A value of 1 from the domain data enables the system caption style. Domain data must not
        // be null at this point.
        variables.getTextTrackHandler().getNexxUserTextTrackStyle().setAllowSystemCaptionStyle(
                this.domainData.getAllowSystemCaptionStyle() == 1);

        // initializes layout when domain data received
        initializeLayout();

        // Watch-next channels are used only on TV with API level O or higher. Templates that are
        // already set are kept, and only missing ones are filled from the domain data.
        if (DeviceManager.getInstance().isTV() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (contentURITemplate == null)
                contentURITemplate = this.domainData.contentURITemplate;
            if (contentIDTemplate == null)
                contentIDTemplate = this.domainData.contentIDTemplate;

            watchNextHandler = new WatchNextHandler(InternalUtils.getAppContext(), null, null);
            watchNextHandler.setGlobals(contentURITemplate, contentIDTemplate);
        }
    }

    /**
     * Triggered when player data received successfully from media data request.
     * @param result received media list.
     * @param sd stream data of the media list.
     * @param startPosition Start position of media content.
     */
    public void receivedMediaData(List<Media> result, MediaResult.StreamData sd, int startPosition) {
        NexxLayout layout = variables.getLayout();
        ReportingManager reportingManager = variables.getReportingManager();
        UserData userData = variables.getUserData();
        IAdvertisingManager adManager = variables.getAdManager();

        // After an SDK status-zero error, any incoming media data is ignored.
        if (variables.getGlobalPlayerSettings().sdkStatusZeroError) {
            return;
        }

        this.startPosition = startPosition;
        mediaList = checkReceivedMediaList(result);

        // A start position outside the list falls back to the first item. For example, a start
        // position of 5 with 3 items gives 0.
        int validStartPosition = startPosition < mediaList.size() ? startPosition : 0;
        this.startPosition = validStartPosition;
        startItem = validStartPosition;

        currentMediaIndex = validStartPosition;
        getMediaContent();

        // marks whether the current media is a bumper
        boolean isBumper = isMediaBumper(getCurrentMedia());
        variables.setBumper(isBumper);

        // if the startPosition is 0 and media is bumper we must move one
        if (startPosition == 0 && isBumper && getDelay() > 0.0d) {
            Utils.log(TAG, "START POSITION ON BUMPER WITH DELAY, REMOVING");
            this.startPosition = 1;
            startItem = 1;
            currentMediaIndex = 1;
        }

        // While casting, the media is handed to the cast receiver and the local player is paused
        // instead of starting locally.
        if (variables.isCasting()) {
            if (playedVia != null && playedVia.equals(PlayedVia.revolver.name()))
                mediaIndexChanged();

            String mediaSwapID = String.valueOf(getCurrentMedia().getId());

            castUpdatePlayPosition(mediaSwapID);
            castSwapMediaPrepare(mediaSwapID);
            if (castListener == null)
                return;
            // Cast set data to CastListener
            final CaptionLanguage captionLanguage = userData.getSelectedCaptionLanguage();
            castListener.setMediaList(result);
            castListener.setCurrentMedia(parentPlayMode != null ? parentPlayMode : playMode, getCurrentMedia(), currentMediaIndex, payReason);
            castListener.setCurrentCover(getABTestThumbUrl(getCurrentMedia(), true, false));
            castListener.setPlayerSettings(userData.getSelectedPlaybackSpeed(),
                    captionLanguage == null ? "" : (String) captionLanguage.value,
                    (String) userData.getSelectedAudioLanguage().value);
            castListener.initCastMedia();
            // Pauses Player
            variables.getLogic().pause();
            layout.resetChromecastButton();
            layout.chromecastButtonEnabled(isChromecastButtonEnabled());
        } else {
            // fire metadata event
            createAndFirePlayerEvent(Event.metadata, new HashMap<String, Object>(){{
                put("orientation", invokeIsAudio(PlayerLogicStateMachine.this)
                        ? "none"
                        : (getCurrentMedia().getOriginalResult().getFeatures() != null
                        ? getCurrentMedia().getOriginalResult().getFeatures().getOrientation()
                        : ""));
                put("aspectRatio", !invokeIsAudio(PlayerLogicStateMachine.this)
                        ? (getCurrentMedia().getOriginalResult().getFeatures() != null
                        ? getCurrentMedia().getOriginalResult().getFeatures().getAspectRatio()
                        : "")
                        : "none");
                put("hasAudio", invokeIsAudio(PlayerLogicStateMachine.this)
                        ? "1"
                        : (getCurrentMedia().getOriginalResult().getFeatures() != null
                        ? getCurrentMedia().getOriginalResult().getFeatures().getOrientation()
                        : ""));
            }});

            // pass data to Mediasequencer
            variables.getSequencer().setMedia(result, domainData);

            // Offline data starts at once and skips the session, restriction and pay checks that
            // follow.
            if (dataMode == DataMode.OFFLINE) {
                startMediaOrGetReady(null);
                return;
            }

            // A playlist whose stream data marks playback mode "live" is played as pseudo-live and
            // loops on exit. It starts at the given item with the given delay.
            if (playMode == PlayMode.playlist && sd != null && sd.getPlaybackMode() != null && sd.getPlaybackMode().equals("live")) {
                pseudoLive = true;
                reportingManager.pseudoLive = true;
                overrideExitPlayMode = ExitPlayMode.loop;

                streamData = sd;
                startAt = sd.getStartWithItem();
                startDelay = sd.getStartWithDelay();
            }

            reportingManager.isBumper = isMediaBumper(getCurrentMedia());

            // An offline domain shows the domain message and stops before any ad or media setup.
            if ("offline".equals(domainData.getCStatus())) {
                createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                    put("reason", "offline");
                }});
                lastError = UserMessages.getInstance().getDomainMessage();
                uiErrorView();
                return;
            }
            checkAdMode();

            createCastListener();

            Media media = getCurrentMedia();
            reportingManager.setCurrentMedia(media);

            if (media.hasConnectedStudio()) {
                adManager.setStudioAdref(media.getOriginalResult().getConnectedMedia().getStudio().getAdref());
            }

            adManager.setDeliveryPartnerAdref(APIManager.getDeliveryPartnerAdref());

            adManager.setTCF(sessionData.getTcf());
            adManager.setCID(sessionData.getCid());
            adManager.setUID(sessionData.getUid());

            // Checks Restrictions
            restrictions = false;
            // OMNIA domains and non-API data modes skip all restriction checks.
            if (!OmniaUtils.domainIsOMNIA(String.valueOf(reportingManager.domainID))) {
                if (dataMode == DataMode.API) {
                    if (media.getFskOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getFskMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "fsk");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getGeoOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getGeoMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "geo");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getTimeok() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getTimeMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "time");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getDeviceOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getDeviceMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "device");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getCommunityOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getCommunityMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "community");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (PlayMode.isLive(playMode)) {
                        if (media.getConcurrentOk() != 1) {
                            restrictions = true;
                            lastError = UserMessages.getInstance().getConcurrentMessage();
                            createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                                put("reason", "concurrent");
                            }});
                            uiErrorView();
                            return;
                        }
                    }
                }
            }

            if (media.getOriginalResult().getProtectiondata() != null) {
                // result is not used
                media.getOriginalResult().getProtectiondata().method.equals("drm");
            }

            // While a premiere countdown is shown, state is reset for the new media and realtime
            // updates are started. The pay check is deferred until later.
            if (maybeShowPremiereCountdown()) {
                resetValuesForNewMedia();
                initRealtimeController();
                return;
            }

            checkPayStatus(media);
        }
    }
}
