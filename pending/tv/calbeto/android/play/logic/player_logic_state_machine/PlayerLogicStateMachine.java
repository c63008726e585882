package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import androidx.annotation.NonNull;

import app.paywall.flow.PaywallCallbackAdapter;
import com.google.android.gms.cast.framework.CastContext;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.apache.mina.statemachine.StateMachine;
import org.apache.mina.statemachine.StateMachineFactory;
import org.apache.mina.statemachine.annotation.Transition;
import rack.RackAlternativeClickAdapter;
import tooltip.RackLanguageClickAdapter;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.PlaybackActionListener;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.device.HeadsetObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.MutedMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.AutoResumeManager;
import tv.calbeto.android.play.logic.Control;
import tv.calbeto.android.play.logic.ControlHandler;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.IHotSpotDisplayingFilter;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ProgressCallReporter;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.Sequencer;
import tv.calbeto.android.play.logic.ThreadSafeProxy;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.AudioFocusManager;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.IAudioFocusManager;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.NexxOnAudioFocusChangeListener;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.media.ThumbUrlBuilderProvider;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.player.WatchNextHandler;
import tv.calbeto.android.play.provider.AddToWatchedUseCaseProvider;
import tv.calbeto.android.play.provider.GetTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.LoadTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.PremiereJoinUseCaseProvider;
import tv.calbeto.android.play.provider.PrepareDownloadUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaFavoriteStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaLikeStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaRateStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaReactStateUseCaseProvider;
import tv.calbeto.android.play.realtime.RealtimeController;
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.util.Utils;

/**
 * Player logic based on a State Machine.
 */
