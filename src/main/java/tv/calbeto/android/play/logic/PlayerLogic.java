/*
 * Turns public playback requests into media fetches and player commands, and holds one shared
 * state machine through which UI, casting, ads and reporting are driven. Each start or swap path
 * stores the request's ids and play mode, releases the player, shows a loading spinner and asks
 * the media manager for data; its callbacks forward domain, exit-play and media results to the
 * state machine. The player calls back through IPlayer.Listener; state changes drive a one-second
 * MessageHandler whose count feeds periodic reporting and the state machine. setEnvironment must
 * run before any start or swap method that reads env.
 */
package tv.calbeto.android.play.logic;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import tv.calbeto.android.play.CurrentPlaybackState;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.MediaData;
import tv.calbeto.android.play.MediaParentData;
import tv.calbeto.android.play.NexxPLAYConfiguration;
import tv.calbeto.android.play.NexxPLAYEnvironment;
import tv.calbeto.android.play.NexxPLAYInstance;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.exception.MediaCacheFileNotFoundException;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachineProvider;
import tv.calbeto.android.play.logic.player_performance.IPlayerPerformanceSystem;
import tv.calbeto.android.play.logic.player_performance.PlayerPerformanceSystemProvider;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.NexxPlayModelInterface;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.util.Utils;

@SuppressWarnings({"unused"})
public class PlayerLogic implements IPlayer.Listener, NexxPLAYInstance {

    private final String TAG = "PlayerLogic";

    // The requested play mode. It is kept apart from currentPlayMode, because a live exchange can
    // change currentPlayMode on its own.
    public PlayMode playMode;
    private final NexxPlayModelInterface playModel;
    private final IPlayer player;
    private final MediaManagerInterface mediaManager;
    private ReportingManager reportingManager;
    private final GlobalPlayerSettings globalPlayerSettings;
    private final PlayerLogicStateMachine stateMachine;
    private final IAdvertisingManager adManager;
    private NexxPLAYEnvironment env;
    // The play mode in effect, returned by getPlayMode; it differs from playMode after a live
    // exchange or after prepareMediaWithRemoteId.
    private PlayMode currentPlayMode;
    // Holds the last media list only when the model is in STATIC data mode; other data modes leave
    // the previous value in place.
    private List<Media> helperMediaList;

    /**
     * Our message handling for our playback timer
     */
    public static class MessageHandler extends Handler {
        /**
         * Sole message code used by MessageHandler, which counts seconds of actual playback
         * through a one-second self-rescheduling message loop.
         */
        private final static int TIMEOUT = 0;
        /**
         * The handler holds the player logic weakly, so that pending delayed messages do not keep
         * a dropped PlayerLogic alive.
         */
        private final WeakReference<PlayerLogic> playerLogicWeakReference;
        private boolean isRunning;
        /**
         * Counts only the ticks seen while the player is PLAYING, so paused or buffering time is
         * not included.
         */
        private long seconds = 0;

        public MessageHandler(PlayerLogic logic) {
            playerLogicWeakReference = new WeakReference<>(logic);
        }

        /**
         * Removing pending TIMEOUT messages breaks the self-rescheduling loop; without it, ticks
         * would keep arriving after stop.
         */
        public void stop() {
            isRunning = false;
            removeMessages(TIMEOUT);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the PlayerLogic has been collected, the handler returns without rescheduling,
            // so the loop ends by itself.
            PlayerLogic playerLogic = playerLogicWeakReference.get();
            if (playerLogic == null) {
                return;
            }

            // With every timeout we increase one second while playing
            if (msg.what == TIMEOUT) {
                // schedule the next tick in one second
                sendMessageDelayed(obtainMessage(TIMEOUT), 1000);
                // The next tick is already scheduled before this check, so the loop keeps running
                // through pauses and only the counter stops growing.
                IPlayer player = playerLogic.player;
                if (player.getCurrentState() == IPlayer.State.PLAYING) {
                    seconds++;
                    playerLogic.onTick(seconds);
                }
            }
        }

        public long getSeconds() {
            return seconds;
        }

        /**
         * Resets the count and clears any pending tick before scheduling a new one, so a restart
         * never leaves two loops running at once.
         */
        public void restart() {
            seconds = 0;
            stop();
            isRunning = true;
            // schedule the first tick in one second
            sendMessageDelayed(obtainMessage(TIMEOUT), 1000);
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    private boolean fullScreen = false;
    // Single playback timer for this instance; onPlayerStateChanged starts, stops and restarts it.
    public MessageHandler timer = new MessageHandler(this);
    // Last tick count passed to onTick, in seconds of played time.
    private long playedDuration = 0;
    // cid, domain and param record the last request so that onError can repeat it on a retry.
    public String cid = "";
    public String domain = "";
    public String param = "";
    // Start position of the last request; processMediaData also uses it as an index into the
    // returned media list.
    private int startPosition = 0;
    private boolean isCasting = false;
    private String lastFullScreeType = "";
    // Previous player state, used to tell a replay after ENDED apart from an ordinary resume.
    private IPlayer.State lastState = IPlayer.State.IDLE;
    // True after one recovery attempt. onTick clears it, so the one-retry limit applies only until
    // a second of playback has been counted.
    private boolean didRetry = false;
    // Makes the fullscreen event report only once until setReportedFullscreen(false) clears the
    // flag.
    private boolean reportedFullscreen = false;
    // Passed to every media request. It defaults to true and setSSL changes it.
    private boolean useSSL = true;
    // Optional. When set, onError deletes a locally cached file that could not be found before
    // fetching the media remotely.
    private LocalMediaManager localMediaManager;

    // Callback contract registered with the state machine through addListener, which receives
    // player events and logic errors.
    public interface Listener {

        void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event);

        void onPlayerLogicError(String errorCode, String errorMessage);

    }

