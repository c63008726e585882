/*
 * Puts a media player behind one public API. The constructor builds the player adapter, the
 * controller view, the player logic and the media and offline managers, registers a connectivity
 * receiver and wires these parts together; after that, nearly every public call is forwarded to
 * PlayerLogic, the API manager or the player adapter. Connectivity decides the data mode, which
 * setDataMode shares with logic, the model, the API manager and reporting. Connectivity also sets
 * a disableActions flag that makes the control and swap methods return early while the network is
 * lost. The activity lifecycle callbacks release and rebuild the underlying player, so the host
 * must forward them. Player and logic events reach app listeners on the main thread and are queued
 * until a first listener is added.
 */
package tv.calbeto.android.play;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import tv.calbeto.android.play.ads.AdvertisingManager;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.APIManagerProvider;
import tv.calbeto.android.play.control.PlaybackActionListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.exception.MediaCacheFileNotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.player_performance.PlayerPerformanceSystemProvider;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.offline.OfflineCallback;
import tv.calbeto.android.play.offline.OfflineMediaResult;
import tv.calbeto.android.play.offline.SingleDownloadListener;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;
import tv.calbeto.android.play.reporting.RootViewVisibilityState;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffService;
import tv.calbeto.android.play.system.NexxPlayModel;
import tv.calbeto.android.play.system.NexxPlayModelInterface;
import tv.calbeto.android.play.system.cache.service.CacheService;
import tv.calbeto.android.play.util.ConnectionStateCallback;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.NetworkUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Implements both the control interface and the notification interface, with one root view and one
 * window per instance. The constructor resets the global settings, the API manager provider, the
 * performance system and local history, so creating another instance resets those shared
 * singletons too.
 */
@SuppressWarnings("unused")
public class NexxPLAY implements INexxPLAY, NexxPLAYNotification {

  private final String TAG = "NexxPLAY";

  /**
   * Used for system services, receivers, services and resources; the network receiver is
   * unregistered from this same context in onActivityDestroyed.
   */
  private final Context context;
  /* init view-root */
  private ViewGroup root;
  private final APIManager apiManager;
  private final GlobalPlayerSettings globalPlayerSettings;
  /**
   * Held in a HashSet, so adding the same listener twice still delivers each event to it once.
   */
  private final Set<NexxPLAYNotification.Listener> notificationListeners;
  /**
   * Attached to the adapter only in onActivityResume and detached again in onStop, so adapter
   * state changes before the first resume do not pass through it.
   */
  private final PlayerListener playerListener;
  /**
   * Receives logic events and errors and reposts both to the main looper.
   */
  private final PlayerLogicListener playerLogicListener;
  /**
   * Holds events that arrived while no listener was registered; addPlaystateListener replays and
   * clears it.
   */
  private final List<NexxPLAYNotification.IPlayerEvent> eventsQueue;
  private final NexxPlayModelInterface playModel;
  private final ExoPlayerAdapter playerAdapter;
  /**
   * Most setters and controls delegate here; it is built from the model, adapter, media manager,
   * advertising manager and reporting manager created before it.
   */
  private final PlayerLogic logic;
  private final AdvertisingManager advertisingManager;
  private final LocalMediaManager localMediaManager;
  /**
   * Chosen once in the constructor: TV devices get the TV controller subclass, which the key and
   * buffering handling rely on.
   */
  private final VideoControllerView mediaController;

  /* init env */
  private NexxPLAYEnvironment env;

  /* init window for flags */
  private Window androidWindow;

  /**
   * Registered for connectivity broadcasts in the constructor and unregistered only in
   * onActivityDestroyed.
   */
  private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

  /**
   * Pushes the current connection type string into reporting; subscribed on resume, while onStop
   * disables the shared callback.
   */
  private final ConnectionStateCallback.ConnectionStateCallbackListener connectionStateCallbackListener;

  /*
   * keep the playmode value for setDataMode to know that we are on vod
   */
  private PlayMode playMode;
  /**
   * The mode that setDataMode actually applied, which can differ from the one requested;
   * swapToMediaItem and the network receiver read it.
   */
  private DataMode dataMode;

  /**
   * Must run after logic and playerAdapter exist. Root is assigned first because
   * installMediaController does nothing while root is null. The root must be a FrameLayout, or the
   * cast below throws ClassCastException.
   */
  private void setViewRoot(ViewGroup viewgroup) {
    root = viewgroup;
    logic.setRootView(root);

    // Add blur background to frame layout

    FrameLayout frameLayout = (FrameLayout) root;

    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ConstraintLayout blurView = (ConstraintLayout) layoutInflater.inflate(R.layout.player_view_blur_background, null);
    // The blur layer is added before the player view, so the FrameLayout draws the player on top
    // of it.
    frameLayout.addView(blurView);

    // Add PlayerView to frame layout
    PlayerView playerView = new PlayerView(context);
    // Wrap-content with centre gravity keeps the video at its own size, centred over the blur
    // layer.
    FrameLayout.LayoutParams layoutParamsPlayerView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParamsPlayerView.gravity = Gravity.CENTER;
    playerView.setLayoutParams(layoutParamsPlayerView);
    frameLayout.addView(playerView);

    // ADD TO PLAYER ADAPTER
    playerAdapter.setPlayerView(playerView);

    // Must follow the root assignment above; the controller then receives the player view and blur
    // layer that were just added.
    installMediaController();

    // ADD PlayerView TO CONTROLLER
    getMediaController().setVideoPlayer(playerView);

    // ADD BlurView TO Controller
    getMediaController().setVideoPlayerBackgroundLayout(blurView);

    // SET THE PLAYER VIEW FOR DISPLAY OBSEVER
    DisplayObserver.getInstance()
                   .setPlayerView(playerView);
  }

  /**
   * Logs and returns without changes when no root is set.
   */
  private void installMediaController() {
    if (root == null) {
      Utils.log(TAG, "root view not set");
      return;
    }

    // Every touch on the root is consumed: a press shows the controls and a release is reported as
    // a click.
    root.setOnTouchListener((v, motionEvent) -> handleMediaControllerTouch(v, motionEvent));

    getMediaController().setAnchorView(root);
  }