public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {
    private static final String TAG = PlayerLogicStateMachine.class.getName();

    private static final String EXIT_SCREEN_SCALE_TYPE = "center_crop";
    private static final String ORIENTATION_PORTRAIT = "portrait";
    private static final String[] REACTS = {"haha", "love", "wow", "sad", "angry", ""};
    private static final int PERMISSION_CHECK = 101;

    // State machine
    private final Control fsm;
    //State machine inner variables
    private final PlayerLogicStateMachineVariables variables;

    private final IAudioFocusManager audioFocusManager;
    private final ReturnButtonData returnButtonData;
    private final ReturnButtonData castReturnButtonData;
    private ProgressCallReporter progressCallReporter;

    private final List<HotSpotData> hotSpotDataOrigin;
    private final List<HotSpotData> hotSpotDataCurrentlyDisplayed;

    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    private final List<NexxPLAYNotification.IPlayerEvent> eventsQueue;
    private PlayMode parentPlayMode;
    private PlayMode playMode;
    private List<Media> mediaList;
    private List<Media> originMediaList;
    public int currentMediaIndex;
    private DomainData domainData;
    private int startItem;
    private String lastError;
    private boolean noInternet;
    private AutoPlayNextMode overrideAutoPlayNext;
    private PlayerLogic.Listener listener;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
    private AudioSkin overrideAudioSkin = AudioSkin.DEFAULT;
    private DataMode dataMode = DataMode.API;
    private DataModeUpdateListener dataModeUpdateListener = PlaybackActionListener.ACTION_SIXTH;
    private String playedVia = "";
    private boolean restrictions = false;
    private AutoPlayMode overrideAutoPlayMode;
    private MenuVisibilityMode overrideMenuVisibilityMode;
    private int useContainerMetadata = -1;
    private int applySafeAreaPadding = 0;
    private String overrideBackgroundColor;
    private String overrideSeekbarColor;
    private Integer overrideEnableSeekingButtons;
    private Integer overrideEnableSwipeToSkip;
    private Integer overrideForcePrevNext;
    private Integer overrideHidePrevNext;
    private Integer overrideDisableErrorExit;
    private Integer overrideEnableSidebar;
    private int respectAutoPlayDataSaver = -1;
    private int overrideEnableDownloads = -1;
    private int overrideEnableStartScreenTitle = -1;
    private String overrideImageScaleMode;
    private boolean enableAllowTrickPlay = false;
    private MutedMode overrideMutedMode;
    private boolean needToReportContainer = true;
    private int enableScenes = -1;
    private int playOnExistingCastSession = 1;
    private int overrideAllowPiP = -1;
    private int overrideAllowChromecast = -1;
    private int overrideWatermarkMode = -1;
    private ExitPlayMode overrideExitPlayMode;
    private int overrideEnableTrickPlay = -1;
    private int overrideEnableAutoResume = -1;

    private float castedTime;

    private String contentURITemplate;
    private String contentIDTemplate;
    private String imageFormat = "";

    private General sessionData;
    private MediaResult.StreamData streamData;
    private List<MediaDisplayModel> similarMediaUrls;
    private List<MediaDisplayModel> chapterMediaDisplayModel;
    private List<MediaDisplayModel> rackMediaDisplayModelList;
    private List<Media> chapterMediaList;
    private List<MediaDisplayModel> scenesMediaDisplayModel;
    private List<Media> scenesMediaList;
    private List<Media> exitPlayMediaList;

    private boolean isPayError = false;
    private int payPreviewSeconds = -1;
    private boolean updateViewDimensions = true;
    private boolean isComingUpNextShowed;
    private boolean resetAudioImages;
    private String castDevice = "";
    private boolean setUiOnce = false;
    private CastContext castContext;
    private boolean thumbSet = false;
    private boolean sentInfoEngageEvent = false;
    private int previousExitPlayMediaIndex = -1;
    private boolean isResumeFromPiP;
    private final CountDown countDownExitPageView = new CountDown();
    private final CountDown countDownHint = new CountDown();
    private final CountDown countDownBeforePlay = new CountDown();
    private HeadsetObserver headsetObserver;
    private CastListener castListener;
    private boolean wasPlaying = false;
    private ViewGroup imaLayout;
    private ImaManager imaManager;
    private int adsDisabled, enableInteractions, interactionsOnContainer;
    private RealtimeController realtimeController;
    private int byUserAction = 0;
    private boolean pseudoLive = false;

    private int startAt = 0;
    private float startDelay = 0;
    private int startPosition = 0;

    private WatchNextHandler watchNextHandler;
    private String payReason = "";
    private String podcastOverride;

    // Video control view
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private boolean useSSL = true;
    public boolean imaDone = false;
    public boolean needsClickImaWorkAround = false;

    public PlayerLogicStateMachine(final PlayerLogic pLogic, final IPlayer player, final MediaManagerInterface mediaManager, final IAdvertisingManager adManager,
                                   final ReportingManager reportingManager, final IEpisodeContainerReportingHelper episodeContainerReportingHelper,
                                   final IHotSpotDisplayingFilter hotSpotDisplayingFilter) {

        // Local variables
        final UserData userData = new UserData(player.getContext().getApplicationContext());
        // The state machine starts in the "Loading" state, and transitions are resolved from
        // @Transition annotations on the handler's Context.
        final ControlHandler controlHandler = new ControlHandler(this.new Context());
        final StateMachine stateMachine = StateMachineFactory.getInstance(Transition.class).create("Loading", controlHandler);

        // The Control proxy wraps the state machine so that events fired from different threads go
        // through ThreadSafeProxy rather than directly into the Mina state machine.
        fsm = new ThreadSafeProxy().create(Control.class, stateMachine, player.getContext().getClassLoader());

        final NexxUserTextTrackStyle textTrackUserStyle = new NexxUserTextTrackStyle();
        variables = new PlayerLogicStateMachineVariables(
                GlobalPlayerSettings.getInstance(),
                new AutoResumeManager(),
                UpdateMediaFavoriteStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                UpdateMediaLikeStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                UpdateMediaReactStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                UpdateMediaRateStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                AddToWatchedUseCaseProvider.get(player.getContext().getApplicationContext()),
                PrepareDownloadUseCaseProvider.Companion.get(player.getContext().getApplicationContext()),
                PremiereJoinUseCaseProvider.Companion.get(player.getContext().getApplicationContext()),
                userData,
                ThumbUrlBuilderProvider.init(userData),
                reportingManager, episodeContainerReportingHelper, pLogic, player, player.getPlayerControl(), hotSpotDisplayingFilter, mediaManager, adManager, new AudioMuteController(player, player.getPlayerControl(), this),
                new Sequencer(player, fsm, this),
                (CaptioningManager) player.getContext().getSystemService(android.content.Context.CAPTIONING_SERVICE),
                new TextTrackHandler(player, player.getPlayerControl(), userData, new NexxTextTrackChangeListener(textTrackUserStyle), textTrackUserStyle, reportingManager, GetTextTrackUseCaseProvider.Companion.get(player.getContext().getApplicationContext()), LoadTextTrackUseCaseProvider.Companion.get(player.getContext().getApplicationContext())),
                player.getContext().getSystemService(AccessibilityManager.class));

        audioFocusManager = new AudioFocusManager(player.getContext(), new NexxOnAudioFocusChangeListener(player));
        progressCallReporter = new ProgressCallReporter(reportingManager, this);

        // The captioning listener is seeded with the current system caption settings before being
        // registered, so the first state is applied without waiting for a change callback.
        final NexxTextTrackChangeListener nexxTextTrackChangeListener = variables.getTextTrackHandler().getNexxTextTrackChangeListener();
        nexxTextTrackChangeListener.onEnabledChanged(variables.getCaptioningManager().isEnabled());
        nexxTextTrackChangeListener.onFontScaleChanged(variables.getCaptioningManager().getFontScale());
        nexxTextTrackChangeListener.onUserStyleChanged(variables.getCaptioningManager().getUserStyle());
        variables.getCaptioningManager().addCaptioningChangeListener(nexxTextTrackChangeListener);

        // Only non-TV devices use VideoControllerView as the player control, so the cast is
        // restricted to that case.
        if (!DeviceManager.getInstance().isTV()) {
            ((VideoControllerView) player.getPlayerControl()).setUiListener(this);
        }

        imageFormat = CodecManager.getInstance().getImageFormat();
        hotSpotDataOrigin = new ArrayList<>();
        hotSpotDataCurrentlyDisplayed = new ArrayList<>();

        formatBuilder = new StringBuilder();
        // The formatter appends into formatBuilder, so the two must stay paired. It uses the
        // default locale captured at construction time.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        eventsQueue = new ArrayList<>();
        // playerAdded is called before the seek listener and return button data are created.
        // Anything it calls must not depend on those fields.
        playerAdded();
        player.getPlayerControl().setMainInteractionEvent(new SeekClickListener(this, 10));
        returnButtonData = new ReturnButtonData();
        castReturnButtonData = new ReturnButtonData();
    }

    /**
     * Sends the exit reporting event with whether an ad is playing, the position, and watch
     * progress. The values are computed differently for live and on-demand play modes.
     */
    private void _exitEvent(final String pByUserAction) {
        IPlayer player = variables.getPlayer();
        // Any exception while gathering values or reporting is swallowed, so exit reporting can
        // never interrupt the exit flow. That includes a division by a zero duration, which yields
        // NaN or Infinity rather than throwing.
        try {

            final int isAd = this.isPlayingAd() ? 1 : 0;
            // Live streams report the elapsed time held in the global settings, because the player
            // position is not meaningful there. On-demand media reports the player position in
            // seconds, so 45000 ms becomes 45.0.
            final float position = PlayMode.isLive(this.playMode)
                    ? this.variables.getGlobalPlayerSettings().elapsedTime
                    : player.getCurrentPosition_ms() / 1000.0f;
            final double watchedTime = PlayMode.isLive(this.playMode)
                    ? Math.ceil(this.variables.getGlobalPlayerSettings().elapsedTime / 60L)
                    : 0.0d;
            // Progress percent for on-demand media: 45000 ms of a 180000 duration gives 25. For
            // live streams it is 0, and watchedVideoPercent carries the watched minutes instead.
            final int percent = !PlayMode.isLive(this.playMode)
                    ? (int) (player.getCurrentPosition_ms() * 1.0d / player.getDuration() * 100.0d)
                    : 0;
            // For on-demand media the percent is passed through roundSlice; for live streams the
            // whole-minute watched time from above is reported in this field.
            final double watchedVideoPercent = !PlayMode.isLive(this.playMode)
                    ? this.roundSlice(percent)
                    : watchedTime;

            this.variables.getReportingManager().executeExitEvent(pByUserAction, this.playedVia, isAd, position,
                    percent, watchedVideoPercent);

        } catch (final Exception ignored) {
        }
    }

    /**
     * Counts a play of the current media in local history, and is skipped while a pay preview is
     * active. An existing entry keeps its last position and gets its counter raised by one;
     * otherwise a new entry is created.
     */
    private void addToLocalHistory() {
        final Media currentMedia = this.getCurrentMedia();

        if (!this.variables.getGlobalPlayerSettings().payPreview) {
            final LocalHistory localHistory = LocalHistory.getInstance();
            if (localHistory != null) {
                final LocalHistory.HistoryData historyData = localHistory.getHistoryData(currentMedia.getConnector(),
                        this.playMode, currentMedia.getId());
                if (historyData != null) {
                    final LocalHistory.HistoryData historyDataToEdit = new LocalHistory.HistoryData(historyData.getClid(),
                            historyData.getPlaymode(), historyData.getMediaId(), historyData.getLastPosition(),
                            historyData.getCounter() + 1);
                    localHistory.addHistoryTimestamp(historyDataToEdit);
                } else {
                    localHistory.addHistoryTimestamp(
                            new LocalHistory.HistoryData(currentMedia.getConnector(), this.playMode, currentMedia.getId()));
                }
            }
        }
    }

    @NonNull
    private String buildSmallInformationSlug(@NonNull Media pMedia) {
        return !TextUtils.isEmpty(pMedia.getTeaser()) && !TextUtils.isEmpty(pMedia.getDescription())
                ? pMedia.getTeaser() + "\n\n" + pMedia.getDescription()
                : !TextUtils.isEmpty(pMedia.getTeaser()) ? pMedia.getTeaser()
                : !TextUtils.isEmpty(pMedia.getDescription()) ? pMedia.getDescription()
                : "";
    }

    /**
     * Restores controls and captions after a cast ad. castAdStarted hides them and shows the cast
     * ad hint, and the two calls are meant to be used as a pair.
     */
    private void castAdEnded() {
        final NexxLayout layout = this.variables.getLayout();

        this.variables.getTextTrackHandler().addCaptionButtons(true, this.getCurrentMedia());
        layout.show(0);
        layout.resetHintView(HintType.CAST);
    }

    private void castAdStarted() {
        final NexxLayout layout = this.variables.getLayout();

        layout.hide();
        layout.hideSubtitles();
        layout.setLayoutHintView(HintType.CAST, UserMessages.getInstance().getAdCast());
    }

    /**
     * Builds the return button data for switching back from a cast session to local play. A null
     * id changes nothing. An id with no matching media hides the button. Integer.parseInt throws
     * on a non-numeric id.
     */
    private void castSwapMediaPrepare(String pMediaId) {
        final PlayerLogic logic = this.variables.getLogic();
        if (null != pMediaId) {
            Media media = this.getMediaById(Integer.parseInt(pMediaId));
            if (null != media) {

                Media extrasMedia = null;
                final MediaResult extras = media.getContainerData();
                if (null != extras) {
                    extrasMedia = this.createMediaFromMediaResult(extras);
                }

                // Container data, when present, replaces the media itself, so the return points to
                // the container rather than the single item.
                if (null != extrasMedia) {
                    media = extrasMedia;
                }

                final GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
                // With no parent play mode, the current play mode is used. Cast time is in seconds
                // and is stored here in milliseconds, so 12.5 becomes 12500.
                this.castReturnButtonData.updateReturnData(
                        globalPlayerSettings.mediaSourceType,
                        null == this.parentPlayMode ? playMode : this.parentPlayMode,
                        media.getId(),
                        media.getGlobalId(),
                        media.getOriginRemoteReference(),
                        globalPlayerSettings.remoteMediaProvider,
                        this.currentMediaIndex,
                        (long) (this.castedTime * 1000.0F));
                castReturnButtonData.setShowReturnButton(true);
                castReturnButtonData.setSwapNormal(new RackLanguageClickAdapter(PlayerLogicStateMachine.this, logic, 5));
                castReturnButtonData.setSwapGlobal(new PaywallCallbackAdapter(PlayerLogicStateMachine.this, logic, 11));
                castReturnButtonData.setSwapRemote(new RackAlternativeClickAdapter(PlayerLogicStateMachine.this, logic, 2));

            } else {
                castReturnButtonData.setShowReturnButton(false);
                castReturnButtonData.prepare();
            }
        }
    }

    /**
     * Expects the form "<playmode>::<mediaId>". Any other number of "::"-separated parts is
     * ignored, and a null value does nothing.
     */
    private void castUpdateMedia(String pPlayMediaIds) {
        if (null != pPlayMediaIds) {
            final String[] ids = pPlayMediaIds.split("::");

            if (ids.length == 2) {
                this.playMode = Utils.getPlayMode(ids[0]);
                this.castSwap(ids[1], PlayedVia.revolver.name());
            }
        }
    }

    /**
     * Moves the current index to the media the cast receiver reports, then re-prepares the local
     * player for it. Ids not in the list are ignored. parseInt throws on a non-numeric asset.
     */
    private void castUpdatePlayPosition(String pAsset) {
        if (null != pAsset) {
            final Media media = this.getMediaById(Integer.parseInt(pAsset));

            if (media != null) {
                this.currentMediaIndex = this.mediaList.indexOf(media);
                ThumbUrl thumbnailUrl = this.getABTestThumbUrl(this.getCurrentMedia(), false, false);
                variables.getLayout().setIsCasting(variables.isCasting(), this.castDevice, checkThumbFilePath(variables.getPlayer().getContext(), thumbnailUrl.getThumbUrl()), thumbnailUrl.getDescription());

                // The player is released before prepare, so the previous media's resources are
                // freed before the new one loads.
                variables.getPlayer().release();
                variables.getPlayer().prepare(media, this.domainData, this.playMode);
            }
        }
    }

    /**
     * Maps the stream's ad mode to ad settings. Container data takes precedence over the media's
     * own stream data.
     */
    private void checkAdMode() {
        IAdvertisingManager adManager = variables.getAdManager();
        final Media mediaContent = this.getMediaContent();
        final MediaResult mediaResult = mediaContent.getContainerData();
        final MediaResult.StreamData streamData;

        if (mediaResult != null) {
            adManager.setContainer(true);
            streamData = mediaResult.getStreamdata();
        } else {
            adManager.setContainer(false);
            streamData = mediaContent.getOriginalResult().getStreamdata();
        }

        if (streamData != null) {
            // Ad mode -1 disables ads. Mode 1 enables them. Mode 2 keeps pre-rolls but turns off
            // mid-rolls and post-rolls. Any other value, or missing stream data, leaves the
            // previous ad settings unchanged.
            if (streamData.getAdMode() == -1) {
                this.adsDisabled = 1;
                adManager.disableAds(1);
            } else if (streamData.getAdMode() == 0) {
                // In mode 0, preview reporting always shows ads. Otherwise a non-empty pay reason
                // disables ads unless the ad fallback setting is on.
                if (variables.getReportingManager().isPreview) {
                    this.adsDisabled = 0;
                } else {
                    if (!this.payReason.isEmpty()) {
                        this.adsDisabled = variables.getGlobalPlayerSettings().adsSettings.adFallback ? 0 : 1;
                    } else {
                        this.adsDisabled = 0;
                    }
                }

                adManager.disableAds(this.adsDisabled);
            } else if (streamData.getAdMode() == 1) {
                this.adsDisabled = 0;
                adManager.disableAds(0);
            } else if (streamData.getAdMode() == 2) {
                this.adsDisabled = 0;
                adManager.disabledMidRolls(1);
                adManager.disabledPostRolls(1);
            }
        }
    }

}