    // Registers itself as the player's listener and then rebuilds the state machine provider with
    // this instance's collaborators. Building a new PlayerLogic therefore replaces the provider's
    // shared state machine, and this object keeps the one built here.
    public PlayerLogic(NexxPlayModelInterface playModel, IPlayer player, MediaManagerInterface mediaManager,
                       IAdvertisingManager adManager, ReportingManager reportingManager) {

        this.playModel = playModel;
        this.player = player;
        this.mediaManager = mediaManager;
        this.reportingManager = reportingManager;
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
        this.adManager = adManager;
        this.player.addListener(this);

        // rebuild the state machine singleton for this instance
        PlayerLogicStateMachineProvider.reset();
        // reset must come before build, so that getInstance below returns the machine wired to
        // this player and these managers rather than one left over.
        PlayerLogicStateMachineProvider.build(
                this,
                player,
                mediaManager,
                adManager,
                this.reportingManager
        );
        this.stateMachine = PlayerLogicStateMachineProvider.getInstance();
    }

    // Hands the list to the state machine and restarts the timer, so played seconds for the new
    // media count from zero.
    private void acceptedMediaData(List<Media> mediaList, MediaResult.StreamData streamData) {
        stateMachine.receivedMediaData(mediaList, streamData, startPosition);
        timer.restart();
    }

    // Both cache providers are reset with the player's context; clearCache runs this on a
    // background thread.
    private void resetMediaCaches() {
        // reset the media and text track caches
        MediaCacheRepositoryProvider.reset(player.getContext());
        TextTrackCacheRepositoryProvider.Companion.reset(player.getContext());
    }

    // Reports one media item as validated, remembers the list for STATIC data mode, then passes
    // everything on. An empty list makes the get below throw.
    private void processMediaData(List<Media> mediaList, int startPosition, MediaResult.StreamData streamData) {
        // An out-of-range index falls back to the first item: with 3 items and startPosition 5,
        // index 0 is reported. The state machine still receives the unclamped field value through
        // acceptedMediaData.
        int valuePosition = startPosition >= mediaList.size() ? 0 : startPosition;
        stateMachine.reportMediaValidated(mediaList.get(valuePosition), this.isFullScreen());
        if (playModel.getDataMode() == DataMode.STATIC) {
            helperMediaList = mediaList;
        }
        acceptedMediaData(mediaList, streamData);
    }

    // An empty type reuses the last non-empty one, and a non-empty type replaces it. The event is
    // reported only when entering fullscreen and only once until the flag is cleared.
    private void reportViewChangeCallFullScreen(boolean isInFullScreen, String Type) {
        if (Type.isEmpty()) {
            Type = lastFullScreeType;
        } else {
            lastFullScreeType = Type;
        }
        if (!reportedFullscreen && isInFullScreen) {
            reportedFullscreen = true;
            reportingManager.executeFullScreenEvent(Type);
        }
    }

    /* NexxPLAYInstance impl */

    @Override
    public void startPlay(String playModeString, String dataId, NexxPLAYConfiguration config) {
        // Each public entry point records its init mode in the global cache config before
        // delegating; here it is NORMAL, and global-id and remote starts set their own modes.
        GlobalCacheConfigsProvider.get().setInitMode(InitMode.NORMAL);
        // Requires setEnvironment to have run, because env is read here and a null env would throw
        // a NullPointerException.
        startPlay(env.getSessionId(), env.getDomainID(), Utils.getPlayMode(playModeString), dataId, config.getStartPosition());
    }

    @Override
    public void startPlayWithGlobalID(String globalId, NexxPLAYConfiguration config) {
        GlobalCacheConfigsProvider.get().setInitMode(InitMode.GLOBAL_ID);
        // Integer.parseInt throws NumberFormatException for a global id that is not numeric.
        startPlayWithGlobalID(env.getSessionId(), env.getDomainID(), Integer.parseInt(globalId));
    }

    @Override
    public void startPlayWithRemoteMedia(String mode, String remoteDataId, String remoteProvider, NexxPLAYConfiguration config) {
        // Note the argument order: the private overload takes the provider before the remote data
        // id.
        GlobalCacheConfigsProvider.get().setInitMode(InitMode.REMOTE);
        startPlayWithRemoteMedia(env.getSessionId(), env.getDomainID(), Utils.getPlayMode(mode), remoteProvider, remoteDataId);
    }

    @Override
    public float getCurrentTime() {
        // Converts milliseconds to seconds: 1500 ms gives 1.5.
        return this.player.getCurrentPosition_ms() / 1000.0F;
    }

