package tv.calbeto.android.play.logic.player_logic_state_machine;

import java.util.List;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LivePlaybackState;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PremiereType;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Player state machine that receives ad, UI, mute, headset and hotspot events and turns them into
 * layout, cast, download and reporting actions; the static invoke methods below let outside code
 * reach its private members.
 */
public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {

    private static final String TAG;
    private final PlayerLogicStateMachineVariables variables;

    /**
     * Defaults to API; STATIC and OFFLINE turn off interactions.
     */
    private DataMode dataMode = DataMode.API;
    private DomainData domainData;
    private int enableInteractions;
    private General sessionData;
    /**
     * Starts true; once it is false, checkNeedToReportContainer always returns false.
     */
    private boolean needToReportContainer = true;
    private boolean noInternet;

    private PlayMode playMode;
    private PlayMode parentPlayMode;
    private AutoPlayMode overrideAutoPlayMode;
    private String overrideImageScaleMode;
    private Integer overrideEnableSeekingButtons;

    private List<Media> mediaList;
    private CastListener castListener;
    private float castedTime;

    /**
     * Set through markPayError and never cleared in this class.
     */
    private boolean isPayError = false;
    private String payReason = "";

    // Static bridges that forward to private members; checked exceptions are rethrown unchecked.

    public static void markPayError(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.isPayError = true;
    }

    public static void invokeUpdateMediaRate(PlayerLogicStateMachine playerLogicStateMachine, int l) {
        playerLogicStateMachine.updateMediaRate(l);
    }

    public static void setMediaList(PlayerLogicStateMachine playerLogicStateMachine, List mediaList) {
        playerLogicStateMachine.mediaList = mediaList;
    }

    public static void invokeExitViewAction(PlayerLogicStateMachine playerLogicStateMachine, ReportingManager reportingManager, int i) {
        playerLogicStateMachine.onExitViewAction(reportingManager, i);
    }

    public static void setOverrideAutoPlayMode(PlayerLogicStateMachine playerLogicStateMachine, AutoPlayMode overrideAutoPlayMode) {
        playerLogicStateMachine.overrideAutoPlayMode = overrideAutoPlayMode;
    }

    public static void invokePlayingMediaAction(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onPlayingMediaAction();
    }

    public static void setPayReason(PlayerLogicStateMachine playerLogicStateMachine, String payReason) {
        playerLogicStateMachine.payReason = payReason;
    }

    public static void invokeUiPlayingMedia(PlayerLogicStateMachine playerLogicStateMachine, boolean z, NexxLayout nexxLayout) {
        playerLogicStateMachine.onPlayingMediaLayout(z, nexxLayout);
    }

    public static void invokeCastAdEnded(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.castAdEnded();
    }

    public static void invokeRevolverPlayMediaSelected(PlayerLogicStateMachine playerLogicStateMachine, boolean[] zs, Media media) {
        playerLogicStateMachine.onRevolverPlayMediaSelected(zs, media);
    }

    public static void invokeCastAdStarted(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.castAdStarted();
    }

    public static void invokeRevolverPlayMedia(PlayerLogicStateMachine playerLogicStateMachine, boolean[] zs, Media media) {
        playerLogicStateMachine.onRevolverPlayMedia(zs, media);
    }

    public static void invokeCastSwapMediaPrepare(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.castSwapMediaPrepare(str);
    }

    public static void invokeUpdateMediaLike(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.updateMediaLike();
    }

    public static void invokeCastUpdateMedia(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.castUpdateMedia(str);
    }

    public static void invokeReportPodcastEngagement(ReportingManager reportingManager, String str) {
        reportPodcastEngagement(reportingManager, str);
    }

    public static void invokeCastUpdatePlayPosition(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.castUpdatePlayPosition(str);
    }

    public static void invokeReturnToGlobalID(PlayerLogic playerLogic, String str, int i, double d) {
        returnToGlobalID(playerLogic, str, i, d);
    }

    public static void invokeCheckAdMode(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.checkAdMode();
    }

    public static void invokeSwapToCastedRemoteMedia(PlayerLogicStateMachine playerLogicStateMachine, PlayerLogic playerLogic, String str, String str1, String str2, double d) {
        playerLogicStateMachine.swapToCastedRemoteMedia(playerLogic, str, str1, str2, d);
    }

    public static List invokeCheckReceivedMediaList(PlayerLogicStateMachine playerLogicStateMachine, List list) {
        return playerLogicStateMachine.checkReceivedMediaList(list);
    }

    public static void invokeShuffleMediaList(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onShuffleMediaList();
    }

    public static void invokeInitPremiereCountdownView(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.StreamData streamData, PremiereType premiereType) {
        playerLogicStateMachine.initPremiereCountdownView(streamData, premiereType);
    }

    public static void invokeLanguageSelectionChanged(PlayerLogicStateMachine playerLogicStateMachine, UserData userData, String str, boolean z) {
        playerLogicStateMachine.onLanguageSelectionChanged(userData, str, z);
    }

    public static void invokeReplayButtonAction(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onReplayButtonAction();
    }

    public static boolean invokeIsAudio(PlayerLogicStateMachine playerLogicStateMachine) {
        return playerLogicStateMachine.isAudio();
    }

    private boolean allowScenesSeekingDescription() {
        // Scenes-seeking descriptions need the domain switch plus either scenes or chapters on the
        // current media, each checked with argument 2.
        return domainData.allowScenesSeekingDescription() &&
                (
                        getCurrentMedia().hasScenes(2) ||
                        getCurrentMedia().hasChapters(2)
                );
    }

    private boolean allowSeekButtons() {
        if (overrideEnableSeekingButtons != null) {
            // A non-null override can only narrow the domain setting: 1 keeps the domain's choice,
            // and any other value hides the buttons even when the domain allows them. The override
            // can never show buttons the domain turns off.
            return (overrideEnableSeekingButtons == 1) && (domainData.allowSeekButtons() > 0);
        } else {
            return (domainData.allowSeekButtons() > 0);
        }
    }

    private boolean allowTVSeekButtons() {
        if (overrideEnableSeekingButtons != null) {
            // Same rule as allowSeekButtons, applied to the TV seek setting: the override must
            // equal 1 and the domain value must be above zero.
            return (overrideEnableSeekingButtons == 1) && (domainData.getAllowtvseekbuttons() > 0);
        } else {
            return (domainData.getAllowtvseekbuttons() > 0);
        }
    }

    public static void invokeHandleHotSpot(PlayerLogicStateMachine playerLogicStateMachine, long l) {
        playerLogicStateMachine.handleHotSpot(l);
    }

    public static void invokeEventDownloadPrepared(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.ConnectedMedia.ConnectedEvent event,
            NexxLayout layout, ApiResponse response) {
        // Wrappers like this one rethrow any Throwable as unchecked, so callers don't have to
        // declare the private method's checked exceptions.
        try {
            playerLogicStateMachine.onEventDownloadPrepared(event, layout, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean invokeIsChromecastButtonEnabled(PlayerLogicStateMachine playerLogicStateMachine) {
        return playerLogicStateMachine.isChromecastButtonEnabled();
    }

    public static void invokeResetAttachmentDownloadHint(NexxLayout layout, Throwable e) {
        try {
            resetAttachmentDownloadHint(layout, e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokePremiereJoined(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.ConnectedMedia.ConnectedEvent event,
            PremiereJoin join) {
        try {
            playerLogicStateMachine.onPremiereJoined(event, join);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeUiMediaEnded(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.uiMediaEnded();
    }

    private boolean checkNeedToReportContainer() {
        if (!needToReportContainer) {
            return false;
        }

        // A container is reported only while needToReportContainer is still true, and only when
        // the media's own mode is a container mode or its parent mode is set, collection or rack.
        // A playlist or audioalbum parent does not count.
        return (playMode == PlayMode.playlist ||
                playMode == PlayMode.audioalbum ||
                playMode == PlayMode.set ||
                playMode == PlayMode.collection ||
                playMode == PlayMode.rack) ||
                (
                        parentPlayMode != null &&
                        (
                                parentPlayMode == PlayMode.set ||
                                parentPlayMode == PlayMode.collection ||
                                parentPlayMode == PlayMode.rack
                        )
                );
    }

    private boolean checkTimeComingUpNextForScenes() {
        // All three conditions must hold; evaluation stops at the first one that fails.
        return isScenesEnabled(1) &&
                checkScenesForComingUpNext() &&
                checkSceneDurationForComingUpNext(0L);
    }

    private boolean checkTimeComingUpNextGeneralRules() {
        // Both player values are in milliseconds, while getExitDisplayPreLoad is in seconds, so it
        // is scaled by 1000. Example: duration 60000, position 52000, preload 10 gives 8000 <=
        // 10000, so the check passes.
        long remainingTime = (variables.getPlayer().getDuration() -
                variables.getPlayer().getCurrentPosition_ms());
        return remainingTime <= (domainData.getExitDisplayPreLoad() * 1000L);
    }

    public static ApiResponse invokePrepareAttachmentDownload(PlayerLogicStateMachine playerLogicStateMachine, ConnectedFile file) {
        try {
            return playerLogicStateMachine.prepareAttachmentDownload(file);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeSwapToCastedMediaItem(PlayerLogicStateMachine playerLogicStateMachine, PlayerLogic playerLogic, String str, String str1, int i, double d) {
        playerLogicStateMachine.swapToCastedMediaItem(playerLogic, str, str1, i, d);
    }

    public static void invokeUpdateFavoriteState(PlayerLogicStateMachine playerLogicStateMachine, boolean z) {
        playerLogicStateMachine.updateFavoriteState(z);
    }

    public static void invokeUpdateMediaFavorite(PlayerLogicStateMachine playerLogicStateMachine, Media media, boolean z, float f) {
        try {
            playerLogicStateMachine.executeUpdateMediaFavorite(media, z, f);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeResetEventDownloadHint(NexxLayout layout, Throwable e) {
        try {
            resetEventDownloadHint(layout, e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeUpdateLikeState(PlayerLogicStateMachine playerLogicStateMachine, boolean z) {
        playerLogicStateMachine.updateLikeState(z);
    }

    public static void invokeResetAutoResumeHint(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.resetAutoResumeHint();
    }

    public static void invokeSwapToCastedGlobalID(PlayerLogicStateMachine playerLogicStateMachine, PlayerLogic playerLogic, String str, int i, double d) {
        playerLogicStateMachine.swapToCastedGlobalID(playerLogic, str, i, d);
    }

    public static void invokeUpdateRateState(PlayerLogicStateMachine playerLogicStateMachine, int i) {
        playerLogicStateMachine.updateRateState(i);
    }

    public static void invokeRevolverPlayLayout(PlayerLogicStateMachine playerLogicStateMachine, NexxLayout nexxLayout) {
        playerLogicStateMachine.onRevolverPlayLayout(nexxLayout);
    }

    public static void invokeLanguageSelected(PlayerLogicStateMachine playerLogicStateMachine, UserData userData, String str) {
        playerLogicStateMachine.onLanguageSelected(userData, str);
    }

    public static void invokeUpdateReactState(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.updateReactState(str);
    }

    private int getAdMode(Media media) {
        try {
            // Any exception in this getter chain, such as a missing result or stream data, falls
            // back to ad mode 0 and is not passed on.
            return media.getOriginalResult().getStreamdata().getAdMode();
        } catch (Exception e) {
            return 0;
        }
    }

    private String getImageScaleMode() {
        // A non-null override always wins over the domain's scale mode.
        return (overrideImageScaleMode == null) ? domainData.getImageScaleMode() : overrideImageScaleMode;
    }

    public static void invokeUiReadyToPlay(PlayerLogicStateMachine playerLogicStateMachine, boolean z, NexxLayout nexxLayout) {
        playerLogicStateMachine.onReadyToPlayLayout(z, nexxLayout);
    }

    public static void invokeUiPlayingMediaReport(PlayerLogicStateMachine playerLogicStateMachine, ReportingManager reportingManager) {
        playerLogicStateMachine.reportPlayingMedia(reportingManager);
    }

    public static String getTag() {
        return TAG;
    }

    private void hideLoadingIndicator() {
        variables.getLayout().setLayoutPlayControlView();
    }

    public static void invokeRestartLogicTimer(PlayerLogic playerLogic) {
        restartLogicTimer(playerLogic);
    }

    public static void invokeRevolverPlayAction(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onRevolverPlayAction();
    }

    private boolean isChromecastButtonEnabled() {
        // Casting needs a listener with a connected device, and is turned off for bumpers, pay
        // previews and panorama playback.
        return ((castListener != null) &&
                castListener.devicesConnected() &&
                !variables.isBumper() &&
                !variables.getGlobalPlayerSettings().payPreview &&
                !variables.getGlobalPlayerSettings().isPanorama);
    }

    private boolean isInteractionsEnabled() {
        // Interactions need the flag to be exactly 1 and live data: STATIC and OFFLINE modes turn
        // them off, and so does a pay preview.
        return ((enableInteractions == 1) &&
                ((dataMode != DataMode.STATIC) && (dataMode != DataMode.OFFLINE)) &&
                !variables.getGlobalPlayerSettings().payPreview);
    }

    private boolean isLiveEnded(MediaResult.StreamData streamData) {
        // The stream's playback state is a string, so it is compared with the enum constant's
        // name. These checks only hold in live play mode; in any other mode they return false
        // whatever the state is.
        return ((playMode == PlayMode.live) &&
                (streamData.getPlaybackState().equals(LivePlaybackState.end.name())));
    }

    private boolean isLiveOff(MediaResult.StreamData streamData) {
        return ((playMode == PlayMode.live) &&
                (streamData.getPlaybackState().equals(LivePlaybackState.off.name())));
    }

    private boolean isLivePaused(MediaResult.StreamData streamData) {
        return ((playMode == PlayMode.live) &&
                (streamData.getPlaybackState().equals(LivePlaybackState.pause.name())));
    }

    private boolean isLivePausedEndedOrOff(MediaResult.StreamData streamData) {
        // True when a live stream is in the pause, end or off state.
        return isLivePaused(streamData) || isLiveEnded(streamData) || isLiveOff(streamData);
    }

    private boolean isMediaSupportPodcast(Media media) {
        // A null media is never a podcast. Otherwise either a non-empty podcast URL or podcast
        // links is enough.
        return media != null && (!media.getOriginalResult().getGeneral().getPodcastURL().isEmpty() ||
                media.hasPodcastLinks());
    }

    private boolean isNoInternetError() {
        return noInternet;
    }

    private boolean isPlayModeSupportPodcast() {
        // The media's own mode or its parent's mode may qualify, so a media inside an audio album
        // or playlist counts too.
        return (PlayMode.audioalbum == getPlayMode() ||
                PlayMode.playlist == getPlayMode() ||
                PlayMode.audioalbum == parentPlayMode ||
                PlayMode.playlist == parentPlayMode);
    }

    private boolean isRack() {
        // A rack is detected only through the parent mode, not through playMode.
        return (parentPlayMode != null && parentPlayMode == PlayMode.rack);
    }

    public static void invokeReturnToRemoteMedia(PlayerLogic playerLogic, String str, String str1, String str2, double d) {
        returnToRemoteMedia(playerLogic, str, str1, str2, d);
    }

    public static void invokeStartMediaOrGetReady() {
        onStartMediaOrGetReady();
    }

    public static void invokeSwapRack(PlayerLogicStateMachine playerLogicStateMachine, int i) {
        playerLogicStateMachine.swapRack(i);
    }

    public static void invokeTrickPlayButtonClick(PlayerLogicStateMachine playerLogicStateMachine, float f) {
        playerLogicStateMachine.onTrickPlayButtonClick(f);
    }

    public static void invokeInitPlayerSkin(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.initPlayerSkinCallback();
    }

    public static void invokeAttachmentDownloadPrepared(PlayerLogicStateMachine playerLogicStateMachine, ConnectedFile file, NexxLayout layout, ApiResponse response) {
        try {
            playerLogicStateMachine.onAttachmentDownloadPrepared(file, layout, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void swapToCastedMediaItem(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, int castStartPosition, double startPosition) {
        // The start time passed on is the castedTime field, not the startPosition argument; the
        // empty string and FALSE are the same trailing values used by the return-to methods.
        playerLogic.swapToMediaItem(publicNexxMediaId, albumId, castStartPosition, castedTime, "", Boolean.FALSE);
    }

    private void swapToCastedGlobalID(PlayerLogic playerLogic, String publicNexxMediaId, int castStartPosition, double startPosition) {
        // Same as swapToCastedMediaItem, with castedTime used as the start time.
        playerLogic.swapToGlobalID(publicNexxMediaId, castStartPosition, castedTime, "", Boolean.FALSE);
    }

    private void swapToCastedRemoteMedia(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, String remoteReference, double startPosition) {
        // Same as swapToCastedMediaItem, with castedTime used as the start time.
        playerLogic.swapToRemoteMedia(publicNexxMediaId, albumId, remoteReference, castedTime, "", Boolean.FALSE);
    }

    private ApiResponse prepareAttachmentDownload(ConnectedFile file) throws Exception {
        return variables.getPrepareDownloadUseCase()
                .execute("file", String.valueOf(file.getID()), sessionData.getLanguage());
    }

    private Integer loadAttachmentFile(String url, ApiResponse response) throws Exception {
        // The response result must be a PrepareDownloadResult, or the cast throws
        // ClassCastException. Its filename is used to name the local file.
        return loadFile(url, ((PrepareDownloadResult) response.getResult()).getFilename(), "file");
    }

    private void onAttachmentDownloadStatus(Integer status) throws Throwable {
        // true marks an attachment download; the event path passes false.
        handleFileDownloadingStatus(status, true);
    }

    private static void resetAttachmentDownloadHint(NexxLayout layout, Throwable e) throws Throwable {
        // All download paths share one DOWNLOAD hint. Resetting it on error or at the end clears
        // whichever download was showing.
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private static void onAttachmentDownloadError(NexxLayout layout, Throwable e) throws Throwable {
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private ApiResponse prepareEventDownload(MediaResult.ConnectedMedia.ConnectedEvent event) throws Exception {
        return variables.getPrepareDownloadUseCase()
                .execute("event", String.valueOf(event.getID()), sessionData.getLanguage());
    }

    private Integer loadEventFile(String url, ApiResponse response) throws Exception {
        return loadFile(url, ((PrepareDownloadResult) response.getResult()).getFilename(), "event");
    }

    private void onEventDownloadStatus(Integer status) throws Throwable {
        handleFileDownloadingStatus(status, false);
    }

    private static void resetEventDownloadHint(NexxLayout layout, Throwable e) throws Throwable {
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private static void onEventDownloadError(NexxLayout layout, Throwable e) throws Throwable {
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private boolean isNotBumper(Media media) {
        return !isMediaBumper(media);
    }

    private void updateWatermark() {
        // Position in milliseconds becomes whole seconds through integer division. Example: 12345
        // ms gives 12.
        handleWatermark(variables.getPlayer().getCurrentPosition_ms() / 1000L);
    }

    private static void restartLogicTimer(PlayerLogic playerLogic) {
        // Restarts the timer held by the given PlayerLogic, not the one reached through variables.
        playerLogic.timer.restart();
    }

    private static void onDataModeChanged(DataMode dataMode) {
    }

    private PremiereJoin executePremiereJoin(MediaResult.ConnectedMedia.ConnectedEvent event) throws Exception {
        // The first argument is true only when the event has not yet been joined.
        return variables.getPremiereJoinUseCase().execute(!event.hasJoined(), "event", String.valueOf(event.getID()));
    }

    private void onPreRollPrepared(Media media) {
        startPreRoll(media);
    }

    private void restartTimer() {
        // Restarts the timer of the logic held in variables.
        variables.getLogic().timer.restart();
    }

    private static void returnToMediaItem(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, int index, double startPosition) {
        // The return-to methods use the given startPosition directly, unlike the casted variants,
        // which use castedTime.
        playerLogic.swapToMediaItem(publicNexxMediaId, albumId, index, startPosition, "", Boolean.FALSE);
    }

    private static void returnToGlobalID(PlayerLogic playerLogic, String publicNexxMediaId, int index, double startPosition) {
        playerLogic.swapToGlobalID(publicNexxMediaId, index, startPosition, "", Boolean.FALSE);
    }

    private static void returnToRemoteMedia(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, String remoteReference, double startPosition) {
        playerLogic.swapToRemoteMedia(publicNexxMediaId, albumId, remoteReference, startPosition, "", Boolean.FALSE);
    }

    private void showAutoResumeHint() {
        variables.getLayout().setLayoutHintView(HintType.AUTO_RESUME, UserMessages.getInstance().getApplyAutoResume());
    }

    private void resetAutoResumeHint() {
        variables.getLayout().resetHintView(HintType.AUTO_RESUME);
    }

    private void showInteractionsHint(String message) {
        variables.getLayout().setLayoutHintView(HintType.SUCCESS, message);
    }

    private void resetInteractionsHint() {
        variables.getLayout().resetHintView(HintType.SUCCESS);
    }

    private static void onStartMediaOrGetReady() {
    }

    private void seekBackwardFromMediaListControl() {
        // false seeks backward and true seeks forward; both go through seekHelper.
        seekHelper(false);
    }

    private void seekForwardFromMediaListControl() {
        seekHelper(true);
    }

    private static void reportPodcastEngagement(ReportingManager reportingManager, String str) {
        // Podcast engagement is always reported with value 0.
        reportingManager.executeEngageEvent("podcast", str, 0);
    }

    private void reportSidebarABTestScenes(int testGroup) {
        // false marks a sidebar scenes test in reportABTestScenes.
        reportABTestScenes(testGroup, false);
    }

    private void executeUpdateMediaFavorite(Media media, boolean enabled, float replayTime) throws Throwable {
        variables.getUpdateMediaFavoriteStateUseCase().execute(media, enabled, playMode, replayTime);
    }

    private void executeUpdateMediaLike(Media media, boolean enabled, float replayTime) throws Throwable {
        variables.getUpdateMediaLikeStateUseCase().execute(media, enabled, playMode, replayTime);
    }

    private void executeUpdateMediaRate(Media media, int rate, float time) throws Throwable {
        variables.getUpdateMediaRateStateUseCase().execute(media, rate, playMode, time);
    }

    private void executeUpdateMediaReact(Media mediaData, String reactionData, float replayTimeData) throws Throwable {
        variables.getUpdateMediaReactStateUseCase().execute(mediaData, reactionData, playMode, replayTimeData);
    }

    private void loadRecommendations() {
        variables.getMediaManager().getRecommendationsAsync(getMediaContent());
    }

    public static void invokePremiereJoinFailed(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.ConnectedMedia.ConnectedEvent event, Throwable e) {
        try {
            playerLogicStateMachine.onPremiereJoinFailed(event, e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeCheckDataModeForDownload(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.checkDataModeForDownload();
    }

    public static void invokeHideStartScreen(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onHideStartScreen();
    }
}
