package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.os.Handler;
import android.text.TextUtils;

import app.paywall.flow.PaywallCallbackAdapter;
import filters.InstanceFilterCallback;
import hints.InteractionsTickCallback;
import java.util.HashMap;
import java.util.List;

import language.CaptionLanguage;
import query.ListQuery;
import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.ComingUpNextHotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.media.ThumbUrlBuilderProvider;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener,
        HotSpotView.HotSpotEventListener {
    private final List<HotSpotData> hotSpotDataOrigin;

    private final PlayerLogicStateMachineVariables variables;
    private final ReturnButtonData returnButtonData;

    private final CountDown countDownHint = new CountDown();

    public int currentMediaIndex;

    private VideoControllerView.MediaPlayerControl mediaPlayerControl;

    private boolean needToReportContainer = true;
    private String playedVia = "";

    private boolean resetAudioImages;

    /**
     * Holds general data about the current session.
     */
    private General sessionData;

    private DataMode dataMode = DataMode.API;
    private DomainData domainData;

    private PlayMode playMode;
    private PlayMode parentPlayMode;

    private int payPreviewSeconds = -1;

    private boolean isComingUpNextShowed;
    private List<MediaDisplayModel> scenesMediaDisplayModel;
    private List<Media> scenesMediaList;

    private boolean updateViewDimensions = true;
    private String payReason = "";
    private boolean wasPlaying = false;
    private ImaManager imaManager;

    private boolean preparePreRoll(Media media, int mediaIndex) {
        // Returns true when a pre-roll path has been taken (started or deferred to the start
        // screen), so the caller must not start content itself; false means no pre-roll is wanted.
        if (variables.getGlobalPlayerSettings().adsSettings.needStartPreRoll) {
            if (!isStartScreenActive()) {
                startPreRoll(media);
            } else {
                // start screen is visible: prepare the media and let the start screen trigger the ad
                Media content = getMediaContent();
                variables.getSequencer().setMediaContent(content);
                variables.getSequencer().startMediaWithoutAutoplay(mediaIndex, getDelay());
                // The start screen's ad action receives the media so the pre-roll can be started
                // later, once the user interacts with it.
                variables.getLayout().setStartScreenAdAction(new PaywallCallbackAdapter(this, media, 13), true);
                updateStartScreenTitle(content);
            }
            return true;
        }
        return false;
    }

    private void releaseIma() {
        if (imaManager != null) {
            imaManager.releasePlayer();
        }
    }

    private void removeComingUpNext() {
        // Collects every ComingUpNextHotSpotData entry first so the same list can be removed both
        // from the origin list and from the layout, keeping the two in sync.
        List removedComingUpNext = ListQuery.of(hotSpotDataOrigin)
                .filter(new InstanceFilterCallback(ComingUpNextHotSpotData.class, 22))
                .toList();
        hotSpotDataOrigin.removeAll(removedComingUpNext);
        variables.getLayout().removeHotSpot(removedComingUpNext);
    }

    private void reportABTestScenes(int index, boolean click) {
        MediaDisplayModel displayedMedia = scenesMediaDisplayModel.get(index);
        if (!displayedMedia.getThumb().isABTestActive()) return;

        variables.getReportingManager().setCurrentStreamType(Utils.playModeToStreamType(PlayMode.scene).name());
        variables.getReportingManager()
                .executeABTest(click, displayedMedia.getThumb().getAbTesTVersion(),
                        PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode), "scenedisplay",
                        displayedMedia.getMedia().getOriginalResult().getImagedata().getLanguage());
    }

    private void reportExitChoice(Media currentDisplayedMedia, List<Media> nextMediaList) {
        StringBuilder suggestions = new StringBuilder();
        // Builds a comma-separated ID list with no trailing comma, e.g. "12,34,56"; an empty list
        // yields an empty string.
        for (int i = 0; i < nextMediaList.size(); i++) {
            suggestions.append(nextMediaList.get(i).getId());
            if (i != nextMediaList.size() - 1) {
                suggestions.append(",");
            }
        }
        variables.getReportingManager().executeEngageEvent("exitchoice",
                suggestions.toString(), currentDisplayedMedia.getId());
    }

    private void resetValuesForNewMedia() {
        NexxLayout layout = variables.getLayout();
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        PlayerLogic logic = variables.getLogic();

        isComingUpNextShowed = false;

        variables.setNeedReportDisplay(true);
        variables.setNeedReportStart(true);
        variables.setNeedReportPlay(true);
        variables.setNeedLoadLocalMediaPlay(true);
        variables.setPipReported(false);
        variables.setFullscreenReported(false);
        variables.setHeadsetReported(false);
        variables.setScreenOffReported(false);
        variables.setCastingReported(false);
        variables.setNeedAutoPause(true);

        // Ad state is per media: mid-roll checks, pre-roll check and post-roll continuation are
        // reset so the next media evaluates ads anew.
        settings.adsSettings.adCallPerformance = 0L;
        settings.adsSettings.needCheckMidRoll = true;
        settings.adsSettings.midRollActivated = false;
        settings.adsSettings.imaAdMediaEnable = false;

        settings.useContainerMetadata = false;
        logic.setReportedFullscreen(false);
        // -1 marks that no pay preview limit is known for the new media.
        payPreviewSeconds = -1;
        settings.adsSettings.needCheckPreRoll = true;
        settings.adsSettings.midRollSeconds = 0;

        settings.recommendationsRequested = false;

        settings.adsSettings.goNextAfterPostRoll = false;

        layout.resetHintView(null);
        layout.enablePlayButton(true);
        layout.enableLayout(true);
        layout.updateLastRateIndex(-1);
        layout.updateLastReactionIndex(-1);

        scenesMediaList = null;
        scenesMediaDisplayModel = null;

        resetAudioImages = true;

        updateViewDimensions = true;

        returnButtonData.prepare();
    }

    private void restartMedia() {
        currentMediaIndex = 0;

        // sendStart fires only if needReportStart is still set; resetValuesForNewMedia runs
        // afterward and sets it to true again for the restarted media.
        sendStart();

        variables.getSequencer().startMedia(currentMediaIndex, 0.0f);

        resetValuesForNewMedia();

        android.os.Handler handler = new android.os.Handler();
        // The seek-back action is delayed 500 ms so it runs after startMedia has begun playback;
        // the Handler binds to the calling thread's looper.
        handler.postDelayed(new SeekBackClickListener(this, 1), 500);
    }

    private int roundSlice(int seconds) {
        // Rounds seconds up to the next multiple of 5, then steps back 5 when the slice index
        // (seconds / 5) is even and seconds % 5 is 2 or 3. Examples: 12 -> 15 - 5 = 10, 13 -> 10,
        // 11 -> 15, 16 -> 20, 17 -> 20 (slice 3 is odd), 10 -> 10.
        return (((seconds + 4) / 5) * 5) - (((((seconds / 5) % 2) == 0) && ((seconds + 4) % 5) < 2) ? 5 : 0);
    }

    private void seekHelper(boolean isSeekForward) {
        final long position = variables.getPlayer().getCurrentPosition_ms();
        final long offset =
                (DeviceManager.getInstance().isTV()
                        ? domainData.getAllowtvseekbuttons()
                        : domainData.allowSeekButtons()) * 1000;
        // The offset is in milliseconds (seek-button seconds * 1000), so 30 s at position 10000 ms
        // gives 40000 forward or -20000 back. The result is cast to int, and no clamp to zero or
        // to the duration is done here; the player receives the raw value.
        final int finalPosition = (int) (isSeekForward ? (position + offset) : (position - offset));

        final IPlayer player = variables.getPlayer();
        player.seekTo(finalPosition);

        // Hot spots are keyed by whole seconds, so the target position is converted back from
        // milliseconds before they are re-evaluated.
        handleHotSpot(finalPosition / 1000);
    }

    private void sendABTestClick() {
        int abTestVersion = ThumbUrlBuilderProvider.getInstance().getLastABTestVersion();
        if (abTestVersion != -1) {
            variables.getReportingManager()
                    .executeABTest(true, abTestVersion, PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode),
                            "player", getCurrentMedia().getOriginalResult().getImagedata().getLanguage());
        }
    }

    private void sendABTestDisplay() {
        int abTestVersion = ThumbUrlBuilderProvider.getInstance().getLastABTestVersion();
        if (abTestVersion != -1) {
            variables.getReportingManager()
                    .executeABTest(false, abTestVersion, PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode),
                            "player", getCurrentMedia().getOriginalResult().getImagedata().getLanguage());
        }
    }

    private void sendAudioChanged(String language, String role) {
        variables.setCurrentAudioLanguage(language);
        variables.getReportingManager().executeAudioEvent(language, "manual", role);
    }

    private void sendAudioInit() {
        // The language is cleared first so audio-only media, which returns early, never keeps a
        // previous media's value.
        variables.setCurrentAudioLanguage("");
        if (isAudio()) {
            return;
        }

        AudioTrack[] audios = getAudioLanguages();

        // first audio language usage if only one entry
        if (audios.length == 1) {
            variables.setCurrentAudioLanguage(audios[0].getLanguage());
            variables.getReportingManager().executeAudioEvent(variables.getCurrentAudioLanguage(), "only", audios[0].getRole());
            return;
        }

        // Reached only with zero tracks, in which case nothing is reported and the current audio
        // language stays empty.
        if (audios.length <= 1) return;

        // default case if the user has not made an audio selection
        CaptionLanguage stored = variables.getUserData().getSelectedAudioLanguage();
        // When no stored choice exists, it falls back to the session language; if no track
        // matches, index 0 is used.
        if (stored == null || TextUtils.isEmpty((CharSequence) stored.first)) {
            stored = new CaptionLanguage<>(sessionData.getLanguage(), 0);
        }
        int selectedIdx = 0;
        for (int i = 0; i < audios.length; ++i) {
            if (stored.equals(audios[i].getLanguage())) {
                selectedIdx = i;
                break;
            }
        }
        variables.setCurrentAudioLanguage(audios[selectedIdx].getLanguage());
        variables.getReportingManager().executeAudioEvent(variables.getCurrentAudioLanguage(), "auto", audios[selectedIdx].getRole());
    }

    private void sendBumperLandingPageReport() {
        variables.setLandingPage(true);
        variables.getGlobalPlayerSettings().urlClicked = true;

        createAndFirePlayerEvent(Event.bumperclicked);
        wasPlaying = true;
        variables.getReportingManager().executeClickEvent(getCurrentMedia().getId(), getCurrentMedia().getLandingPage());
    }

    private void sendFullscreen() {
        // Reported once per media; the flag is reset in resetValuesForNewMedia. Fullscreen while
        // in PiP is not counted.
        if (!variables.getFullscreenReported()
                && variables.getPlayer().isFullScreen()
                && !variables.isPiPMode()) {
            variables.setFullscreenReported(true);
            variables.getLogic().setFullScreen(variables.getPlayer().isFullScreen(), "");
        }
    }

    private void sendHeadset() {
        if (variables.isHeadset()) {
            headsetStateChanged(true);
        }
    }

    private void sendMainInteraction() {
        if (variables.getNeedSendMainInteraction()) {
            variables.setNeedSendMainInteraction(false);
            createAndFirePlayerEvent(Event.maininteraction);
        }
    }

    private void sendPIP() {
        if (!variables.getPipReported() && variables.isPiPMode()) {
            variables.setPipReported(true);
            variables.getReportingManager().executePiPEvent("auto");
        }
    }

    private void sendPlayContainer() {
        GlobalPlayerSettings pss = variables.getGlobalPlayerSettings();
        ReportingManager reportingManager = variables.getReportingManager();
        IEpisodeContainerReportingHelper helper = variables.getEpisodeContainerReportingHelper();
        Media media = getCurrentMedia();

        boolean episode = helper.needToReportContainer(media, playMode, parentPlayMode);
        boolean series = helper.isEpisode(media);

        // Container reporting happens when the media is an episode or when
        // checkNeedToReportContainer allows it; needToReportContainer is then cleared so later
        // plays skip the container report.
        if (episode || checkNeedToReportContainer()) {
            needToReportContainer = false;

            if (episode) {
                reportingManager.setEpisodeParentID(media.getOriginalResult().getParentMedia().getSeason().getID());
                reportingManager.createSeriesParentContext(media.getOriginalResult().getParentMedia().getSeries().getID());
            } else {
                MediaResult mediaResult = media.getContainerData();

                if (mediaResult != null) {
                    reportingManager.setParentID(mediaResult.getGeneral().getID());
                }

                // A series item played inside a playlist also gets season and series IDs, in
                // addition to the container parent ID.
                if (playMode == PlayMode.playlist && series) {
                    reportingManager.setEpisodeParentID(media.getOriginalResult().getParentMedia().getSeason().getID());
                    reportingManager.setSeriesReportingDetails(media.getOriginalResult().getParentMedia().getSeries().getID());
                }
            }

            reportingManager.executePlayContainerEvent(true, getCurrentMedia(), playedVia, payReason, pss.streamingFilter);

            if (series) {
                // In the case of the series, we send both playcontainer and playseries reports
                reportingManager.executeSeriesPlayEvent(getCurrentMedia(), playedVia, payReason, pss.streamingFilter);
            }
        }
    }

    private void sendReady() {
        if (variables.getNeedReportReady()) {
            variables.setNeedReportReady(false);

            Media media = getCurrentMedia();
            // A bumper (warning-before-play on first init) means playback was not automatic, so
            // playedVia is only set to auto without one.
            boolean bumper = media.getOriginalResult().getStreamdata().getShowWarningBeforePlay() == 1 && variables.isFirstInit();

            if (!bumper && getAutoPlayMode() == AutoPlayMode.StartImmediately) {
                playedVia = PlayedVia.auto.name();
            }

            createAndFirePlayerEvent(Event.playerready);
        }
    }

    private void sendScreenOff() {
        // Only audio media reports leaving the screen, at most once per media, either when the
        // screen is off or when the player is in the background.
        if (isAudio()
                && !variables.getScreenOffReported()
                && (!variables.getPlayerInForeground()
                || variables.getScreenSate().equals(ScreenOnOffReceiver.ScreenSate.SCREEN_OFF))) {
            variables.setScreenOffReported(true);

            String screenOffBackgroundString = variables.getScreenSate().equals(ScreenOnOffReceiver.ScreenSate.SCREEN_OFF)
                    ? "screenoff" : "background";
            variables.getReportingManager().executeNoScreen(screenOffBackgroundString);
        }
    }

    private void sendStart() {
        if (variables.getNeedReportStart()) {
            variables.setNeedReportStart(false);

            createAndFirePlayerEvent(Event.startplayback);

            variables.getReportingManager().executeStartEvent();
        }
    }

    private void sendTrickPlayReport(final float speed) {
        createAndFirePlayerEvent(Event.trickplay, new HashMap<String, Object>() {{
            put("speed", String.valueOf(speed));
        }});

        variables.getReportingManager().executeTrickPlayEvent(speed);
    }

    private void setIsPipMode(boolean o) {
        variables.setPiPMode(o);
        variables.getLayout().setIsPipLayout(o);
        // A lost-connection UI postponed during PiP is shown once PiP ends.
        if (!variables.isPiPMode() && variables.getShowLoseConnectionUiAfterLeavePip()) {
            handleLoseConnectionUI(true);
        }
    }

    private void setupAutoResumeHints() {
        countDownHint.setOnTick(new HintCallback(this, 1));

        countDownHint.setOnTimeout(new DelayedLoadingTask(this, 1));

        countDownHint.setTimeout(5);
        // cancel before start restarts the countdown with the new callbacks and timeout, so a hint
        // already running does not keep its old handlers.
        countDownHint.cancel();
        countDownHint.start();
    }

    private void setupDownloadPremiereButtonEnabled() {
        // Premiere download is offered only on phone/tablet-class devices and only when the domain
        // sets allowPremiereDownload to 1.
        boolean enable = !DeviceManager.getInstance().isTV()
                && !DeviceManager.getInstance().isChromeOS()
                && !DeviceManager.getInstance().isWindows()
                && domainData.getAllowPremiereDownload() == 1;

        variables.getLayout().downloadPremiereButtonEnabled(
                enable,
                new ActionCallback(this, 12),
                new StartScreenCallback(this, 9)
        );
    }

    private void setupInteractionsHint(String message) {
        countDownHint.setOnTick(new InteractionsTickCallback(this, message, 26));
        countDownHint.setOnTimeout(new HintCallback(this, 0));

        countDownHint.setTimeout(8);
        countDownHint.cancel();
        countDownHint.start();
    }

    private void setupPremiereJoinButtonEnabled() {
        MediaResult.ConnectedMedia.ConnectedEvent joinLink = getDownloadFileEvent();

        boolean enableButton = variables.getGlobalPlayerSettings().isLoggedIn && domainData.getAllowPremiereJoin() == 1;
        // The join status is only true when a join event exists and reports joined; without a
        // logged-in user, the button stays disabled.
        boolean status = (joinLink != null) && joinLink.hasJoined();

        variables.getLayout().premiereJoinButtonEnabled(
                enableButton, status,
                new ActionCallback(this, 3),
                new StartScreenCallback(this, 3)
        );
    }

    private void showComingUpNext() {
        // Guard flag, reset in resetValuesForNewMedia, so only one coming-up-next hot spot is
        // added per media.
        if (isComingUpNextShowed) return;

        isComingUpNextShowed = true;

        Media next = getRevolverPlayNextMedia();
        int start;
        int duration;

        if (checkTimeComingUpNextForScenes()) {
            start = mediaPlayerControl.getDuration() / 1000;
            // For scenes, the display window equals the runtime of the last scene instead of the
            // domain preload value.
            duration = InternalUtils.runtimeToDuration(scenesMediaList.get(scenesMediaList.size() - 1).getRuntime());
        } else {
            start = mediaPlayerControl.getDuration() / 1000;
            duration = domainData.getExitDisplayPreLoad();
        }

        // The coming-up-next hot spot covers the tail of the media: with a 600 s duration and a 20
        // s preload it runs from 580 to 600. If duration exceeds the media length, startTime goes
        // negative.
        final int startTime = start - duration;

        ThumbUrl url = getABTestThumbUrl(next, true, false);

        hotSpotDataOrigin.add(new ComingUpNextHotSpotData(
                domainData.getExitDisplayPreloadSkin(),
                String.valueOf(next.getId()),
                url.getThumbUrl(),
                url.getDescription(),
                UserMessages.getInstance().getComingUp() + " <b>" + next.getTitle() + "</b>",
                startTime,
                mediaPlayerControl.getDuration() / 1000
        ));

        variables.getLayout().setRemoveComingUpNextListener(new ActionCallback(this, 0));
    }

    private void startLoadLocalMedia() {
        // Offline mode never caches, and each media starts local loading at most once until
        // resetValuesForNewMedia sets the flag again.
        if (dataMode == DataMode.OFFLINE || !variables.getNeedLoadLocalMediaPlay()) return;

        variables.setNeedLoadLocalMediaPlay(false);
        Media current = getCurrentMedia();

        int id = 0;
        String reference = null;
        String provider = null;
        int globalId = 0;

        // Only the identifier that matches the source type is filled; the others keep 0 or null.
        // The GLOBAL case is last, so having no break is harmless.
        switch (variables.getGlobalPlayerSettings().mediaSourceType) {
            case NORMAL:
                id = current.getId();
                break;
            case REMOTE:
                reference = current.getOriginRemoteReference();
                provider = variables.getGlobalPlayerSettings().remoteMediaProvider;
                break;
            case GLOBAL:
                globalId = current.getGlobalId();
        }

        variables.getReportingManager().setDownloadMode("caching");

        variables.getMediaManager().startLoadLocalMedia(
                isAudio() ? PlayMode.audio : playMode,
                id,
                reference,
                globalId,
                provider
        );
    }

    private void startPreRoll(Media media) {
        ReportingManager reportingManager = variables.getReportingManager();
        IAdvertisingManager adManager = variables.getAdManager();
        NexxLayout layout = variables.getLayout();
        IPlayer player = variables.getPlayer();
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();

        String vastUrl = getPreRollUrl(media);
        AdModel adModel = adManager.getAdModel();

        // The flag is re-checked here because this method can also be reached from the start
        // screen action after the flag was cleared; in that case content starts instead of an ad.
        if (!settings.adsSettings.needStartPreRoll) {
            startMediaOrGetReady("preroll");
            return;
        }

        // The flag is cleared before the ad checks so each media attempts at most one pre-roll,
        // even when the checks below return early without starting content.
        settings.adsSettings.needStartPreRoll = false;

        if (!adManager.useAds(media, AdModel.Type.pre, playMode, true)
                || vastUrl == null || vastUrl.isEmpty()) {
            return;
        }

        if (!adManager.checkAdDistance(
                settings.adsSettings.currentAdDistance,
                variables.getMediaManager().getVastMinimalDistance(playMode),
                AdModel.Type.pre,
                true)) {
            return;
        }

        // Start screen and controls are hidden before the ad is requested so they do not overlay
        // the IMA player.
        layout.disableStartScreen();
        layout.forceHide();

        settings.adsSettings.imaPreRoll = true;

        variables.getSequencer().setMediaContent(getMediaContent());

        reportingManager.executeAdCallEvent(adManager.getAdType(), AdModel.Type.pre.name(), "", adManager.isCustom(AdModel.Type.pre));

        String finalUrl = adManager.getPreRollUrl(
                getMediaContent(),
                playMode
        );

        fireAdCalledEvent(finalUrl, AdModel.Type.pre);

        // IMA playback is posted onto the player's main looper because the ad player must be
        // driven from the UI thread.
        new android.os.Handler(player.getContext().getMainLooper()).post(() -> _lambda$startPreRoll$56(player, adModel, adManager, vastUrl));
    }
}