    @Override
    public MediaData getCurrentMedia() {
        // Returns null until the state machine has media content.
        Media media = this.stateMachine.getMediaContent();
        if (media == null) {
            return null;
        }
        return media.createMediaData();
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public MediaParentData getCurrentMediaParent() {
        // Returns null when there is no current media or the media has no container data.
        Media media = this.stateMachine.getCurrentMedia();
        if (media == null) {
            return null;
        }
        if (media.getContainerData() == null) {
            return null;
        }
        return media.createMediaParentData(playMode);
    }

    public NexxPLAYNotification.IPlayerEvent createPlayerEvent(Event event, Map<String, Object> payload) {
        return this.stateMachine.createPlayerEvent(event, payload);
    }

    @Override
    public void play() {
        // All transport commands are ignored while the small information part view is shown.
        if (!stateMachine.isSmallInformationPartViewActive()) {
            // While casting, the command goes to the cast session instead of the local player.
            if (!isCasting) {
                player.prepare();
                // From the start screen the state machine takes over starting playback; otherwise
                // the start screen is hidden, the player plays and the overlay icons are shown.
                if (stateMachine.isStartScreenActive()) {
                    stateMachine.startFromStartScreen();
                } else {
                    stateMachine.hideStartScreen();
                    player.play();
                    stateMachine.showOverlayIcons();
                }
            } else {
                stateMachine.handleCastCommand("play", null);
            }
        }
    }

    @Override
    public void pause() {
        if (!stateMachine.isSmallInformationPartViewActive()) {
            if (!isCasting) {
                player.pause();
                stateMachine.hideOverlayIcons();
            } else {
                stateMachine.handleCastCommand("pause", null);
            }
        }
    }

    @Override
    public void toggle() {
        // Unlike play and pause, toggle does nothing while casting.
        if (!stateMachine.isSmallInformationPartViewActive() && !isCasting) {
            if (player.isPlaying()) {
                player.pause();
                stateMachine.hideOverlayIcons();
            } else {
                if (stateMachine.isStartScreenActive()) {
                    stateMachine.startFromStartScreen();
                } else {
                    stateMachine.hideStartScreen();
                    player.resume();
                    stateMachine.showOverlayIcons();
                }
            }
        }
    }

    @Override
    public void mute() {
        stateMachine.mute();
    }

    @Override
    public void unmute() {
        stateMachine.unMute();
    }

    @Override
    public boolean isMuted() {
        return stateMachine.isMuted();
    }

    @Override
    public void seekTo(float positionInSeconds) {
        // Seeking is ignored while the start screen or the small information part view is active.
        if (!stateMachine.isStartScreenActive() && !stateMachine.isSmallInformationPartViewActive()) {
            if (!isCasting) {
                // The cast applies to the seconds value before multiplying, so 12.7 becomes 12 and
                // the player seeks to 12000 ms.
                player.seekTo((int) positionInSeconds * 1000);
            } else {
                // Absolute cast seeks are encoded as ">" followed by the seconds, and relative
                // ones as "+".
                stateMachine.handleCastCommand("seek", ">" + positionInSeconds);
            }
        }
    }

    @Override
    public void seekBy(float positionDelta) {
        if (!stateMachine.isStartScreenActive() && !stateMachine.isSmallInformationPartViewActive()) {
            if (!isCasting) {
                // Converts the delta to milliseconds after multiplying, so 2.5 becomes 2500 and
                // -10 becomes -10000.
                int positionDeltaInMillis = (int) (positionDelta * 1000f);
                player.seekBy(positionDeltaInMillis);
            } else {
                stateMachine.handleCastCommand("seek", "+" + positionDelta);
            }
        }
    }

    @Override
    public void previous() {
        if (!stateMachine.isSmallInformationPartViewActive()) {
            stateMachine.previous();
        }
    }

    @Override
    public void next() {
        if (!stateMachine.isSmallInformationPartViewActive()) {
            stateMachine.next();
        }
    }

    @Override
    public void swapToPosition(int mediaIndex) {
        if (!stateMachine.isSmallInformationPartViewActive())
            stateMachine.SwapToPos(mediaIndex);
    }

    @Override
    public void swapToMediaItem(String dataId, String playModeString, int positionInSeconds, double startDelay, String startedVia, Boolean showReturnButton) {

        // A null mode string keeps the current requested play mode, and an empty or null
        // startedVia falls back to swap.
        PlayMode playModeToUse = (playModeString != null) ? Utils.getPlayMode(playModeString) : playMode;
        String sVia = (startedVia == null || startedVia.isEmpty()) ? PlayedVia.swap.name() : startedVia;
        stateMachine.setStartedVia(sVia);
        stateMachine.setShowReturnButton(showReturnButton);
        // Playback is paused before the new fetch, which releases the player once it starts.
        if (this.player.isPlaying()) {
            this.pause();
        }
        // The delay, started-via value and return-button flag are set on the state machine before
        // startPlay, so they apply to the media being fetched.
        stateMachine.setStartDelay((float) startDelay);
        startPlay(env.getSessionId(), env.getDomainID(), playModeToUse, dataId, positionInSeconds);
    }

    @Override
    public void swapToGlobalID(String globalId, int positionInSeconds, double startDelay, String startedVia, Boolean showReturnButton) {
        String sVia = (startedVia == null || startedVia.isEmpty()) ? PlayedVia.swap.name() : startedVia;
        stateMachine.setStartedVia(sVia);
        stateMachine.setShowReturnButton(showReturnButton);
        if (this.player.isPlaying()) {
            this.pause();
        }
        stateMachine.setStartDelay((float) startDelay);
        // Always starts in video play mode, whatever mode was active before.
        startPlayWithGlobalID(env.getSessionId(), env.getDomainID(), Integer.parseInt(globalId));
    }

    public void swap(String param) {
        this.param = param;
        // Uses the model's cid and domain rather than env's, keeps the play mode in effect, and
        // starts at position 0.
        startPlay(playModel.getCid(), playModel.getDomainId(), getPlayMode(), param, 0);
    }

    @Override
    public TextTrack[] getTextTracks() {
        // Always returns an empty array; the active text track is available through
        // getCurrentPlaybackState.
        return new TextTrack[0];
    }

    @Override
    public CurrentPlaybackState getCurrentPlaybackState() {
        // Returns null until media is loaded, so callers must handle a missing snapshot.
        if (stateMachine == null || timer == null || reportingManager == null || stateMachine.getCurrentMedia() == null) {
            return null;
        }
        // Builds a snapshot from state-machine, player and reporting values. Live modes report the
        // current time as 0 and the duration as -1, and HDR is true only when both the display and
        // the media support it.
        return new CurrentPlaybackState(
                stateMachine.getPlayedVia(),
                this.stateMachine.getVariables().getTextTrackHandler().getCurrentTextTrack(),
                this.stateMachine.getVariables().getCurrentAudioLanguage(),
                this.stateMachine.getAutoPlayMode(),
                reportingManager.mediaSessionID,
                timer.getSeconds(),
                PlayMode.isLive(currentPlayMode) ? 0 : getCurrentTime(),
                PlayMode.isLive(currentPlayMode) ? -1 : player.getDuration(),
                player.getPlaybackSpeed(),
                stateMachine.isPlaying(),
                stateMachine.isPlayingAd(),
                stateMachine.isLocalPlayback() == 1,
                stateMachine.getVariables().isCasting(),
                stateMachine.getVariables().isPiPMode(),
                stateMachine.isMuted(),
                DisplayObserver.getInstance().hasHDR() && stateMachine.getCurrentMedia().isHDR(),
                isFullScreen(),
                stateMachine.getMediaContent().getOriginalResult().getInteractiondata().getCanBeCommented() == 1,
                reportingManager.getCurrentABTestConfig(),
                stateMachine.getCurrentMedia().isReLive(),
                stateMachine.isWaitingForPremiere(),
                stateMachine.getMediaContent().getOriginalResult().getProtectiondata() == null ? "" : stateMachine.getMediaContent().getOriginalResult().getProtectiondata().method,
                globalPlayerSettings.streamingFilter,
                stateMachine.getCurrentMedia().getProtocol().toString().toLowerCase(Locale.getDefault()),
                stateMachine.getCurrentMedia().getCodec().toString().toLowerCase(Locale.getDefault()),
                reportingManager.playbackMode,
                this.stateMachine.getCurrentMedia().getPlaybackState()
        );
    }

    public boolean existMedia() {
        return this.stateMachine.getCurrentMedia() != null;
    }

    @Override
    public void setEnvironment(NexxPLAYEnvironment env) {
        // Stores env for later start and swap calls and copies its templates, cast context and
        // media session into the state machine.
        this.env = env;
        stateMachine.setContentURITemplate(env.getContentURITemplate());
        stateMachine.setContentIDTemplate(env.getContentIDTemplate());
        stateMachine.setCastContext(env.getCastContext());
        stateMachine.setMediaSession(env.getMediaSession());
    }

    @Override
    public void onPlayerStateChanged(IPlayer.State state) {
        // The state machine sees every state change first; the timer is then adjusted.
        this.stateMachine.onPlayerStateChanged(state);
        // ENDED stops the counting loop. PLAYING restarts it when it is not running, or after
        // ENDED, so a replay counts from zero.
        if (state == IPlayer.State.ENDED) this.timer.stop();
        else if (state == IPlayer.State.PLAYING && (!timer.isRunning() || this.lastState == IPlayer.State.ENDED))
            this.timer.restart();
        // Remembered so that the next PLAYING can detect a replay.
        lastState = state;
    }
    public void onTick(long durationSeconds) {
        // Reaching this tick proves playback is working, so the retry flag is cleared and a later
        // error gets a fresh retry.
        this.playedDuration = durationSeconds;
        didRetry = false;

        // Reports every 15 played seconds: at 15, 30 and 45, but not at 20.
        if (durationSeconds % 15 == 0) {
            this.reportMinuteCall(durationSeconds);
        }
        this.stateMachine.onTick(durationSeconds);
    }
    @Override
    public void onError(String hint, String reason, Exception e) {
        // A "MediaSource == null" message marks the retry as already spent, so this error goes
        // straight to the error path below.
        if (e != null && e.getMessage() != null && e.getMessage().contains("MediaSource == null")) {
            didRetry = true;
        }
        // Errors during an ad go to the ad error handling, and the retry logic is skipped.
        if (stateMachine.isPlayingAd()) {
           stateMachine.handleAdMediaError();
        } else {
            // On a second consecutive error the not-found message is shown, listeners get the
            // error, and the flag is cleared for the next media.
            if (didRetry) {
                // second retry. just call Error:
                stateMachine.Error(UserMessages.getInstance().getNotFoundMessage());
                stateMachine.firePlayerLogicError(hint, reason);
                didRetry = false;
            } else {
                // first retry
                didRetry = true;
                // A missing cached file has its local copy deleted when a local media manager is
                // set, and is then fetched again from the remote provider.
                if (e instanceof MediaCacheFileNotFoundException) {
                    MediaCacheFileNotFoundException cacheException = (MediaCacheFileNotFoundException) e;
                    if (localMediaManager != null) {
                        localMediaManager.deleteMedia(cacheException.getMediaId(),
                                Utils.playModeToStreamType(currentPlayMode),
                                cacheException.getRemoteProvider());
                    }
                    // The remote retry uses currentPlayMode, while the generic retry below uses
                    // playMode.
                    startPlayWithRemoteMedia(cid, domain,
                            currentPlayMode,
                            cacheException.getRemoteProvider(),
                            cacheException.getMediaId()
                    );
                } else {
                    // Repeats the last request, passing the state machine's current media index as
                    // the start position, which processMediaData uses as the list index.
                    startPlay(cid, domain, playMode, param, stateMachine.currentMediaIndex);
                }
            }
        }
    }

    private void reportMinuteCall(long position) {
        // Sends the played-seconds count together with the player position in milliseconds.
        this.reportingManager.executeTimeEvent(position, this.player.getCurrentPosition_ms());
    }

    public void reportDisplay(boolean isPlaying, boolean hasPausedOnce) {
        // The reporting manager receives mute as 1 or 0 before the display event is sent.
        this.reportingManager.mute = this.stateMachine.isMuted() ? 1 : 0;
        this.reportingManager.executeDisplayEvent();

        IPlayerPerformanceSystem performanceSystem = PlayerPerformanceSystemProvider.get();
        // Display time is initialised on every call, but the performance payload is sent only when
        // the system is enabled.
        performanceSystem.initDisplayTime();
        if (performanceSystem.isEnable()) {
            performanceSystem.setDataMode(this.playModel.getDataMode());
            this.reportingManager.executePlayerPerformance(performanceSystem.getPayload());
        }
    }

    @Override
    public void onRequestFullScreen(boolean fullscreen, String type) {
        this.setFullScreen(fullscreen, type);
        // The reporting flag is set even in PiP mode, where setFullScreen skips the fullscreen
        // event.
        this.reportingManager.fullscreen = fullscreen;
    }

    /* Adding Cast Support for our Player */
    public void setIsCasting(boolean isCasting) {
        // Routes play, pause and seek to the cast session, and makes toggle a no-op.
        this.isCasting = isCasting;
    }

    /* Util Methods */
    @Override
    public void onPlayerControlEvent(Event event, HashMap<String, Object> details) {
        // forward the control event to the state machine's listeners
        this.stateMachine.createAndFirePlayerEvent(event, details);
    }

    public boolean isBumper() {
       return this.stateMachine.getVariables().isBumper();
    }

    public boolean isPreview() {
        return this.stateMachine.isPreview();
    }

    /* Setting up the App Cycle Connection states */
    public void onActivityDestroyed() {
        this.stateMachine.onDestroy();
    }

    public void onForeground() {
        if (this.stateMachine != null) {
            this.stateMachine.onForeground();
        }
    }

    public void onPause() {
        if (this.stateMachine != null) {
            this.stateMachine.onPause();
        }
    }

    public void onResume() {
        if (this.stateMachine != null) {
            this.stateMachine.onResume();
        }
    }

    public void setPlayMode(PlayMode playMode) {
        // Sets both the requested and the in-effect mode, so they agree until a live exchange
        // changes them.
        this.currentPlayMode = playMode;
        this.playMode = playMode;
    }

    public PlayMode getPlayMode() {
        return this.currentPlayMode;
    }

    public void setDataMode(DataMode newDataMode, DataModeUpdateListener listener) {
        // Audio albums and playlists always use API data mode, whatever was requested.
        DataMode dataMode = (this.playMode == PlayMode.audioalbum || this.playMode == PlayMode.playlist) ?
                DataMode.API : newDataMode;
        // The chosen mode is written to the global settings, the model and the state machine so
        // that all three agree.
        this.globalPlayerSettings.dataMode = dataMode;
        this.playModel.setDataMode(dataMode);
        this.stateMachine.setDataMode(dataMode, listener);
    }

    public void addListener(Listener listener) {
        this.stateMachine.addListener(listener);
    }

    public void setConsentString(String consent) {
        // Any non-empty consent string sets the reporting manager's tcfVersion to -1; an empty one
        // changes nothing.
        if (!consent.isEmpty()) {
            reportingManager.tcfVersion = -1;
        }
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public void setFullScreen(boolean fullScreen, String type) {
        this.fullScreen = fullScreen;
        // In PiP mode only the flag changes, and no fullscreen event is reported.
        if (!this.stateMachine.getVariables().isPiPMode()) {
            this.reportViewChangeCallFullScreen(this.fullScreen, type);
        }
    }

    // Clearing the flag lets the next fullscreen entry be reported again.
    public void setReportedFullscreen(boolean reportedFullscreen) {
        this.reportedFullscreen = reportedFullscreen;
    }

    public void overrideMenu(MenuVisibilityMode menuViewMode) {
        // Menu overrides are ignored in audio play mode.
        if (this.playMode != PlayMode.audio) {
            this.stateMachine.SetOverrideMenuMode(menuViewMode);
        }
    }

    public void handleLoseConnectionUI(boolean hasConnection) {
        this.stateMachine.handleLoseConnectionUI(hasConnection);
    }

    /* Adding methods to handle overrides */
    public void overrideAutoPlay(AutoPlayMode autoPlayMode) {
        this.stateMachine.SetOverrideAutoPlayMode(autoPlayMode);
    }

    public void overrideAutoPlayNext(AutoPlayNextMode autoPlayNextMode) {
        this.stateMachine.SetOverrideAutoPlayNextMode(autoPlayNextMode);
    }

    public void overrideExitPlayMode(ExitPlayMode exitPlayMode) {
        this.stateMachine.SetOverrideExitPlayMode(exitPlayMode);
    }

    public void setDelay(double delay) {
        // The delay applies only when it is positive and the mode is neither live nor radio.
        if (delay > 0
                && !playMode.equals(PlayMode.live)
                && !playMode.equals(PlayMode.radio)
        ) {
            player.setDelay(delay);
        }
    }

    public void overrideAdProvider(String adProvider) {
        this.adManager.overrideAdProvider(adProvider);
    }

    public void overridePreroll(String preroll) {
        this.adManager.overridePreroll(preroll);
    }

    public void overridePostroll(String postroll) {
        this.adManager.overridePostroll(postroll);
    }

    public void overrideMidrollInterval(int interval) {
        this.adManager.overrideMidrollInterval(interval);
    }

    public void overrideMidroll(String midroll) {
        this.adManager.overrideMidroll(midroll);
    }

    public void overrideAdBumper(String adBumper) {
        this.adManager.overrideBumper(adBumper);
    }

    public void overrideAdBumperThreshold(int adBumperThreshold) {
        this.adManager.overrideAdBumperThreshold(adBumperThreshold);
    }

    public void overrideAdMediaTimeout(int AdMediaTimeout) {
        this.adManager.overrideAdMediaTimeout(AdMediaTimeout);
    }

    public void overrideAdMinimalDistance(int AdMinimalDistance) {
        this.adManager.overrideAdMinimalDistance(AdMinimalDistance);
    }

    public void disabledPreRolls(int disabled) {
        this.adManager.disabledPreRolls(disabled);
    }

    public void disabledMidRolls(int disabled) {
        this.adManager.disabledMidRolls(disabled);
    }

    public void disabledPostRolls(int disabled) {
        this.adManager.disabledPostRolls(disabled);
    }

    public void disableAds(int disable) {
        this.adManager.overrideDisableAds(disable);
    }

    public void overrideEnableSeekingButtons(int enable) {
        this.stateMachine.overrideEnableSeekingButtons(enable);
    }

    public void overrideEnableSwipeToSkip(int enable) {
        this.stateMachine.overrideEnableSwipeToSkip(enable);
    }

    public void overrideHidePrevNext(int hide) {
        this.stateMachine.overrideHidePrevNext(hide);
    }

    public void overrideForcePrevNext(int force) {
        this.stateMachine.overrideForcePrevNext(force);
    }

    public void overrideEnableTrickPlay(int enable) {
        this.stateMachine.overrideEnableTrickPlay(enable);
    }

    public void overrideEnableScenes(int enable) {
        this.stateMachine.overrideEnableScenes(enable);
    }

    public void overrideEnableFullscreen(int enable) {
        this.stateMachine.overrideEnableFullscreen(enable);
    }

    public void overrideEnableDownloads(int enable) {
        this.stateMachine.overrideEnableDownloads(enable);
    }

    public void overrideEnableSidebar(int enable) {
        this.stateMachine.overrideEnableSidebar(enable);
    }

    public void overrideWatermarkMode(int show) {
        this.stateMachine.overrideWatermarkMode(show);
    }

    public void overrideEmitter(String emitter) {
        this.reportingManager.overrideEmitter(emitter);
    }

    public void overrideBackgroundColor(String color) {
        this.stateMachine.overrideBackgroundColor(color);
    }

    public void overrideImageScaleMode(String scaleMode) {
        this.stateMachine.overrideImageScaleMode(scaleMode);
    }

    // Unlike most overrides here, this one goes to the media manager instead of the state machine.
    public void overrideBumperMode(int mode) {
        this.mediaManager.overrideBumperMode(mode);
    }

    public void overrideDisableErrorExit(int disable) {
        this.stateMachine.overrideDisableErrorExit(disable);
    }

    public void overrideTitles(int show) {
        this.getPlayerLogicStateMachine().overrideTitles(show);
    }

    /**
     * Returns the state machine driving this player logic
     */
    public PlayerLogicStateMachine getPlayerLogicStateMachine() {
        return this.stateMachine;
    }

    public void rxError(Throwable t) {
        // A Throwable that is not an Exception is wrapped in a new Exception carrying only its
        // message.
        if (t instanceof Exception) {
            stateMachine.onMediaError((Exception) t);
        } else {
            stateMachine.onMediaError(new Exception(t.getMessage()));
        }
    }

    public void setPlayerViewStyle(PlayerViewStyle playerViewStyle) {
        this.stateMachine.setPlayerViewStyle(playerViewStyle);
    }

    // Adding support for AudioSkin Override

    /**
     * Method to override the audio skin
     */
    public void overrideAudioSkin(AudioSkin audioSkin) {
        this.getPlayerLogicStateMachine().overrideAudioSkin(audioSkin);
    }

    public void setLoaderSkin(LoaderSkin loaderSkin) {
        this.getPlayerLogicStateMachine().setLoaderSkin(loaderSkin);
    }

    public void setSeekbarColor(String colorHex) {
        this.stateMachine.overrideSeekbarColor(colorHex);
    }

    public void setUserIsTrackingOptOuted() {
        this.adManager.setUserIsTrackingOptOuted();
    }

    public void setRespectAutoPlayDataSaver(int respectAutoPlayDataSaver) {
        this.stateMachine.setRespectAutoPlayDataSaver(respectAutoPlayDataSaver);
    }

   
    //Methods for PodcastURL handling and fullscreen handling based on playmode switch
    public void setPodcastURL(String podcastURL) {
        this.stateMachine.setPodcastURL(podcastURL);
    }

    public void setAlwaysFullscreen() {
        this.stateMachine.disableFullscreenButton();
    }

    public void setOverrideEnableStartScreenTitle(int enableStartScreenTitle) {
        this.stateMachine.setOverrideEnableStartScreenTitle(enableStartScreenTitle);
    }

    public void setApplySafeAreaPadding(int applySafeAreaPadding) {
        this.stateMachine.setApplySafeAreaPadding(applySafeAreaPadding);
    }

    public void setInteractionsOnContainer(int interactionsOnContainer) {
        this.stateMachine.setInteractionsOnContainer(interactionsOnContainer);
    }

    public void setContentURITemplate(String template) {
        this.stateMachine.setContentURITemplate(template);
    }

    public void setContentIDTemplate(String template) {
        this.stateMachine.setContentIDTemplate(template);
    }

    // Shared start path for content ids. It records the request for retries, releases the player,
    // shows the spinner and fetches media; the callbacks pass results to the state machine, and
    // media lists go through processMediaData.
    private void startPlay(String cid, String domain, PlayMode newPlayMode, String eid,
                           int startPosition) {
        this.cid = cid;
        this.domain = domain;
        this.param = eid;
        playMode = newPlayMode;
        globalPlayerSettings.playMode = newPlayMode;
        this.startPosition = startPosition;
        // The previous playback is released before the new fetch starts, so the old media stops
        // even if the fetch fails.
        player.release();
        this.param = eid;
        currentPlayMode = newPlayMode;
        stateMachine.uiLoadingSpinner();
        // In playlist mode the id doubles as the reporting playlist id, so it must be numeric or
        // parseInt throws.
        if (newPlayMode == PlayMode.playlist) {
            reportingManager.playlistID = Integer.parseInt(this.param);
        }
        mediaManager.getMediaAsync(
                cid, domain, newPlayMode, eid, useSSL,
                new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {

                    @Override
                    public void onDomainDataAvailable(DomainData domainData, General generalData, PlayMode incomingPlayMode) {
                        // a live exchange switches the current play mode to live
                        Utils.log(TAG, "got domain data, play mode is " + incomingPlayMode);
                        // When the service reports live for a request made in another mode, only
                        // currentPlayMode switches and playback is marked as a live exchange;
                        // playMode keeps the requested value.
                        if (PlayerLogic.this.currentPlayMode != incomingPlayMode && incomingPlayMode == PlayMode.live) {
                            PlayerLogic.this.currentPlayMode = incomingPlayMode;
                            PlayerLogic.this.stateMachine.setStartedVia(PlayedVia.liveexchange.name());
                        }
                        // Domain data is always forwarded with the mode the service reported,
                        // whether or not the switch above happened.
                        PlayerLogic.this.stateMachine.receivedDomainData(domainData, generalData, incomingPlayMode);
                    }

                    @Override
                    public void onExitPlayMediaDataAvailable(List<Media> medias) {
                        Utils.log(
                                TAG,
                                "got exit play data, items: " + ((medias == null) ? 0 : medias.size())
                        );
                        // The list is passed on as received, including null.
                        PlayerLogic.this.stateMachine.ExitPlayMediaListAvailable(medias);
                    }

                    @Override
                    public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                        Utils.log(
                                TAG,
                                "got media data, items: " + ((mediaList == null) ? 0 : mediaList.size())
                        );
                        // Uses the startPosition field set above, which a later request may
                        // already have overwritten.
                        PlayerLogic.this.processMediaData(mediaList, startPosition, streamData);
                    }

                    @Override
                    public void onMediaError(Exception e) {
                        PlayerLogic.this.stateMachine.onMediaError(e);
                    }
                }));
    }

