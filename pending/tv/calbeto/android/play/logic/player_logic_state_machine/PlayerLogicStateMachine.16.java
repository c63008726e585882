package tv.calbeto.android.play.logic.player_logic_state_machine;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import java.util.HashMap;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.ControlContext;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;

public class PlayerLogicStateMachine implements ImaListener,
        UIListener,
        AudioMuteController.MuteListener,
        HeadsetListener,
        HotSpotView.HotSpotEventListener {

    /**
     * Public and mutable; getCurrentMedia resolves media through this index, so writing it
     * directly changes the current media.
     */
    public int currentMediaIndex;

    private final PlayerLogicStateMachineVariables variables;
    private PlayerLogic.Listener listener;

    private ImaManager imaManager;

    private boolean noInternet;

    private PlayMode playMode;
    private AudioSkin overrideAudioSkin = AudioSkin.DEFAULT;
    private DataMode dataMode = DataMode.API;

    private String playedVia = "";

    private boolean isResumeFromPiP;

    private AutoPlayMode overrideAutoPlayMode;
    private AutoPlayNextMode overrideAutoPlayNext;
    private ExitPlayMode overrideExitPlayMode;
    private String overrideBackgroundColor;
    private String overrideSeekbarColor;
    private String overrideImageScaleMode;
    private Integer overrideHidePrevNext;
    /**
     * The boxed Integer overrides use null to mean "not set", unlike the int fields below that use
     * -1.
     */
    private Integer overrideForcePrevNext;
    private Integer overrideEnableSidebar;
    private Integer overrideEnableSeekingButtons;
    private Integer overrideEnableSwipeToSkip;
    private Integer overrideDisableErrorExit;


    /**
     * In the int override fields -1 is the default for "not set", distinct from 0 and 1;
     * applySafeAreaPadding defaults to 0 and playOnExistingCastSession to 1 instead.
     */
    private int useContainerMetadata = -1;
    private int applySafeAreaPadding = 0;
    private int respectAutoPlayDataSaver = -1;
    private int overrideEnableDownloads = -1;
    private int overrideEnableStartScreenTitle = -1;
    private int enableScenes = -1;
    private int enableInteractions;
    private int interactionsOnContainer;
    private int playOnExistingCastSession = 1;
    private int overrideWatermarkMode = -1;
    private int overrideEnableTrickPlay = -1;
    private int overrideEnableAutoResume = -1;
    private String podcastOverride;
    private float startDelay = 0;

    // Static entry points used by the package's callback classes.
    public static void callOnInitPlayerSkinFirst(PlayerLogicStateMachine machine) {
        machine.onInitPlayerSkinFirst();
    }

    public static void callOnMediaListUserData(PlayerLogicStateMachine machine, UserData data, String s) {
        machine.onMediaListUserData(data, s);
    }

    public static void callOnAttachmentDownloaded(PlayerLogicStateMachine machine, Integer integer) {
        // Throwables from onAttachmentDownloaded pass through unwrapped via rethrow, so callers
        // see the original exception type rather than a wrapper.
        try {
            machine.onAttachmentDownloaded(integer);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Resumes IMA playback; imaManager must already be assigned or this throws.
     */
    private void onMidRoll() {
        imaManager.resume();
    }

    public static void callOnSidebarPrimary(PlayerLogicStateMachine machine, int i) {
        machine.onSidebarPrimary(i);
    }

    public static boolean callIsMediaContentListEntry(PlayerLogicStateMachine machine, Media media) {
        return machine.isMediaContentListEntry(media);
    }

    private void playerAdded() {
        createAndFirePlayerEvent(Event.playeradded);
    }

    public static void callUpdateMediaFavorite(PlayerLogicStateMachine machine) {
        machine.updateMediaFavorite();
    }

    public static void callOnMediaListControlDone(PlayerLogicStateMachine machine) {
        machine.onMediaListControlDone();
    }

    public static void callOnAttachmentDownloadError(NexxLayout layout1, Throwable e) {
        try {
            onAttachmentDownloadError(layout1, e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void callOnShowExitView(PlayerLogicStateMachine machine) {
        machine.onShowExitView();
    }

    public static PremiereJoin callToPremiereJoin(PlayerLogicStateMachine machine, MediaResult.ConnectedMedia.ConnectedEvent event) {
        try {
            return machine.toPremiereJoin(event);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void sendExitFinished() {
        // The string passed to _exitEvent names the exit reason; "finished" and "swap" are the two
        // used here.
        _exitEvent("finished");
    }

    private void sendExitSwap() {
        _exitEvent("swap");
    }

    private void sendStartPlay() {
        createAndFirePlayerEvent(Event.startplay);
    }

    private void showLoadingIndicator() {
        variables.getLayout().setLayoutBufferingView();
    }

    public static void callOnInitPlayerSkinSecond(PlayerLogicStateMachine machine) {
        machine.onInitPlayerSkinSecond();
    }

    public static void callOnMidRollPrepared(PlayerLogicStateMachine machine, IPlayer player, AdModel model, IAdvertisingManager manager,
            String s) {
        machine.onMidRollPrepared(player, model, manager, s);
    }

    public static void callSendPlayReport(PlayerLogicStateMachine machine, ReportingManager manager) {
        try {
            machine.sendPlayReport(manager);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void callPremiereJoin(PlayerLogicStateMachine machine) {
        machine.premiereJoin();
    }

    public static void callOnSidebarSecondary(PlayerLogicStateMachine machine, int i) {
        machine.onSidebarSecondary(i);
    }

    public static void callUpdateMediaReact(PlayerLogicStateMachine machine, int i) {
        machine.updateMediaReact(i);
    }

    public static void callOnPreRollPrepared(PlayerLogicStateMachine machine, Media media) {
        machine.onPreRollPrepared(media);
    }

    public static void callOnPostRollPrepared(PlayerLogicStateMachine machine, IPlayer player, AdModel model, IAdvertisingManager manager,
            String s) {
        machine.onPostRollPrepared(player, model, manager, s);
    }

    public static Integer callParseDownloadEventResponse(PlayerLogicStateMachine machine, String s, ApiResponse response) {
        try {
            return machine.parseDownloadEventResponse(s, response);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void callDownloadEvent(PlayerLogicStateMachine machine) {
        machine.downloadEvent();
    }

    public static void callSendABTestDisplay(PlayerLogicStateMachine machine) {
        machine.sendABTestDisplay();
    }

    public static void callOnRestartMedia(PlayerLogicStateMachine machine) {
        machine.onRestartMedia();
    }

    public static void callRemoveComingUpNext(PlayerLogicStateMachine machine) {
        machine.removeComingUpNext();
    }

    public class Context implements ControlContext {

        /**
         * Static bridge so callers can finish the UI for a given machine without an inner-class
         * instance.
         */
        public static void callFinishUi(PlayerLogicStateMachine machine) {
            finishUi(machine);
        }

        private static void finishUi(PlayerLogicStateMachine machine) {
            PlayerLogicStateMachine.handleUiFinished(machine);
        }

        /**
         * Each call builds a new Handler on the main looper, so the posted task always runs later
         * on the UI thread, never inline on the caller's thread.
         */
        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public void uiLoading() {
            // The numeric argument selects which state transition the task performs; uiLoading and
            // uiPlaying share the task class and differ only by this value.
            post(new StateChangeTask(PlayerLogicStateMachine.this, 3));
        }

        @Override
        public void uiFinished() {
            // Unlike the other three callbacks, finishing posts a SeekBackClickListener with 0
            // rather than a state-change task.
            post(new SeekBackClickListener(PlayerLogicStateMachine.this, 0));
        }

        @Override
        public void uiPlaying() {
            post(new StateChangeTask(PlayerLogicStateMachine.this, 2));
        }

        @Override
        public void uiReady() {
            post(new DelayedLoadingTask(PlayerLogicStateMachine.this, 2));
        }
    }

    public void SetOverrideAutoPlayMode(AutoPlayMode autoPlayMode) {
        overrideAutoPlayMode = autoPlayMode;
    }

    public void SetOverrideAutoPlayNextMode(AutoPlayNextMode playNextMode) {
        overrideAutoPlayNext = playNextMode;
    }
    public void SetOverrideExitPlayMode(ExitPlayMode exitPlayMode) {
        overrideExitPlayMode = exitPlayMode;
    }

    public void fireAdCalledEvent(final String finalUrl, final AdModel.Type adType) {
        // The anonymous HashMap subclass fills the payload in its initializer, so every key is
        // present before the event fires; adID and reason are always empty strings, and adCount is
        // always 1.
        HashMap<String, Object> data = new HashMap<String, Object>() {{
            put("adURL", finalUrl);
            put("adID", "");

            String type;
            // A bumper ad overrides the passed type, so adType is "bumper" whatever adType says;
            // otherwise the enum name gets "roll" appended, e.g. a type named "pre" becomes
            // "preroll".
            if(getVariables().isADBumper()) {
                type = AdModel.Type.bumper.name();
            } else {
                type = adType.name() + "roll";
            }
            put("adType", type);

            put("adCount", 1);
            // Reads the ad manager from the variables at fire time; a null manager here throws
            // inside the initializer before any event is sent.
            put("adMode", getVariables().getAdManager().getAdType());
            put("waterfallIndex", 0);
            put("isFallback", 0);
            put("reason", "");
        }};

        createAndFirePlayerEvent(Event.adcalled, data);
    }

    public void firePlayerLogicError(String errorCode, String errorMsg) {
        // listener is never assigned in the code shown, so this call needs it set elsewhere first.
        listener.onPlayerLogicError(errorCode, errorMsg);
    }

    public Media getCurrentMedia() {
        // Index and list can change independently; the media returned is whatever getMedia yields
        // for the index at call time.
        return getMedia(currentMediaIndex);
    }

    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    public NexxLayout getLayout() {
        return variables.getLayout();
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public long getPlayTime() {
        return variables.getLogic().timer.getSeconds();
    }

    public String getPlayedVia() {
        return playedVia;
    }


    public PlayerLogicStateMachineVariables getVariables() {
        return variables;
    }

    public void handleAdMediaError() {
        variables.getSequencer().error();
    }

    @Override
    public void hideOverlay() {
        createAndFirePlayerEvent(Event.hideoverlay);
    }

    public void hideOverlayIcons() {
        variables.getLayout().hidePlayPauseButtons();
    }

    public boolean isButtonPlayMediaEnabled() {
        // A paid preview disables the play-media button before the bumper check, so it wins even
        // when the current media is not a bumper.
        if (variables.getGlobalPlayerSettings().payPreview) {
            return false;
        }
        if (isMediaBumper(getCurrentMedia())) {
            return false;
        }
        return true;
    }

    public boolean isErrorScreenActive() {
        return variables.getLayout().isErrorScreenActive();
    }

    public boolean isExitScreenActive() {
        return variables.getLayout().isExitScreenActive();
    }

    /**
     * Reads the same flag as isPlayingAd; the two methods always agree.
     */
    public boolean isImaPlaying() {
        return variables.getGlobalPlayerSettings().adsSettings.imaPlaying;
    }

    /**
     * Returns an int flag, 1 for OFFLINE data mode and 0 for any other, rather than a boolean.
     */
    public int isLocalPlayback() {
        return dataMode.equals(DataMode.OFFLINE) ? 1 : 0;
    }

    public boolean isMuted() {
        return variables.getAudioMuteController().isMuted();
    }

    public boolean isPlayingAd() {
        return variables.getGlobalPlayerSettings().adsSettings.imaPlaying;
    }

    public boolean isPreview() {
        return variables.getGlobalPlayerSettings().payPreview;
    }

    public boolean isSmallInformationPartViewActive() {
        return variables.getLayout().isSmallInformationPartViewActive();
    }

    public boolean isStartScreenActive() {
        // With ShowStartScreen autoplay the start screen counts as active even before the layout
        // shows it.
        if (getAutoPlayMode() == AutoPlayMode.ShowStartScreen ){
            return true;
        }

        return variables.getLayout().isStartScreenActive();
    }

    public boolean isWaitingForPremiere() {
        return variables.isWaitingForPremiere();
    }

    public void noInternet(boolean noInternet) {
        this.noInternet = noInternet;
    }

    public void overrideAudioSkin(AudioSkin skin) {
        overrideAudioSkin = skin;
    }

    public void overrideBackgroundColor(String color) {
        overrideBackgroundColor = color;
    }

    public void overrideDisableErrorExit(int enabled) {
        overrideDisableErrorExit = enabled;
    }

    public void overrideEnableDownloads(int enable) {
        overrideEnableDownloads = enable;
    }

    public void overrideEnableFullscreen(int enable) {
        // Only exactly 1 enables fullscreen; 0, -1 or any other value stores false.
        variables.getGlobalPlayerSettings().overrideEnableFullscreen = (enable == 1);
    }

    public void overrideEnableScenes(int enable) {
        enableScenes  = enable;
    }

    public void overrideEnableSeekingButtons(int enable) {
        overrideEnableSeekingButtons = enable;
    }

    public void overrideEnableSidebar(int enable) {
        overrideEnableSidebar = enable;
    }

    public void overrideEnableSwipeToSkip(int enable) {
        overrideEnableSwipeToSkip = enable;
    }

    public void overrideEnableTrickPlay(int enable) {
        overrideEnableTrickPlay = enable;
    }

    public void overrideForcePrevNext(int enable) {
        this.overrideForcePrevNext = enable;
    }

    public void overrideHidePrevNext(int enable) {
        this.overrideHidePrevNext = enable;
    }

    public void overrideImageScaleMode(String scaleMode) {
        this.overrideImageScaleMode = scaleMode;
    }

    public void overrideSeekbarColor(String color) {
        this.overrideSeekbarColor = color;
    }

    public void overrideTitles(int showTitles) {
        variables.getLayout().overrideTitles(showTitles);
    }

    public void overrideWatermarkMode(int watermarkMode) {
        this.overrideWatermarkMode = watermarkMode;
    }

    @Override
    public void receivedUniversalAdId(String adId) {
        variables.getReportingManager().setAdid(adId);
    }

    public void resetAdDistance() {
        // Resets the shared ad-distance counter in global settings, affecting every user of that
        // settings object.
        variables.getGlobalPlayerSettings().adsSettings.currentAdDistance = 0;
    }

    public void setABTestVersion(int version) {
        variables.getThumbUrlBuilder().setADTestVersion(version);
    }

    public void setApplySafeAreaPadding(int applySafeAreaPadding) {
        this.applySafeAreaPadding = applySafeAreaPadding;
    }

    public void setEnableAutoResume(int enable) {
        this.overrideEnableAutoResume = enable;
    }

    public void setEnableInteractions(int enable) {
        enableInteractions = enable;
    }

    public void setInteractionsOnContainer(int overrideInteractionsOnContainer) {
        interactionsOnContainer = overrideInteractionsOnContainer;
    }

    public void setMediaSession(MediaSessionCompat mediaSession) {
        // A null session is ignored, so an earlier global session stays in place instead of being
        // cleared.
        if (mediaSession != null) {
            GlobalPlayerSettings.getInstance().globalMediaSession = mediaSession;
        }
    }

    public void setOverrideEnableStartScreenTitle(int enable) {
        overrideEnableStartScreenTitle = enable;
    }

    public void setPlayOnExistingCastSesion(int doIt) {
        playOnExistingCastSession = doIt;
    }

    public void setPodcastURL(String url) {
        podcastOverride = url;
    }

    public void setRespectAutoPlayDataSaver(int respect) {
        respectAutoPlayDataSaver = respect;
    }

    public void setResumeFromPiP(boolean resume) {
        isResumeFromPiP = resume;
    }

    public void setShowCloseButtonOnFullscreen(boolean show) {
        variables.getLayout().setShowCloseButtonOnFullscreen(show);
    }

    public void setStartDelay(float startDelay){
        this.startDelay = startDelay;
    }

    public void setStartedVia(String startedVia) {
        playedVia = startedVia;
    }

    public void setUseContainerMetadata(int useMetaData) {
        useContainerMetadata = useMetaData;
    }

    @Override
    public void showOverlay() {
        createAndFirePlayerEvent(Event.showoverlay);
    }

    public void showOverlayIcons() {
        variables.getLayout().showPlayPauseButtons();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so any Throwable, checked or not, escapes
        // unchanged; callers write "throw rethrow(e)" only so the compiler sees the branch end,
        // the return value is never produced.
        throw (T) thrown;
    }
}