  /**
   * Stores the window that setAlwaysFullscreen, toggleFullScreen and the screen-on handling in
   * PlayerListener use later, so it must be set before any of those run.
   */
  private void setWindow(final Window activityWindow) {
    androidWindow = activityWindow;

    // Keep screen on.
    androidWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    final View rootView = androidWindow.getDecorView();

    rootView.setOnSystemUiVisibilityChangeListener(visibility -> Utils.log(TAG, "New height: " + rootView.getHeight()));

    // Window insets are forwarded to DisplayObserver for notch handling only on API 28 and above
    // on mobile devices; default inset handling still runs afterwards through onApplyWindowInsets.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && DeviceManager.getInstance()
                                                                       .isMobileDevice()) {
      rootView.setOnApplyWindowInsetsListener((v, insets) -> {

        DisplayObserver.getInstance()
                       .updateNotch(v, insets);

        return v.onApplyWindowInsets(insets);
      });
    }
  }

  /**
   * Reapplies every environment value to the API manager, logic and global settings. It runs on
   * each setEnvironment, and therefore also after updateEnvironment. The window from the
   * constructor must already be set, because always-fullscreen mode uses it.
   */
  private void setupPlayerEnvironment() {
    // application env
    String language = env.getLanguage();
    // An empty or null language falls back to the language code of the device locale, for example
    // de for a German locale.
    if (TextUtils.isEmpty(language)) {
      setLanguage(Locale.getDefault()
                        .getLanguage());
    } else {
      setLanguage(language);
    }
    setUserHash(env.getUserHash());
    setConsentString(env.getConsentString());
    setSSL(env.useSSL());

    if (env.isTrackingOptOuted()) {
      setUserIsTrackingOptOuted();
    }
    setShowCloseButtonOnFullscreen(env.isShowCloseButtonOnFullscreen());

    // The flag is stored globally even when it is false, but the system UI is changed only when it
    // is true.
    globalPlayerSettings.isAlwaysFullscreen = env.isAlwaysInFullscreen();
    if (env.isAlwaysInFullscreen()) {
      setAlwaysFullscreen();
    }
    setRespectViewSizeForAudioOnTV(env.isRespectViewSizeForAudio());

    setDeliveryPartner(env.getDeliveryPartner());
    setAffiliatePartner(env.getAffiliatePartner());

    // tracking
    setContextReference(env.getContextReference());
    setExternalUserReference(env.getExternalUserReference());
  }

  /**
   * Constructor for the NexxPLAY view.
   *
   * @param ctx    requires the application context
   * @param view   requires the root view into which the player will be added
   * @param window requires the window class to control cross player global features like awaking of the display
   */
  public NexxPLAY(final Context ctx, final ViewGroup view, final Window window) {

    // Initialised first because the TV and mobile checks further down depend on it.
    DeviceManager.getInstance()
                 .init(ctx);

    // Resets process-wide singletons so this instance starts without settings left by an earlier
    // player; onActivityDestroyed performs the same four resets.
    GlobalPlayerSettings.reset();
    APIManagerProvider.reset();
    PlayerPerformanceSystemProvider.reset();
    LocalHistory.reset();

    /* initialise member classes */
    globalPlayerSettings = GlobalPlayerSettings.getInstance();

    notificationListeners = new HashSet<>();
    playerListener = new PlayerListener();
    playerLogicListener = new PlayerLogicListener();
    eventsQueue = new ArrayList<>();

    final NexxPlayModel model = new NexxPlayModel();
    final ReportingManager reportingManager = ReportingManagerProvider.get(ctx);

    // Reporting reads the root view's visibility and alpha through this provider each time it
    // asks, not once at construction.
    reportingManager.setRootViewVisibilityStateProvider(() -> {
      return new RootViewVisibilityState(view.getVisibility(), view.getAlpha());
    });
    APIManager apiManager = APIManagerProvider.get(ctx.getApplicationContext());
    MediaManagerInterface media = new MediaManager(model, apiManager); // NEEDS apiManager!!

    context = ctx;

    // Subscribes to the connectivity broadcast that NetworkChangeReceiver handles.
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    // From Android 13 on, the not-exported flag is passed explicitly, so the receiver is not
    // exported to other apps.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(networkChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(networkChangeReceiver, intentFilter);
    }

    LocalHistory.init(ctx);

    InternalUtils.setAppContext(ctx);

    this.apiManager = apiManager;

    advertisingManager = new AdvertisingManager(context);

    // Dimension changes reported by DisplayObserver pick the micro, mini or normal view style
    // through checkViewDimensions.
    DisplayObserver.getInstance()
                   .init();
    DisplayObserver.getInstance()
                   .addViewDimensionsChangeListener(p -> checkViewDimensions(p));

    if (DeviceManager.getInstance()
                     .isTV()) {
      mediaController = new NexxTVControllerView(context);
    } else {
      mediaController = new VideoControllerView(context);
    }

    // The controller's force-toggle callback only shows the controls; it does not touch the system
    // UI.
    mediaController.setForceToggleFullScreen(() -> showControls());

    playerAdapter = new ExoPlayerAdapter(context, mediaController);

    playModel = model;
    playModel.setContext(context);

    // Each model error reaches logic with the offline user message as its text, the raw error as
    // its detail and a RuntimeException wrapping that detail.
    NexxPlayModelInterface.ErrorListener errorListener = new NexxPlayModelInterface.ErrorListener() {
      @Override
      public void onError(String error) {
        // ensure we are on the main/UI thread
        new Handler(ctx.getMainLooper()).post(() -> logic.onError(UserMessages.getInstance().getOfflineMessage(), error, new RuntimeException(error)));
      }
    };

    playModel.setErrorHandler(errorListener);

    logic = new PlayerLogic(playModel, playerAdapter, media, advertisingManager, reportingManager);
    logic.addListener(playerLogicListener);

    connectionStateCallbackListener = (connectionState) -> reportingManager.setConnectionType(connectionState.toString());

    // A single LocalMediaManager is shared by the media manager, the adapter, logic and the API
    // manager.
    localMediaManager = new LocalMediaManager(context, apiManager);
    // The media manager gets its download listeners through this provider, and each call also
    // emits a downloadstarted event.
    media.setMediaDownloadListenerProvider((mediaID, externalReference) -> startDownloadAndCreateListener(mediaID, externalReference));
    media.setLocalMediaManager(localMediaManager);
    playerAdapter.setLocalMediaManager(localMediaManager);
    logic.setLocalMediaManager(localMediaManager);
    apiManager.setLocalMediaManager(localMediaManager);

    /* set default offline/online settings, depends on Android phone system network state */
    DataMode dataMode = checkConnectivityStatus(context);
    // This runs while playMode is still null, so setDataMode keeps what connectivity allows:
    // OFFLINE without a connection, otherwise API from the initial oldDataMode.
    setDataMode(dataMode);

    /* initialize things which are working even if there is no media */
    setViewRoot(view);
    // The window is set last; setAlwaysFullscreen and the state listener depend on it.
    setWindow(window);

    // global error handler for asynchronous errors
    RxJavaPlugins.setErrorHandler(throwable -> reportInitError(throwable));
  }

  /**
   * A status of 0 from NetworkUtils means no connection and yields OFFLINE. Any other status
   * returns the last non-offline mode kept in oldDataMode, or API if that is null. Example: after
   * setDataMode(STATIC) on a connected device, this returns STATIC.
   */
  private DataMode checkConnectivityStatus(Context context) {
    int status = NetworkUtils.getConnectivityStatus(context);
    Utils.log(TAG, "NetworkChangeReceiver: " + status);

    if (status == 0) {
      return DataMode.OFFLINE;
    } else {
      if (oldDataMode != null) {
        return oldDataMode;
      } else {
        return DataMode.API;
      }
    }
  }

  /**
   * Chooses the style from the height in pixels, which is the second value of the pair, compared
   * against two dimension resources, with micro checked first. A height up to micro_player_height
   * gives MICRO, up to mini_player_height gives MINI, and zero or anything larger gives NORMAL.
   * Example: with limits of 100 px and 200 px, a 150 px view becomes MINI.
   */
  private void checkViewDimensions(Pair<Integer, Integer> viewDimensions) {
    if (viewDimensions.second > 0 && viewDimensions.second <= context.getResources()
                                                                     .getDimension(R.dimen.micro_player_height)) {
      logic.setPlayerViewStyle(PlayerViewStyle.MICRO);
    } else if (viewDimensions.second > 0 && viewDimensions.second <= context.getResources()
                                                                            .getDimension(R.dimen.mini_player_height)) {
      logic.setPlayerViewStyle(PlayerViewStyle.MINI);
    } else {
      logic.setPlayerViewStyle(PlayerViewStyle.NORMAL);
    }
  }

  private VideoControllerView getMediaController() {
    return mediaController;
  }

  /**
   * Stores env, hands it to logic and reapplies all derived settings; until this has been called,
   * startDownloadLocalMedia only emits a downloaderror event.
   */
  @Override
  public void setEnvironment(final NexxPLAYEnvironment environment) {
    this.env = environment;
    logic.setEnvironment(this.env);
    setupPlayerEnvironment();
  }

  /* lets the app developer choose between http (SLL = False) or https (SSL = True)  
   * for network communication streaming urls and api urls */
  public void setSSL(final boolean SSL) {
    // The same flag is kept in three places: logic, the API manager and the global network
    // settings.
    logic.setSSL(SSL);
    apiManager.setUseSSL(SSL);
    GlobalPlayerSettings.getInstance().networkSettings.useSSL = SSL;
  }

  /**
   * Stored globally and passed to the advertising manager; updateConfiguration also reaches this
   * method.
   */
  public void setWebURLRepresentation(final String webURLRepresentation) {
    GlobalPlayerSettings.getInstance().webURLRepresentation = webURLRepresentation;
    advertisingManager.setWebURLRepresentation(webURLRepresentation);
  }

  /**
   * Sets the explicit language used for the API requests.
   *
   * @param language A string defining the language in compliance with RFC 3066. Typically a ISO 639-1 code.
   */
  private void setLanguage(final String language) {
    apiManager.setExplicitLanguage(language);
  }

  private void setUserHash(final String userHash) {
    apiManager.setUserHash(userHash);
  }

  public void setEnableAutoResume(int setEnableAutoResume) {
    logic.setEnableAutoResume(setEnableAutoResume);
  }

  public void setUseContainerMetadata(int setUseContainerMetadata) {
    logic.setUseContainerMetadata(setUseContainerMetadata);
  }

  public void setEnableInteractions(int setEnableInteractions) {
    logic.setEnableInteractions(setEnableInteractions);
  }

  public void setOverrideEnableStartScreenTitle(int setEnableStartScreenTitle) {
    logic.setOverrideEnableStartScreenTitle(setEnableStartScreenTitle);
  }

  public void setPodcastURL(String url) {
    logic.setPodcastURL(url);
  }

  public void setApplySafeAreaPadding(int setApplySafeAreaPadding) {
    logic.setApplySafeAreaPadding(setApplySafeAreaPadding);
  }

  public void setRespectAutoPlayDataSaver(int setRespectAutoPlayDataSaver) {
    logic.setRespectAutoPlayDataSaver(setRespectAutoPlayDataSaver);
  }

  public void setContentIDTemplate(String contentIDTemplate) {
    logic.setContentIDTemplate(contentIDTemplate);
  }

  public void setContentURITemplate(String contentURITemplate) {
    logic.setContentURITemplate(contentURITemplate);
  }

  public void setABTestVersion(int abTestVersion) {
    logic.setABTestVersion(abTestVersion);
  }

  public void setSeekbarColor(String seekbarColor) {
    logic.setSeekbarColor(seekbarColor);
  }

  private void setContextReference(String contextReference) {
    apiManager.setContextReference(contextReference);
  }

  public void setStreamingFilter(String ocapi) {
    logic.setStreamingFilter(ocapi);
  }

  public void setStreamingFilterDataSaver(String filter) {
    logic.setStreamingFilterDataSaver(filter);
  }

  public void setLoadCustomAttributes(int boolean_option) { // 0 / 1
    apiManager.setLoadCustomAttributes(boolean_option);
  }

  public void setEnableSystemMedia(String enableSystemMedia) {
    playerAdapter.setEnableSystemMedia(enableSystemMedia);
  }

  private void setExternalUserReference(String externalUserReference) {
    apiManager.setExternalUserReference(externalUserReference);
  }

  private void setDeliveryPartner(int partner_id) {
    apiManager.setDeliveryPartner(partner_id);
  }

  private void setAffiliatePartner(int partner_id) {
    apiManager.setAffiliatePartner(partner_id);
  }

  /**
   * Only ever sets the global flag; nothing in this class clears it.
   */
  public void setFlutter() {
    globalPlayerSettings.isFlutter = true;
  }

  private void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen) {
    logic.setShowCloseButtonOnFullscreen(showCloseButtonOnFullscreen);
  }

  /**
   * Consent goes to both logic and the advertising manager.
   */
  private void setConsentString(String consentString) {
    logic.setConsentString(consentString);
    advertisingManager.setConsentString(consentString);
  }

  private void setUserIsTrackingOptOuted() {
    logic.setUserIsTrackingOptOuted();
  }

  /**
   * ORs hide-navigation, fullscreen and immersive-sticky into the current system UI flags, so
   * repeated calls leave all three set; setWindow must have run first.
   */
  private void setAlwaysFullscreen() {
    int uiOptions = androidWindow.getDecorView()
                                 .getSystemUiVisibility();

    // Hide the nav bar and status bar
    uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    androidWindow.getDecorView()
                 .setSystemUiVisibility(uiOptions);

    logic.setAlwaysFullscreen();
  }

  /**
   * Flips each of the three flags with XOR instead of setting them. From a state where all three
   * are cleared, one call hides both bars and a second call shows them again. PlayerListener calls
   * this on every full-screen request, whichever direction is requested.
   */
  public void toggleFullScreen() {
    int uiOptions = androidWindow.getDecorView()
                                 .getSystemUiVisibility();

    // Hide the nav bar and status bar
    uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
    uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    androidWindow.getDecorView()
                 .setSystemUiVisibility(uiOptions);

  }

  @Override
  public void updateEnvironment(final String param, final Object value) {
    // Updates to domain, session ID, always-fullscreen and language are ignored. Any other key
    // updates env and then reruns setEnvironment, which reapplies every setting. env is
    // dereferenced here, so setEnvironment must have been called first.
    if (!param.equals("domain") && !param.equals("sessionID") && !param.equals("alwaysInFullscreen") && !param.equals("language")) {
      env.updateValue(param, value);
      setEnvironment(env);
    }
  }

  /**
   * Only TV devices pass keys to the controller; on other devices false is returned, so the caller
   * keeps handling the key.
   */
  @Override
  public boolean dispatchKeyEvent(final KeyEvent keyEvent) {

    // Check if device is tv
    if (DeviceManager.getInstance()
                     .isTV()) {
      return mediaController.onKeyEvent(keyEvent);
    }
    return false;
  }

  /* initialize / setup */
  @Override
  public void startPlay(final String playMode, final String mediaId, final NexxPLAYConfiguration configuration) {

    //starttime PlayerPerfomanceSystem
    PlayerPerformanceSystemProvider.get()
                                   .initInitTime();

    // The parsed mode is stored and pushed to logic before the configuration is applied to this
    // instance.
    this.playMode = Utils.getPlayMode(playMode);
    logic.setPlayMode(this.playMode);
    configuration.setupPlayer(this);

      /* disable pre- and post-roll for audio files */
    boolean isAudio = false;
    // Audio modes (audio, audiolist, audioalbum, radio) call disableAds(1) after the configuration
    // has run, which blanks any ad URLs the configuration set.
    if (this.playMode.equals(PlayMode.audio) || this.playMode.equals(PlayMode.audiolist) || this.playMode.equals(PlayMode.audioalbum) || this.playMode.equals(PlayMode.radio)) {
      isAudio = true;
      disableAds(1);
    }

    //set is audio to reporting manager
    apiManager.getReportingManager().isAudio = isAudio;

    Utils.log(TAG, "Calling startPlay(playmode=" + this.playMode.name() + ", mediaID=" + mediaId);
    // Logic receives the raw mode string, not the parsed enum.
    logic.startPlay(playMode, mediaId, configuration);
  }

  @Override
  public void startPlayWithGlobalID(String global_id, NexxPLAYConfiguration configuration) {
    //starttime PlayerPerfomanceSystem
    PlayerPerformanceSystemProvider.get()
                                   .initInitTime();

    // Unlike startPlay, this leaves playMode, the data mode and the ad settings untouched; it only
    // starts the init timer and applies the configuration.
    configuration.setupPlayer(this);
    logic.startPlayWithGlobalID(global_id, configuration);
  }

  @Override
  public void startPlayWithRemoteMedia(String playMode, String global_id, String remoteMediaProvider, NexxPLAYConfiguration configuration) {
    //starttime PlayerPerfomanceSystem
    PlayerPerformanceSystemProvider.get()
                                   .initInitTime();

    this.playMode = Utils.getPlayMode(playMode);
    logic.setPlayMode(this.playMode);
    configuration.setupPlayer(this);

      /* if remote play is in startPlay, dataMode must be set to API! */
    setDataMode(DataMode.API);
    boolean isAudio = false;

    if (this.playMode.equals(PlayMode.audio) || this.playMode.equals(PlayMode.audiolist) || this.playMode.equals(PlayMode.audioalbum) || this.playMode.equals(PlayMode.radio)) {
      /* disable pre- and post-roll for audio files */
      isAudio = true;
      disableAds(1);
    }
    // The provider is stored globally for remote playback before logic starts.
    globalPlayerSettings.remoteMediaProvider = remoteMediaProvider;

    apiManager.getReportingManager().isAudio = isAudio;
    logic.startPlayWithRemoteMedia(playMode, global_id, remoteMediaProvider, configuration);
  }

  /**
   * Applies the same audio ad rule as startPlay, but changes neither playMode nor the data mode.
   */
  public void prepareMediaWithRemoteId(String remoteId, String remoteMediaProvider, PlayMode mode, String externalReference, String streamType) {
    boolean isAudio = false;
    if (mode.equals(PlayMode.audio) || mode.equals(PlayMode.audiolist) || mode.equals(PlayMode.audioalbum) || mode.equals(PlayMode.radio)) {
      /* disable pre- and post-roll for audio files */
      isAudio = true;
      disableAds(1);
    }

    apiManager.getReportingManager().isAudio = isAudio;
    logic.prepareMediaWithRemoteId(remoteId, remoteMediaProvider, mode, externalReference, streamType);
  }

    /* control functions */

  /* changing media in a playlist-order (e.g. 3rd media)*/

  /**
   * This method loads the provided player position.
   * <p>
   * Note that this is addressed using positions based on a 0 - (n-1) index like in arrays.
   */
  @Override
  public void swapToPosition(int position) {
    // Returns early while NetworkChangeReceiver has disabled actions; the other control and swap
    // methods follow the same rule.
    if (disableActions) {
      return;
    }

    logic.swapToPosition(position);
  }

  /**
   * Swaps the actually playing media item against another one.
   */
  @Override
  public void swapToMediaItem(String mediaItemId, String playermode, int mediaItemIndex, double offset, String externalReference, Boolean auto_start) {
    if (disableActions) {
      return;
    }
    // The mode is stored before setDataMode, which reads playMode to decide whether the data mode
    // may stay or must become API.
    this.playMode = Utils.getPlayMode(playermode);
    // Keeps the current data mode, or API if none has been set yet; connectivity can still force
    // OFFLINE inside setDataMode.
    DataMode dataMode = this.dataMode != null ? this.dataMode : DataMode.API;
    setDataMode(dataMode);
    // A negative index or offset is made positive, so index -2 and offset -15.5 become 2 and 15.5.
    logic.swapToMediaItem(mediaItemId, playermode, Math.abs(mediaItemIndex), Math.abs(offset), externalReference, auto_start);
  }

  @Override
  public void swapToMediaItem(String mediaItemId, String playermode, int mediaItemIndex, double offset) {
    // Short form with an empty external reference and no autostart.
    swapToMediaItem(mediaItemId, playermode, mediaItemIndex, offset, "", false);
  }

  @Override
  public void swapToGlobalID(String global_id, int mediaItemIndex, double offset, String playermode, Boolean auto_start) {
    if (disableActions) {
      return;
    }

    // Only the index is made positive here; the offset is passed on unchanged.
    logic.swapToGlobalID(global_id, Math.abs(mediaItemIndex), offset, playermode, auto_start);
  }

  @Override
  public void swapToGlobalID(String global_id, int mediaItemIndex, double offset) {
    swapToGlobalID(global_id, mediaItemIndex, offset, "", false);
  }

  @Override
  public void swapToRemoteMedia(String global_id, String playermode, String remoteMediaProvider, double offset, String externalReference, Boolean auto_start) {
    if (disableActions) {
      return;
    }
    // The provider is stored globally before switching to API mode.
    globalPlayerSettings.remoteMediaProvider = remoteMediaProvider;
      /* if remote play is in swapToRemoteMedia, dataMode must be set to API! */
    setDataMode(DataMode.API);
    logic.swapToRemoteMedia(global_id, playermode, remoteMediaProvider, offset, externalReference, auto_start);
  }

  @Override
  public void swapToRemoteMedia(String global_id, String playermode, String remoteMediaProvider, double offset) {
    swapToRemoteMedia(global_id, playermode, remoteMediaProvider, offset, "", false);
  }

  /**
   * Mode 1 also overrides the preroll, postroll, midroll and bumper URLs with empty strings; other
   * modes only reach logic.
   */
  public void disableAds(int mode) {
    logic.disableAds(mode);

    if (mode == 1) {
      overridePreroll("");
      overridePostroll("");
      overrideMidroll("");

      overrideAdBumper("");
    }
  }

  public void disabledPreRolls(int mode) {
    logic.disabledPreRolls(mode);
  }

  public void disabledPostRolls(int mode) {
    logic.disabledPostRolls(mode);
  }

  public void disabledMidRolls(int mode) {
    logic.disabledMidRolls(mode);
  }

  public void overridePreroll(String prerollUrl) {
    logic.overridePreroll(prerollUrl);
  }

  public void overridePostroll(String postrollUrl) {
    logic.overridePostroll(postrollUrl);
  }

  public void overrideAdMediaTimeout(int timeout) {
    logic.overrideAdMediaTimeout(timeout);
  }

  public void overrideAdMinimalDistance(int adMinimalDistance) {
    logic.overrideAdMinimalDistance(adMinimalDistance);
  }

  public void overrideEnableDownloads(int overrideEnableDownloads) {
    logic.overrideEnableDownloads(overrideEnableDownloads);
  }

  public void overrideMidroll(String midrollUrl) {
    logic.overrideMidroll(midrollUrl);
  }

  public void overrideMidrollInterval(int midrollInterval) {
    logic.overrideMidrollInterval(midrollInterval);
  }

  public void overrideTitles(int titleType) {
    logic.overrideTitles(titleType);
  }

  public void setLoaderSkin(LoaderSkin loaderSkin) {
    logic.setLoaderSkin(loaderSkin);
  }

  /**
   * The colour goes to both logic and the player adapter.
   */
  public void overrideBackgroundColor(String backgroundColor) {
    logic.overrideBackgroundColor(backgroundColor);
    playerAdapter.overrideBackgroundColor(backgroundColor);
  }

  public void overrideImageScaleMode(String imageScaleMode) {
    logic.overrideImageScaleMode(imageScaleMode);
  }

  public void overrideBumperMode(int bumperMode) {
    logic.overrideBumperMode(bumperMode);
  }

  public void overrideAdBumper(String bumperAdUrl) {
    logic.overrideAdBumper(bumperAdUrl);
  }

  public void overrideMenu(MenuVisibilityMode menuVisibilityMode) {
    logic.overrideMenu(menuVisibilityMode);
  }

  public void overrideEnableSwipeToSkip(int enableSwipeToSkip) {
    logic.overrideEnableSwipeToSkip(enableSwipeToSkip);
  }

  public void overrideAutoPlay(AutoPlayMode autoPlayMode) {
    logic.overrideAutoPlay(autoPlayMode);
  }

  public void setStartDelay(float startDelay) {
    logic.setStartDelay(startDelay);
  }

  public void overrideAutoPlayNext(AutoPlayNextMode autoPlayNextMode) {
    logic.overrideAutoPlayNext(autoPlayNextMode);
  }

  public void overrideHidePrevNext(int hidePrevNext) {
    logic.overrideHidePrevNext(hidePrevNext);
  }

  public void overrideForcePrevNext(int forcePrevNext) {
    logic.overrideForcePrevNext(forcePrevNext);
  }

  public void overrideExitPlayMode(ExitPlayMode exitPlayMode) {
    logic.overrideExitPlayMode(exitPlayMode);
  }

  public void overrideEnableTrickPlay(int trickplayMode) {
    logic.overrideEnableTrickPlay(trickplayMode);
  }

  public void overrideEnableSeekingButtons(int enableSeekingButtons) {
    logic.overrideEnableSeekingButtons(enableSeekingButtons);
  }

  public void overrideEnableSidebar(int enableSidebar) {
    logic.overrideEnableSidebar(enableSidebar);
  }

  public void overrideEnableScenes(int scenesMode) {
    logic.overrideEnableScenes(scenesMode);
  }

  public void overrideEnableFullscreen(int overrideEnableFullscreen) {
    logic.overrideEnableFullscreen(overrideEnableFullscreen);
  }

  public void overrideInteractionsOnContainer(int interactionContainer) {
    logic.setInteractionsOnContainer(interactionContainer);
  }

  public void overrideDisableErrorExit(int overrideDisableErrorExit) {
    logic.overrideDisableErrorExit(overrideDisableErrorExit);
  }

  public void overrideEmitter(String emitter) {
    logic.overrideEmitter(emitter);
  }

  public void overrideWatermarkMode(int watermarkMode) {
    logic.overrideWatermarkMode(watermarkMode);
  }

  public void overrideAdProvider(String adProvider) {
    logic.overrideAdProvider(adProvider);
  }

  /**
   * The PiP, cast and existing-cast-session overrides are held by the logic's state machine, not
   * by logic itself.
   */
  public void overridePictureInPicture(int isPiPAllowed) {
    logic.getPlayerLogicStateMachine()
         .setOverrideAllowPiP(isPiPAllowed);
  }

  public void overrideChromecast(int isChromecastAllowed) {
    logic.getPlayerLogicStateMachine()
         .setOverrideAllowChromecast(isChromecastAllowed);
  }

  public void setPlayOnExistingCastSesion(int isPlayOnExistingCastAllowed) {
    logic.getPlayerLogicStateMachine()
         .setPlayOnExistingCastSesion(isPlayOnExistingCastAllowed);
  }

  public void overrideAudioSkin(AudioSkin audioSkin) {
    logic.overrideAudioSkin(audioSkin);
  }

  public void overrideAdBumperThreshold(int threshold) {
    logic.overrideAdBumperThreshold(threshold);
  }

  @Override
  public void mute() {
    if (disableActions) {
      return;
    }
    logic.mute();
  }

  @Override
  public void pause() {
    if (disableActions) {
      return;
    }
    logic.pause();
  }

  @Override
  public void play() {
    if (disableActions) {
      return;
    }
    logic.play();
  }

  @Override
  public void seekBy(float seconds) {
    if (disableActions) {
      return;
    }
    logic.seekBy(seconds);
  }

  @Override
  public void seekTo(float seconds) {
    if (disableActions) {
      return;
    }
    logic.seekTo(seconds);
  }

  @Override
  public void toggle() {
    if (disableActions) {
      return;
    }
    logic.toggle();
  }

  @Override
  public void unmute() {
    if (disableActions) {
      return;
    }
    logic.unmute();
  }

  @Override
  public void next() {
    if (disableActions) {
      return;
    }
    logic.next();
  }

  @Override
  public void previous() {
    if (disableActions) {
      return;
    }
    logic.previous();
  }

  /* getCurrentTime() measurements for in seconds, both floats */
  @Override
  public float getCurrentTime() {
    // A position of zero or more, in milliseconds, is converted to seconds, so 2500 becomes 2.5. A
    // negative value is returned unchanged, so -1 stays -1.
    if (playerAdapter.getCurrentPosition_ms() >= 0) {
      return (playerAdapter.getCurrentPosition_ms() / 1000.0f); //native player getCurrentTime() returns milliseconds
    } else {
      return playerAdapter.getCurrentPosition_ms();
    }
  }

  @Override
  public boolean isMuted() {
    return logic.isMuted();
  }

  @Override
  public boolean isPlaying() {
    // Asks the adapter directly rather than logic.
    return playerAdapter.isPlaying();
  }

  @Override
  public boolean isPlayingAd() {
    return logic.getPlayerLogicStateMachine()
                .isPlayingAd();
  }

  //new method for PiP mode
  @Override
  public boolean isInPiP() {
    return logic.getPlayerLogicStateMachine()
                .getVariables()
                .isPiPMode();
  }

  //new method for Casting mode
  @Override
  public boolean isCasting() {
    return logic.getPlayerLogicStateMachine()
                .getVariables()
                .isCasting();
  }

  /**
   * If available it returns a list of AudioTrack or null
   */
  @Override
  public AudioTrack[] getAudioTracks() {

    // A track array that is present but empty is also turned into null.
    if (logic.getPlayerLogicStateMachine() != null) {
      AudioTrack[] tracks = logic.getPlayerLogicStateMachine()
                                 .getAudioLanguages();
      if (tracks.length > 0) {
        return tracks;
      }
    }
    return null;
  }

  /**
   * If available it returns a list of ConnectedFile or null
   */
  @Override
  public ConnectedFile[] getConnectedFiles() {
    // The files come from the connected media of the original API result, and only when the
    // current media reports hasConnectedFiles.
    if (logic.getPlayerLogicStateMachine() != null && logic.getPlayerLogicStateMachine()
                                                           .getCurrentMedia() != null) {
      if (logic.getPlayerLogicStateMachine()
               .getCurrentMedia()
               .hasConnectedFiles()) {
        return logic.getPlayerLogicStateMachine()
                    .getCurrentMedia()
                    .getOriginalResult()
                    .getConnectedMedia()
                    .getFiles();
      }
    }
    return null;
  }

  /**
   * If available it returns a list of TextTrack or null
   */
  @Override
  public TextTrack[] getTextTracks() {
    if (logic.getPlayerLogicStateMachine() != null && logic.getPlayerLogicStateMachine()
                                                           .getCurrentMedia() != null) {
      TextTrack[] t;
      t = logic.getPlayerLogicStateMachine()
               .getCurrentMedia()
               .getTextTracks();
      // When the media itself has no text tracks, the player's tracks are used instead, each
      // converted to a TextTrack that holds only its language. If the player has none either, an
      // empty array is returned, not null.
      if (t.length == 0) {
        // fall back to the text tracks of the player
        List<ITextTrack> trackList = logic.getPlayerLogicStateMachine()
                                                     .getVariables()
                                                     .getPlayer()
                                                     .getTextTracks();

        // Copies the mapped tracks into an array through a list, keeping the player's order.
        java.util.Iterator<TextTrack> iter = trackList.stream().map(NexxPLAY::toTextTrack).iterator();

        ArrayList<TextTrack> list = new ArrayList<>();
        while (iter.hasNext()) {
          TextTrack j = iter.next();
          list.add(j);
        }
        TextTrack[] ntracks = new TextTrack[list.size()];
        ntracks = list.toArray(ntracks);
        t = ntracks;
      }
      return t;
    }
    return null;
  }

  /**
   * Only the language is carried over.
   */
  private static TextTrack toTextTrack(final ITextTrack iTextTrack) {
    return new TextTrack(iTextTrack.getLanguage());
  }

  @Override
  public void updateConfiguration(String option, Object value) {
    // Only these five keys are recognised. Null values and unknown keys are ignored, and a
    // non-string value is converted with String.valueOf.
    switch (option) {
      case "adPrerollURL":
        if (null != value) {
          overridePreroll(String.valueOf(value));
        }
        break;
      case "adMidrollURL":
        if (null != value) {
          overrideMidroll(String.valueOf(value));
        }
        break;
      case "adPostrollURL":
        if (null != value) {
          overridePostroll(String.valueOf(value));
        }
        break;
      case "adBumperURL":
        if (null != value) {
          overrideAdBumper(String.valueOf(value));
        }
        break;
      case "webURLRepresentation":
        if (null != value) {
          setWebURLRepresentation(String.valueOf(value));
        }
        break;
      default:
    }
  }

  @Override
  public void clearCache() {
    logic.clearCache();
  }

  /**
   * Numeric media IDs or external references of downloads in progress. A second start of the same
   * download is rejected until the first one finishes or fails.
   */
  private final List<String> mediaIdDownloadSequence = Collections.synchronizedList(new ArrayList<>());
  /**
   * The last data mode other than OFFLINE; NetworkChangeReceiver restores it when the connection
   * returns. It starts as API.
   */
  private DataMode oldDataMode = DataMode.API;
  /**
   * True while the network is lost outside offline playback; the playback controls and swaps
   * return early while it is set.
   */
  private boolean disableActions;

  /**
   * Serves as the media manager's listener provider. It emits a downloadstarted event with an
   * empty body and returns a listener that reports without a media ID, reference or stream type.
   */
  private SingleDownloadListener startDownloadAndCreateListener(final String mediaID, final String externalReference) {

    final HashMap<String, Object> body = new HashMap<>();

    playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloadstarted, body), null, null, null));

    return createMediaDownloadListener(null, null, null);
  }

  /**
   * Adds only the non-null values to the event body in place and returns the same event. For a
   * stream type, playerMode gets the parsed mode name and streamtype gets the name after
   * InternalUtils.overridePlayMode.
   */
  private NexxPLAYNotification.IPlayerEvent updateLocalMediaEvent(final NexxPLAYNotification.IPlayerEvent playerEvent, final String mediaID, final String externalReference,
                                                                  final String streamType) {
    if (mediaID != null) {
      playerEvent.getBody()
                 .put("mediaID", mediaID);
    }
    if (externalReference != null) {
      playerEvent.getBody()
                 .put("externalReference", externalReference);
    }
    if (streamType != null) {
      playerEvent.getBody()
                 .put("playerMode", Utils.getPlayMode(streamType)
                                         .name());

      playerEvent.getBody()
                 .put("streamtype", InternalUtils.overridePlayMode(Utils.getPlayMode(streamType))
                                                 .name());
    }

    return playerEvent;
  }

  /**
   * Turns download callbacks into player events that carry the given IDs. Done and fail remove the
   * ID from the in-progress list, so the same media can be started again.
   */
  private SingleDownloadListener createMediaDownloadListener(final String mediaID, final String externalReference, final String streamType) {
    return new SingleDownloadListener() {
      @Override
      public void onDone() {
        removeFromMediaIdDownloadSequence(mediaID, externalReference);

        playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloadready, new HashMap<>()), mediaID, externalReference, streamType));
      }

      @Override
      public void onProgress(final float percent) {
        playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloadprogress, new HashMap<String, Object>() {
          {
            // Progress arrives as a percentage and is reported as a fraction, so 45 becomes 0.45.
            put("progress", percent / 100);
          }
        }), mediaID, externalReference, streamType));
      }

      @Override
      public void onFail(final String failureReason) {
        removeFromMediaIdDownloadSequence(mediaID, externalReference);

        playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloaderror, new HashMap<String, Object>() {
          {
            put("reason", failureReason);
          }
        }), mediaID, externalReference, streamType));
      }
    };
  }

  /**
   * A real media ID takes precedence. The placeholder 0 falls back to a non-empty external
   * reference, and if both are missing nothing is recorded. Example: media ID 0 with reference abc
   * records abc.
   */
  private void addToMediaIdDownloadSequence(final String mediaID, final String externalReference) {
    if (mediaID != null && !mediaID.equals("0")) {
      mediaIdDownloadSequence.add(mediaID);
    } else {
      if (!TextUtils.isEmpty(externalReference)) {
        mediaIdDownloadSequence.add(externalReference);
      }
    }
  }

  /**
   * Removes both keys; removing one that is not in the list changes nothing.
   */
  private void removeFromMediaIdDownloadSequence(final String mediaID, final String externalReference) {
    if (mediaID != null) {
      mediaIdDownloadSequence.remove(mediaID);
    }
    if (externalReference != null) {
      mediaIdDownloadSequence.remove(externalReference);
    }
  }

  @Override
  public void startDownloadLocalMedia(final String mediaId, String streamType, final String provider) {

    // let's try to find out if we have an externalReference string passed in
    String mid = "0";
    String eid = "";
    // A value that parses as an int is a media ID, and the reference stays empty. Anything else is
    // treated as an external reference with media ID 0, including numbers too large for an int
    // such as 3000000000. In both cases, a download already in progress for the same value returns
    // immediately.
    try {
      Integer.parseInt(mediaId);
      if (mediaIdDownloadSequence.contains(mediaId)) {
        return;
      }
      mid = mediaId;
    } catch (Exception e) {
      if (mediaIdDownloadSequence.contains(mediaId)) {
        return;
      }
      eid = mediaId;
    }

    // Without an environment there is no domain or user, so a downloaderror event with the reason
    // is sent instead.
    if (env == null) {
      removeFromMediaIdDownloadSequence(mid, eid);

      playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloaderror, new HashMap<String, Object>() {
        {
          put("reason", "setEnvironment(NexxPLAYEnvironment env) required.");
        }
      }), mid, eid, streamType));

      return;
    }

    // Recorded before the asynchronous init, so a repeated call in the meantime is rejected.
    addToMediaIdDownloadSequence(mid, eid);

    final String finalMediaId = mid;
    final String finalEid = eid;
    // The domain ID is parsed as an int, so it must be numeric text. The download starts only
    // after the manager has been initialised for this domain and user.
    localMediaManager.initForDomainAndUser(Integer.parseInt(env.getDomainID()), env.getUserHash(), new OfflineCallback() {

      @Override
      public void onSuccess() {

        playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloadstarted, new HashMap<>()), finalMediaId, finalEid, streamType));
        // The manager receives the original mediaId string, not the split ID.
        localMediaManager.startDownloadLocalMedia(mediaId, Utils.getStreamType(streamType), provider, createMediaDownloadListener(finalMediaId, finalEid, streamType));
      }

      @Override
      public void onFail() {
        // A failed init frees the ID so the download can be retried.
        removeFromMediaIdDownloadSequence(finalMediaId, finalEid);

        playerLogicListener.onPlayerEvent(updateLocalMediaEvent(logic.createPlayerEvent(Event.downloaderror, new HashMap<String, Object>() {
          {
            put("reason", "initForDomainAndUser onFail");
          }
        }), finalMediaId, finalEid, streamType));
      }
    });
  }

  @Override
  public boolean hasDownloadOfLocalMedia(String mediaId, String streamType, String provider) {
    return localMediaManager.hasDownloadOfLocalMedia(mediaId, Utils.getStreamType(streamType), provider);
  }

  @Override
  public CurrentPlaybackState getCurrentPlaybackState() {
    return logic.getCurrentPlaybackState();
  }

  private void setRespectViewSizeForAudioOnTV(boolean enable) {
    globalPlayerSettings.respectViewSizeForAudioOnTV = enable;
  }

  @Override
  public void onUserLeaveHint() {
    logic.getPlayerLogicStateMachine()
         .enterPipMode(false);
  }

  /**
   * Copies the system PiP state into the state machine; onStop and onActivityResume read it back.
   */
  @Override
  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    logic.getPlayerLogicStateMachine()
         .setPiPMode(isInPictureInPictureMode);
  }

  /**
   * A stop releases a non-audio player even while in PiP (see onStop).
   */
  @Override
  public void onActivityStop() {
    Utils.log(TAG, "onActivityStop");
    onStop(true);
  }

  /**
   * A pause keeps the player running while in PiP.
   */
  @Override
  public void onActivityPause() {
    Utils.log(TAG, "onActivityPause");
    onStop(false);
  }

  /**
   * The player is released only if it is not an audio player, and then only when PiP is off or the
   * activity is stopping; audio players keep running. The position is saved on release, and
   * resuming records that a release happened. The connection callback is disabled in every case.
   */
  private void onStop(boolean activityStop) {
    //Check if player is audio player, of if pip mode is active.
    if (!playerAdapter.isAudioPlayer() && (!logic.getPlayerLogicStateMachine()
                                                 .getVariables()
                                                 .isPiPMode() || activityStop)) {
      logic.onPause();
      // The listener is detached before the release, so state changes during the teardown are not
      // delivered to app listeners.
      playerAdapter.removeListener(playerListener);
      playerAdapter.releasePlayerSavePosition();
      playerAdapter.disable();
      resuming = true;
    }
    // True only when the activity is paused, not stopped, while in PiP.
    logic.setResumeFromPiP(logic.getPlayerLogicStateMachine()
                                .getVariables()
                                .isPiPMode() && !activityStop);
    unregisterConnectionStateCallback();
  }

  /**
   * Re-enables the adapter and reattaches playerListener on every resume, including the first one
   * after construction.
   */
  @Override
  public void onActivityResume() {
    Utils.log(TAG, "onActivityResume");
    this.playerAdapter.enable();
    this.playerAdapter.addListener(playerListener);

    // Later resumes with no ad playing only clear a leftover PiP flag. The first resume (once
    // still false), or any resume during an ad, takes the else branch, which sets once.
    if (!isPlayingAd() && once) {
      //Check if player is in pip mode
      if (logic.getPlayerLogicStateMachine()
               .getVariables()
               .isPiPMode()) {
        //disable PiPMode in logic
        logic.getPlayerLogicStateMachine()
             .setPiPMode(false);
      }
    } else {
      once = true;
      // Non-audio players continue from the position saved in onStop.
      playerAdapter.setUsePreviousPosition(!playerAdapter.isAudioPlayer());

      // True when the adapter is not playing, the state machine needs the click workaround and no
      // player preparation is pending.
      final boolean notPlayingAdAfterReturn = !playerAdapter.isPlaying() && NexxPLAY.this.logic.getPlayerLogicStateMachine().needsClickImaWorkAround && !NexxPLAY.this.logic.getPlayerLogicStateMachine()
                                                                                                                                                                          .getVariables()
                                                                                                                                                                          .getNeedsPreparePlayer();

      // Taken together, these conditions re-prepare the player only when: actions are enabled, the
      // flag above is false, the adapter's isPlaying field is set, onStop released the player, and
      // isImaPlaying is false.
      if (!notPlayingAdAfterReturn || disableActions) {
        if (playerAdapter.isPlaying) {
          if (resuming && !NexxPLAY.this.logic.getPlayerLogicStateMachine()
                                              .isImaPlaying() && !disableActions) {
            playerAdapter.preparePlayer();
          }
        }
      }
    }
    // Cleared after use, so the next resume re-prepares only after another release.
    resuming = false;
    logic.onResume();
    logic.onForeground();
    // Each service is started only if it is not already running.
    startServiceIfItsNotRunning(CacheService.class);
    startServiceIfItsNotRunning(ScreenOnOffService.class);

    // Paired with unregisterConnectionStateCallback in onStop.
    registerConnectionStateCallback();
  }

  @Override
  public void onActivityDestroyed() {
    Utils.log(TAG, "onActivityDestroyed");

    //check if player is in pip mode
    if (logic.getPlayerLogicStateMachine()
             .getVariables()
             .isPiPMode() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
      // While in PiP, on Android versions below 7.0 or from 8.0 on, destruction is skipped
      // completely: the player, receiver and singletons stay alive.
      return;
    }
    // Releases the player and media session, unregisters the receiver and resets the same
    // singletons that the constructor resets. The receiver is registered only in the constructor.
    logic.onActivityDestroyed();
    playerAdapter.releasePlayer();
    playerAdapter.releaseMediaSession();

    context.unregisterReceiver(networkChangeReceiver);

    GlobalPlayerSettings.reset();
    APIManagerProvider.reset();
    PlayerPerformanceSystemProvider.reset();
    LocalHistory.reset();

    DisplayObserver.getInstance()
                   .clear();
  }

  /**
   * False until the first onActivityResume, which takes the preparing branch and sets it.
   */
  private boolean once;

  /**
   * Set by onStop when the player was released; onActivityResume reads it and then clears it.
   */
  private boolean resuming = false;

  /**
   * Compares the class name with each entry returned by getRunningServices.
   */
  private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName()
                      .equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Starts the service with a plain intent only when no running service has this class name.
   */
  private void startServiceIfItsNotRunning(Class<?> serviceClass) {

    boolean isServiceRunning = isMyServiceRunning(serviceClass);
    if (!isServiceRunning) {
      context.startService(new Intent(context, serviceClass));
    }
  }

  /**
   * Handles connectivity broadcasts; a status of 0 from NetworkUtils counts as no connection.
   */
  public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context1, final Intent intent) {

      int status = NetworkUtils.getConnectivityStatus(context1);
      Utils.log(TAG, "NetworkChangeReceiver: " + status);

      if (status == 0) {

        //need to check if offline mode
        final boolean inOfflineMode = playerAdapter.isOfflinePlayback();
        // During offline playback, a loss of connection changes only the data mode, and the
        // controls stay enabled.
        if (!inOfflineMode) {
          logic.handleLoseConnectionUI(true);
          if (isPlaying() && !getMediaController().isStartScreenActive() && !getMediaController().isSmallInformationPartViewActive()) {
            // Playback is paused before disableActions(true), because pause() returns early once
            // actions are disabled. It is not paused while the start screen or the small
            // information view is showing.
            pause();
          }

          // When player is in PIP MODE, put the activity in the background
          if (isInPiP()) {
            // While in PiP, the activity's task is moved to the background.
            InternalUtils.getActivity(context1)
                         .moveTaskToBack(false);
          }

          disableActions(true);
        }
        // The data mode switches to OFFLINE in both cases; oldDataMode keeps the previous mode.
        setDataMode(DataMode.OFFLINE);
      } else {
        logic.handleLoseConnectionUI(false);
        // Actions are re-enabled before the play() call below, which would otherwise return early.
        disableActions(false);

        // Playback resumes only if the player was offline, no start, error or small information
        // view is showing, and logic has media.
        if (dataMode == DataMode.OFFLINE && !getMediaController().isStartScreenActive() && !getMediaController().isErrorScreenActive() && !getMediaController().isSmallInformationPartViewActive() &&
            logic.existMedia()) {
          play();
        }
        // Restores the last non-offline mode remembered before the loss.
        if (oldDataMode != null) {
          setDataMode(oldDataMode);
        }
      }
    }
  }

  /**
   * No connectivity forces OFFLINE, whatever was requested; any non-offline request is remembered
   * in oldDataMode. The play modes audio, video, live, radio and scene, or no mode yet, keep the
   * resulting mode, and every other mode gets API. Example: in mode audiolist, setDataMode(STATIC)
   * stores STATIC in oldDataMode but applies API.
   */
  public void setDataMode(DataMode dm) {

    DataMode currentDataMode = checkConnectivityStatus(context);
    if (currentDataMode == DataMode.OFFLINE) {
      dm = DataMode.OFFLINE;
    }
    if (dm != DataMode.OFFLINE) {
      oldDataMode = dm;
    }

    if (playMode != null && (playMode == PlayMode.audio || playMode == PlayMode.video || playMode == PlayMode.live || playMode == PlayMode.radio || playMode == PlayMode.scene)) {
      this.dataMode = dm;
    } else {
      if (playMode == null) {
        this.dataMode = dm;
      } else {
        this.dataMode = DataMode.API;
      }
    }

    // The chosen mode goes to logic, the model and the API manager; the API manager's static flag
    // is set only for STATIC.
    logic.setDataMode(this.dataMode, PlaybackActionListener.ACTION_FIRST);
    playModel.setDataMode(this.dataMode);

    apiManager.setStaticDataMode(this.dataMode == DataMode.STATIC);
    // Reporting gets the lower-case mode name, and isOnline is 0 only for OFFLINE, otherwise 1.
    apiManager.getReportingManager().datamode = this.dataMode.name().toLowerCase();
    apiManager.getReportingManager().isOnline = this.dataMode == DataMode.OFFLINE ? 0 : 1;
    // Stored reports are sent only when dm, after the connectivity override above, is not OFFLINE.
    if (dm != DataMode.OFFLINE) {
      apiManager.getReportingManager().sendPreviousReportings();
    }
  }

  @Override
  public void clearLocalMedia(String streamType) {
    // A null stream type is passed on as null instead of being parsed.
    localMediaManager.clearLocalMedia(streamType != null ? Utils.getStreamType(streamType) : null);
  }

  @Override
  public List<OfflineMediaResult> listLocalMedia(String streamType) {
    return localMediaManager.getOfflineMediaResultList(Utils.getStreamType(streamType));
  }

  @Override
  public void removeLocalMedia(String mediaId, String streamType, String provider) {
    localMediaManager.removeLocalMedia(mediaId, Utils.getStreamType(streamType), provider);
  }

  @Override
  public long diskSpaceUsedForLocalMedia() {
    return localMediaManager.diskSpaceUsedForLocalMedia();
  }

  @Override
  public MediaData getCurrentMedia() {
    return logic.getCurrentMedia();
  }

  @Override
  public MediaParentData getCurrentMediaParent() {
    return logic.getCurrentMediaParent();
  }

  @Override
  public void addPlaystateListener(NexxPLAYNotification.Listener listener) {
    notificationListeners.add(listener);
    // deliver the events that were queued while no listener was registered
    for (NexxPLAYNotification.IPlayerEvent event : eventsQueue) {
      playerLogicListener.onPlayerEvent(event);
    }
    // The queue is cleared right after the replay is scheduled; the replayed events are delivered
    // later on the main looper, to whichever listeners are registered by then.
    eventsQueue.clear();
  }

  @Override
  public void removePlaystateListener(NexxPLAYNotification.Listener listener) {
    // Once the last listener is removed, new events are queued again.
    notificationListeners.remove(listener);
  }

  /**
   * Installed as the global RxJava error handler; it prints the stack trace and hands the error to
   * logic on the main looper.
   */
  private void reportInitError(final Throwable throwable) {
    throwable.printStackTrace();

    new Handler(Looper.getMainLooper()).post(() -> forwardRxErrorToLogic(throwable));
  }

  // Entry points of the lambda classes that the minifier split out (DeferredCall, DownloadListenerBridge, PlayerClickBridge).
  static void forwardRxError(NexxPLAY player, Throwable throwable) { player.forwardRxErrorToLogic(throwable); }

  /**
   * A static bridge that lets other classes in the package reach the private listener factory.
   */
  static SingleDownloadListener newDownloadListener(NexxPLAY player, String mediaID, String externalReference) {
    return player.startDownloadAndCreateListener(mediaID, externalReference);
  }

  /**
   * A static bridge into reportInitError.
   */
  static void handleInitError(NexxPLAY player, Throwable throwable) { player.reportInitError(throwable); }

  private void forwardRxErrorToLogic(final Throwable throwable) {
    logic.rxError(throwable);
  }

  /**
   * Errors go only to the listeners registered now and are not queued like events. Each listener
   * gets onPlayerError, followed by an error event whose isPreview and isBumper values are 1 or 0.
   */
  private void notifyError(final String reason, final String details) {
    for (final NexxPLAYNotification.Listener listener : notificationListeners) {
      listener.onPlayerError(reason, details);
      listener.onPlayerEvent(logic.createPlayerEvent(Event.error, new HashMap<String, Object>() {
        {
          put("reason", reason);
          put("isPreview", logic.isPreview() ? 1 : 0);
          put("isBumper", logic.isBumper() ? 1 : 0);
        }
      }));
    }
  }

  /**
   * The first argument passed to listeners is always true.
   */
  private void notifyPlayerStateChanged(final IPlayer.State playerState) {
    for (final NexxPLAYNotification.Listener listener : notificationListeners) {
      listener.onPlayerStateChanged(true, playerState);
    }
  }

  /**
   * Only a TV controller outside PiP shows the buffering state.
   */
  private void tvBuffering() {
    if (!isInPiP() && getMediaController() instanceof NexxTVControllerView) {
      ((NexxTVControllerView) getMediaController()).tvBuffering();
    }
  }

  /**
   * Controls are never shown while in PiP.
   */
  private void showControls() {
    if (!isInPiP()) {
      getMediaController().show();
    }
  }

  /**
   * Returns true for every event, so the root consumes all touches; performClick on release
   * triggers the root's click handling.
   */
  private boolean handleMediaControllerTouch(final View view, final MotionEvent motionEvent) {

    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      showControls();
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      view.performClick();
    }
    return true;
  }

  /**
   * Enables the shared callback, subscribes the reporting listener and then requests the current
   * state right away.
   */
  private void registerConnectionStateCallback() {
    ConnectionStateCallback i = ConnectionStateCallback.getInstance();
    i.enable(context);
    i.subscribe(connectionStateCallbackListener);
    i.updateCurrentConnectivityState();
  }

  /**
   * Disables the whole shared callback rather than unsubscribing only this listener.
   */
  private void unregisterConnectionStateCallback() {
    ConnectionStateCallback.getInstance().disable();
  }

  /**
   * Bridges logic callbacks to app listeners; events and errors are both posted to the main
   * looper, so app listeners run on the main thread.
   */
  public class PlayerLogicListener implements PlayerLogic.Listener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onPlayerEvent(final NexxPLAYNotification.IPlayerEvent playerEvent) {
      handler.post(() -> deliverPlayerEvent(playerEvent));
    }

    /**
     * With no listener registered, the event is queued for addPlaystateListener instead of being
     * dropped.
     */
    private void deliverPlayerEvent(final NexxPLAYNotification.IPlayerEvent playerEvent) {
      for (final NexxPLAYNotification.Listener listener : notificationListeners) {
        listener.onPlayerEvent(playerEvent);
      }
      if (notificationListeners.isEmpty()) {
        eventsQueue.add(playerEvent);
      }
    }

    @Override
    public void onPlayerLogicError(final String errorMessage, final String exceptionsToString) {
      handler.post(() -> notifyError(errorMessage, exceptionsToString));
    }
  }

  /**
   * Reacts to adapter state by showing the controls and setting the screen-on flag, then forwards
   * the state to app listeners.
   */
  public class PlayerListener implements IPlayer.Listener {

    /**
     * Control events from the adapter are ignored here.
     */
    @Override
    public void onPlayerControlEvent(Event event, HashMap<String, Object> body) {
    }

    @Override
    public void onPlayerStateChanged(final IPlayer.State playerState) {

      switch (playerState) {
        case IDLE:
        case PREPARING: {
          showControls();
          break;
        }
        case BUFFERING: {
          showControls();
          if (DeviceManager.getInstance()
                           .isTV()) {
            tvBuffering();
          }
          break;
        }
        case PLAYING: {
          // The screen stays on only while playing; pausing clears the flag so the display can
          // turn off again.
          androidWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          showControls();
          break;
        }
        case PAUSED: {
          androidWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          showControls();
          break;
        }
      }
      // Sent for every state, including states that have no case above.
      notifyPlayerStateChanged(playerState);
    }

    @Override
    public void onError(final String applicationMessage, final String sdkTechnicalmessage, final Exception exception) {
      // A missing media-cache file is not reported to app listeners. This call is not posted, so
      // listeners run on the caller's thread.
      if (!(exception instanceof MediaCacheFileNotFoundException)) {
        notifyError(applicationMessage, sdkTechnicalmessage);
      }
    }

    @Override
    public void onRequestFullScreen(final boolean requestFullScreen, final String doneSoEarlyDueTo) {
      // The enter and exit events are skipped while the global skip flag is set, but the system UI
      // toggle and the onFullScreen callbacks still run.
      if (!globalPlayerSettings.skipFullScreenReportAfterLeavePipMode) {
        final Event event = requestFullScreen ?
            Event.enterfullscreen :
            Event.exitfullscreen;
        playerLogicListener.onPlayerEvent(logic.createPlayerEvent(event, new HashMap<>()));
      }
      toggleFullScreen();
      for (final NexxPLAYNotification.Listener listener : notificationListeners) {
        listener.onFullScreen(requestFullScreen);
      }
    }
  }

  /**
   * Supplies a download listener for a media ID or an external reference; the constructor installs
   * startDownloadAndCreateListener as its implementation.
   */
  public interface MediaDownloadListenerProvider {

    SingleDownloadListener get(final String mediaID, final String externalReference);
  }

  /**
   * Stores the flag that the control methods check and tells logic whether the internet connection
   * is gone.
   */
  private void disableActions(boolean disableActions) {
    this.disableActions = disableActions;
    logic.noInternet(disableActions);
  }
}