    // Starts media by global id in video mode with position 0 and an empty param, then fetches
    // through the global-id request with the same callback handling as startPlay.
    private void startPlayWithGlobalID(String cid, String domain, int globalId) {
        this.cid = cid;
        this.domain = domain;
        this.param = "";
        startPosition = 0;
        player.release();
        // Video mode is forced for both mode fields and the global settings, whatever mode was
        // active before.
        currentPlayMode = PlayMode.video;
        playMode = PlayMode.video;
        globalPlayerSettings.playMode = playMode;
        stateMachine.uiLoadingSpinner();
        if (playMode == PlayMode.playlist) {
            reportingManager.playlistID = Integer.parseInt(this.param);
        }
        // Unlike startPlay, domain data never switches the mode here, and errors are logged before
        // they are forwarded.
        mediaManager.getGlobalMediaAsync(
                cid, domain, globalId,useSSL,
                new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {

                    @Override
                    public void onDomainDataAvailable(DomainData domainData, General generalData, PlayMode playMode) {
                        Utils.log(TAG, "got domain data, play mode is " + playMode);
                        PlayerLogic.this.stateMachine.receivedDomainData(domainData, generalData, playMode);
                    }

                    @Override
                    public void onExitPlayMediaDataAvailable(List<Media> medias) {
                        Utils.log(
                                TAG,
                                "got exit play data, items: " + ((medias == null) ? 0 : medias.size())
                        );
                        PlayerLogic.this.stateMachine.ExitPlayMediaListAvailable(medias);
                    }

                    @Override
                    public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                        Utils.log(
                                TAG,
                                "got media data, items: " + ((mediaList == null) ? 0 : mediaList.size())
                        );
                        PlayerLogic.this.processMediaData(mediaList, startPosition, streamData);
                    }

                    @Override
                    public void onMediaError(Exception e) {
                        Utils.log(TAG, "got an error: " + e.getMessage());
                        PlayerLogic.this.stateMachine.onMediaError(e);
                    }
                }));
    }

    // Starts remote-provider media with the given mode and position 0. It updates playMode,
    // currentPlayMode and the global settings, then fetches through the remote-media request.
    private void startPlayWithRemoteMedia(String cid, String domain, PlayMode playMode,
                                          String remoteProvider, String remoteID) {
        this.cid = cid;
        this.domain = domain;
        this.param = "";
        startPosition = 0;
        player.release();
        this.playMode = playMode;
        currentPlayMode = playMode;
        globalPlayerSettings.playMode = playMode;
        stateMachine.uiLoadingSpinner();
        if (playMode == PlayMode.playlist) {
            reportingManager.playlistID = Integer.parseInt(this.param);
        }
        // The remote id and provider are passed in that order, which differs from this method's
        // parameter order.
        mediaManager.getRemoteMediaAsync(
                cid, domain, remoteID, playMode, remoteProvider, useSSL,
                new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {

                    @Override
                    public void onDomainDataAvailable(DomainData domainData, General generalData, PlayMode playMode) {
                        Utils.log(TAG, "got domain data, play mode is {}" + playMode);
                        PlayerLogic.this.stateMachine.receivedDomainData(domainData, generalData, playMode);
                    }

                    @Override
                    public void onExitPlayMediaDataAvailable(List<Media> medias) {
                        Utils.log(
                                TAG,
                                "got exit play data, items: " + ((medias == null) ? 0 : medias.size())
                        );
                        PlayerLogic.this.stateMachine.ExitPlayMediaListAvailable(medias);
                    }

                    @Override
                    public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                        Utils.log(
                                TAG,
                                "got media data, items: " + ((mediaList == null) ? 0 : mediaList.size())
                        );
                        PlayerLogic.this.processMediaData(mediaList, startPosition, streamData);
                    }

                    @Override
                    public void onMediaError(Exception e) {
                        Utils.log(TAG, "got an error: " + e);
                        PlayerLogic.this.stateMachine.onMediaError(e);
                    }
                }));
    }

    public void setResumeFromPiP(boolean resumeFromPiP) {
        stateMachine.setResumeFromPiP(resumeFromPiP);
    }

    public void hideVideoSurface() {
    }

    public void showVideoSurface() {
    }

    public void setABTestVersion(int abTestVersion) {
        stateMachine.setABTestVersion(abTestVersion);
    }

    public void setEnableAutoResume(int autoResume) {
        stateMachine.setEnableAutoResume(autoResume);
    }

    public void setEnableInteractions(int interactions) {
        stateMachine.setEnableInteractions(interactions);
    }

    public void setUseContainerMetadata(int useContainerMetadata) {
        stateMachine.setUseContainerMetadata(useContainerMetadata);
    }

    public void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen) {
        stateMachine.setShowCloseButtonOnFullscreen(showCloseButtonOnFullscreen);
    }

    public void setStartDelay(float startDelay) {
        this.stateMachine.setStartDelay(startDelay);
    }

    public void showErrorHint(String errorHint) {
        stateMachine.Error(errorHint);
    }

    public void setStreamingFilter(String streamingFilter) {
        mediaManager.setStreamingFilter(streamingFilter);
    }

    public void setStreamingFilterDataSaver(String streamingFilterDataSaver) {
        mediaManager.setStreamingFilterDataSaver(streamingFilterDataSaver);
    }

    @Override
    public void clearCache() {
        // The session cache is cleared on the calling thread, while the media and text-track
        // caches are cleared on a thread from a pool created for this call.
        SessionInitCacheRepositoryProvider.reset(player.getContext());
        Executors.newCachedThreadPool().execute(this::resetMediaCaches);
    }

    public void setSSL(boolean useSSL) {
        // Affects only requests started after this call, and the state machine gets the same
        // setting.
        this.useSSL = useSSL;
        stateMachine.setSSL(useSSL);
    }

    @Override
    public void swapToRemoteMedia(String remoteDataId, String modeString,
                                  String remoteProvider, double startDelay,
                                  String startedVia, Boolean showReturnButton) {
        // Same defaults as swapToMediaItem: a null mode keeps playMode and an empty startedVia
        // becomes swap.
        PlayMode playModeToUse = (modeString != null) ? Utils.getPlayMode(modeString) : playMode;
        String sVia = (startedVia == null || startedVia.isEmpty()) ? PlayedVia.swap.name() : startedVia;
        stateMachine.setStartedVia(sVia);
        stateMachine.setShowReturnButton(showReturnButton);
        if (this.player.isPlaying()) {
            this.pause();
        }
        stateMachine.setStartDelay((float) startDelay);
        startPlayWithRemoteMedia(env.getSessionId(), env.getDomainID(),
                playModeToUse,
                remoteProvider,
                remoteDataId
        );
    }

    public void setRootView(ViewGroup rootView) {
        stateMachine.setRootView(rootView);
    }

    public void noInternet(boolean hasInternet) {
        stateMachine.noInternet(hasInternet);
    }

    public void setLocalMediaManager(LocalMediaManager localMediaManager) {
        this.localMediaManager = localMediaManager;
    }

    // Fetches remote media like startPlayWithRemoteMedia but marks the first item to be prepared
    // only. It updates only currentPlayMode, leaving playMode and the global settings unchanged.
    public void prepareMediaWithRemoteId(String cid, String domain,
                                         PlayMode playMode, String remoteProvider,
                                         String remoteID) {
        this.cid = cid;
        this.domain = domain;
        this.param = "";
        startPosition = 0;
        // Any current playback is released even though the fetched media will only be prepared.
        player.release();
        this.currentPlayMode = playMode;
        stateMachine.uiLoadingSpinner();
        if (playMode == PlayMode.playlist) {
            reportingManager.playlistID = Integer.parseInt(this.param);
        }
        mediaManager.getRemoteMediaAsync(
                cid, domain, remoteID, playMode, remoteProvider, useSSL,
                new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {

                    @Override
                    public void onDomainDataAvailable(DomainData domainData, General generalData, PlayMode playModeFromSession) {
                        Utils.log(TAG, "got domain data, play mode is " + playModeFromSession);
                        PlayerLogic.this.stateMachine.receivedDomainData(domainData, generalData, playModeFromSession);
                    }

                    @Override
                    public void onExitPlayMediaDataAvailable(List<Media> medias) {
                        Utils.log(
                                TAG,
                                "got exit play data, items: " + ((medias == null) ? 0 : medias.size())
                        );
                        PlayerLogic.this.stateMachine.ExitPlayMediaListAvailable(medias);
                    }

                    @Override
                    public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                        Utils.log(
                                TAG,
                                "got media data, items: " + ((mediaList == null) ? 0 : mediaList.size())
                        );
                        // Only the first item is marked, and null or empty lists are passed on
                        // unmarked.
                        if (mediaList != null) {
                            if (!mediaList.isEmpty()) {
                                mediaList.get(0).setShouldOnlyPrepare(true);
                            }
                        }
                        PlayerLogic.this.processMediaData(mediaList, startPosition, streamData);
                    }

                    @Override
                    public void onMediaError(Exception e) {
                        PlayerLogic.this.stateMachine.onMediaError(e);
                    }
                }));
    }
}
