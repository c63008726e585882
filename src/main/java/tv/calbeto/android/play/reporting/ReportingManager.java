/*
 * Builds analytics report events and sends them in the background. Public setters and lifecycle
 * calls (saveDataForReporting for the session, mediaValidated for each media) fill many fields.
 * Each event method builds a payload and passes it to _prepareAndSendPayLoad, which refreshes a
 * shared template ReportingEvent from those fields and from DisplayObserver, DeviceManager and
 * CodecManager, then clones it, attaches the payload, stamps an id and time and sends it on an
 * RxJava io thread. Several private flags are one-shot: an event method sets them and the next
 * template refresh reads and clears them. Failed sends are stored in a ReportingDatabase and
 * replayed by sendPreviousReportings.
 */
package tv.calbeto.android.play.reporting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.LoggedInUser;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.HTTPVerb;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.provider.ReportingUseCaseProvider;
import tv.calbeto.android.play.reporting.data.ContextVariables;
import tv.calbeto.android.play.reporting.data.EnvironmentVariables;
import tv.calbeto.android.play.reporting.data.IReportingPayload;
import tv.calbeto.android.play.reporting.data.ReportingEvent;
import tv.calbeto.android.play.reporting.payloads.ABTestPayload;
import tv.calbeto.android.play.reporting.payloads.AdCallPayload;
import tv.calbeto.android.play.reporting.payloads.AdClickPayload;
import tv.calbeto.android.play.reporting.payloads.AdErrorPayload;
import tv.calbeto.android.play.reporting.payloads.AdNoCallPayload;
import tv.calbeto.android.play.reporting.payloads.AdPayload;
import tv.calbeto.android.play.reporting.payloads.ApiPerformancePayload;
import tv.calbeto.android.play.reporting.payloads.AudioPayload;
import tv.calbeto.android.play.reporting.payloads.BaseAdPayload;
import tv.calbeto.android.play.reporting.payloads.CaptionsPayload;
import tv.calbeto.android.play.reporting.payloads.CastingPayload;
import tv.calbeto.android.play.reporting.payloads.ClickPayload;
import tv.calbeto.android.play.reporting.payloads.DisplayPayload;
import tv.calbeto.android.play.reporting.payloads.DownloadPayload;
import tv.calbeto.android.play.reporting.payloads.EngagePayload;
import tv.calbeto.android.play.reporting.payloads.ExitPayload;
import tv.calbeto.android.play.reporting.payloads.FullScreenPayload;
import tv.calbeto.android.play.reporting.payloads.HeadsetPayload;
import tv.calbeto.android.play.reporting.payloads.NoScreenPayload;
import tv.calbeto.android.play.reporting.payloads.PiPPayload;
import tv.calbeto.android.play.reporting.payloads.PlayPayload;
import tv.calbeto.android.play.reporting.payloads.ProgessPayload;
import tv.calbeto.android.play.reporting.payloads.QualityPayload;
import tv.calbeto.android.play.reporting.payloads.StartPayload;
import tv.calbeto.android.play.reporting.payloads.TimePayload;
import tv.calbeto.android.play.reporting.payloads.TrickPlayPayload;
import tv.calbeto.android.play.reporting.request.RequestObject;
import tv.calbeto.android.play.reporting.request.RequestUrls;
import tv.calbeto.android.play.reporting.sequencing.ReportingDatabase;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Holds all reporting state for one player; the fields below are read when the template is
 * rebuilt, so changing them only affects events sent after the change.
 */
public class ReportingManager {

  private static final String TAG = ReportingManager.class.getName();

  /**
   * Shared event template, rebuilt before every event; the copy actually sent is a clone, so the
   * payload is never attached to the template itself.
   */
  private final ReportingEvent reportingEventTemplate;
  private final GlobalPlayerSettings globalPlayerSettings;

  public String deviceID;
  public String sessionID;
  public String geoCode;
  public String language;
  public boolean fullscreen;
  public boolean pip;
  public int playerWidth;
  public int playerHeight;
  public int screenWidth;
  public int screenHeight;
  public int domainID;
  public int appID;
  public int autoplay;
  public int mute;
  public int affliateID;
  public int deliveryPartner;
  public int alternativeForArticle;
  public int userID;
  public int playlistID;
  public boolean isAudio;
  public int uid;
  public int mediaContainerID;
  public int sessionIndex;
  /**
   * Last orientation copied into the environment variables; _setContextVariables compares it with
   * the current orientation to decide whether the environment must be refreshed.
   */
  private int screenOrientation;
  public float mediaTime;
  public int format_raw;
  public int georegion;
  public String reason;
  public String datamode;
  public int userAge;
  public String userGender;
  public boolean pseudoLive;
  public boolean payPreview;
  public boolean isBumper;
  public boolean isADBumper;
  public int tcfsdkBlocked;
  public String samaritanToken;
  /**
   * Slug used as the engage target by sendDownloadFile; stays empty until setSlug is called.
   */
  private String slug = "";
  public String adProvider;
  public int mediaID;
  public int bumperRule;
  public String streamType;
  public int tcfVersion;
  public int broadCastlink;
  public String contextReference;
  public String externalUserReference;
  private boolean isReducedMotion;
  public int parentID;
  public int episodeParentID;
  public Double latitude;
  public Double longitude;
  public int condition;
  public Double temperature;
  public int channelID;
  public int forKids;
  public boolean isPreview;
  public int playParentID;
  public String playParentType;
  public String playParentSession;
  private int isSSL;
  public int licenseOwnerID;
  public String mediaSessionID;
  /**
   * Download mode set by setDownloadMode; executeDownloadEvent(String) uses it once in place of
   * its source argument and then clears it.
   */
  private String mode;
  private PlayMode playMode;
  public String mediaContainerSessionID;
  public String mediaContainerType;
  public String adMode;
  public int originalDomain;
  public int useOriginalForReport;
  public String remoteProvider;
  public String operatingSystem;
  public String operatingSystemVersion;
  private PlayerViewStyle playerViewStyle;
  /**
   * One-shot value: getCurrentStreamType returns it and resets it to an empty string, so a value
   * set by setCurrentStreamType shapes only the next event.
   */
  private String currentStreamType;
  public int occurance;
  public String playbackMode;
  public boolean playlistOverridden;
  /**
   * The booleans from here to isHotSpotST are one-shot flags: a set* or execute* method turns one
   * on and the matching private is* getter returns it and turns it off while building the next
   * event.
   */
  private boolean containerEvent;
  private boolean seriesEvent;
  private boolean seriesContainerEvent;
  private boolean episodeContainerEvent;
  private boolean abTestEvent;
  /**
   * Chosen A/B configuration; it is reported on every event until mediaValidated resets it to 0.
   */
  private int abTest;
  private boolean isBumperST;
  private boolean isHotSpotST;
  /**
   * Item value reported with the hotspot stream type; -1 until a hotspot click or play sets it.
   */
  private int hotSpotIT;
  private boolean inBackground;
  private boolean offlinePlayback;
  private String connectionType;
  private int seriesMediaContainerID;
  private String overrideEmitter;
  public String adid;
  private String theme;
  public String portal;
  public int videoCounter;
  public int daysalive;
  public String parentStreamType;
  public long lastDisplay;
  public long lastStart;
  public int isOnline;
  /**
   * Time in seconds of the first event sent and of every later display event.
   */
  private long pDisplayEventTime;
  private final Context context;

  /**
   * Created lazily by getReportingDatabase, on first failure or replay.
   */
  private ReportingDatabase reportingDatabase;

  private Media currentMedia;
  private RootViewVisibilityStateProvider rootViewVisibilityStateProvider;

  /**
   * Sets defaults, derives the portal from the installer, then builds the first template.
   * globalPlayerSettings and the template object must exist before _setReportingTemplate runs,
   * because the environment and context steps read both.
   */
  public ReportingManager(final Context context) {
    isSSL = 1;
    playParentSession = "";
    playParentType = "";
    playParentID = 0;
    datamode = "";
    inBackground = false;
    theme = "";
    isPreview = false;
    originalDomain = 0;
    useOriginalForReport = 0;
    occurance = 0;
    format_raw = 0;
    abTest = 0;
    abTestEvent = false;
    episodeParentID = 0;
    parentID = 0;
    deviceID = "";
    contextReference = "";
    externalUserReference = "";
    broadCastlink = 0;
    currentStreamType = "";
    adMode = "";
    adProvider = "";
    remoteProvider = "";
    containerEvent = false;
    mediaContainerSessionID = "";
    mediaContainerType = "";
    mediaSessionID = "";
    playlistOverridden = false;
    streamType = "";
    parentStreamType = "";
    bumperRule = 0;
    mediaID = 0;
    mediaTime = 0;
    tcfsdkBlocked = 0;
    alternativeForArticle = 0;
    sessionIndex = 0;
    samaritanToken = "";
    seriesEvent = false;
    seriesContainerEvent = false;
    adid = "";
    episodeContainerEvent = false;
    playbackMode = "";
    uid = 0;
    userID = 0;
    tcfVersion = 0;
    mediaContainerID = 0;
    userAge = 0;
    userGender = "";
    pseudoLive = false;
    payPreview = false;
    isBumper = false;
    isADBumper = false;
    geoCode = "";
    playlistID = 0;
    channelID = 0;
    licenseOwnerID = 0;
    isBumperST = false;
    portal = "";
    isHotSpotST = false;
    hotSpotIT = -1;
    connectionType = "";
    videoCounter = 0;
    domainID = 0;
    datamode = "";
    sessionID = "";
    appID = 0;
    language = "";
    daysalive = 0;

    playerViewStyle = PlayerViewStyle.NORMAL;

    playlistID = 0;
    isAudio = false;
    affliateID = 0;
    deliveryPartner = 0;
    autoplay = 0;
    mute = 0;
    lastDisplay = 0;
    lastStart = 0;
    playerWidth = 0;
    playerHeight = 0;
    screenWidth = 0;
    screenHeight = 0;
    isOnline = 1;
    georegion = 0;
    screenOrientation = 0;
    mediaTime = 0;

    daysalive = 0;

    reason = "";

    uid = 0;

    userID = 0;

    userAge = 0;

    userGender = "";

    seriesMediaContainerID = 0;

    latitude = 0.0;
    longitude = 0.0;
    condition = 0;
    temperature = 0.0;

    sessionIndex = 0;

    portal = "";

    operatingSystem = "android";
    operatingSystemVersion = "0.0.0";

    streamType = "video";

    tcfsdkBlocked = 0;
    tcfVersion = 0;
    broadCastlink = 0;

    alternativeForArticle = 0;

    contextReference = "";
    externalUserReference = "";
    deviceID = "";

    mediaContainerSessionID = "";
    mediaContainerType = "";
    mediaContainerID = 0;

    videoCounter = 0;
    domainID = 0;

    this.context = context;
    this.globalPlayerSettings = GlobalPlayerSettings.getInstance();

    // The installer package name can be null, for example for sideloaded installs; then portal
    // keeps its empty default.
    String installationSource = context.getPackageManager().getInstallerPackageName(context.getPackageName());

    // Matching is on the lowercased name, so any installer whose name contains one of the three
    // markers sets portal to that marker; the first match in this order wins, and later
    // saveDataForReporting overwrites portal with the session value.
    if (installationSource != null) {
      installationSource = installationSource.toLowerCase();
      if (installationSource.contains("amazon")) {
        portal = "amazon";
      } else if (installationSource.contains("samsung")) {
        portal = "samsung";
      } else if (installationSource.contains("huawei")) {
        portal = "huawei";
      }
    }

    reportingEventTemplate = new ReportingEvent();
    // Reduced motion and theme are read only here, so later system changes are not reflected in
    // reports or in themeIsDarkmode.
    this.isReducedMotion = DisplayObserver.getInstance().prefersReducedMotion();
    this.theme = DisplayObserver.getInstance().getTheme();

    _setReportingTemplate();

    // The template step above already copied these dimensions; the fields are set again from the
    // same sources.
    Pair<Integer, Integer> displayMetrics = DisplayObserver.getInstance().getDimensions();
    this.screenWidth = displayMetrics.first;
    this.screenHeight = displayMetrics.second;

    Pair<Integer, Integer> viewMetrics = DisplayObserver.getInstance().getViewDimensions();
    this.playerWidth = viewMetrics.first;
    this.playerHeight = viewMetrics.second;
  }

  /**
   * Wraps an event together with the report token derived from the session's samaritanToken. The
   * event may be null when a stored JSON string is resent instead.
   */
  private RequestObject _createRequestObject(final ReportingEvent reportingEvent) {
    RequestObject requestObject = new RequestObject();
    requestObject.setReportToken(RequestUrls.getReportToken(this.samaritanToken));
    requestObject.setReportingEvent(reportingEvent);
    return requestObject;
  }

  /**
   * Synchronized so that two threads cannot interleave template rebuilds and one-shot flag reads.
   * The template is refreshed first so every event carries the current field values, then cloned
   * so the payload is set on the copy.
   */
  private synchronized void _prepareAndSendPayLoad(final IReportingPayload payload) {
    _setReportingTemplate();
    ReportingEvent template = reportingEventTemplate.clone();
    template.setPayload(payload);
    _sendReportingEvent(template);
  }

  private void _sendReportingEvent(@NonNull final ReportingEvent event) {
    // Each event gets a fresh random id and a time in whole seconds, e.g. 123456 ms becomes 123.
    event.setId(UUID.randomUUID().toString());
    event.setTime(System.currentTimeMillis() / 1000);

    // Records the time of the first event ever sent and of each display event sent afterwards.
    if (pDisplayEventTime == 0 || event.getPayload() instanceof DisplayPayload) {
      pDisplayEventTime = event.getTime();
    }

    RequestObject requestObject = _createRequestObject(event);
    sendReporting(requestObject);
  }

  /**
   * Copies per-media and per-event values into the template's context variables. The item and
   * stream type pass through several overriding steps in order: media id, scene or container
   * parents, series, then bumper or hotspot. A later step replaces what an earlier one wrote, so
   * reordering them changes what is reported. One-shot flags are consumed here, so this must run
   * exactly once per event.
   */
  private void _setContextVariables() {
    final ContextVariables contextVariables = reportingEventTemplate.getContexts();
    // Orientation changed since the last environment refresh, so screen size and the other
    // environment values are refreshed too.
    if (DisplayObserver.getInstance().getOrientation() != screenOrientation) {
      _setEnvironmentVariables();
    }
    Pair<Integer, Integer> dimensions = DisplayObserver.getInstance().getViewDimensions();
    this.playerWidth = dimensions.first;
    this.playerHeight = dimensions.second;

    contextVariables.setIt(mediaID);
    
    // Reads the episode container field directly rather than through its consuming getter, so the
    // flag is still set when the container branch below checks it.
    String stName = Streamtype.getSingular(episodeContainerEvent ? PlayMode.playlist.name() : streamType);
    // getCurrentStreamType is called first and always clears the stored value. Because of
    // short-circuiting, the A/B test flag is read and cleared only when that value equals the
    // scene name; otherwise it stays set for a later event.
    if (getCurrentStreamType().equals(Streamtype.scene.name()) && !isABTestEvent()) {
      contextVariables.setSt(Streamtype.getSingular(Streamtype.video.name()));
      // A scene is reported as a video item under its parent: the episode parent when a series or
      // episode container flag is set, otherwise the plain parent. Both getters reset their value
      // to 0 after reading.
      contextVariables.setIt(seriesContainerEvent || episodeContainerEvent ? getEpisodeParentID() : getParentID());
    } else {
      contextVariables.setSt(Streamtype.getSingular(stName));
    }

    // playbackMode is rebuilt per event, and each later rule overrides earlier ones: bumper beats
    // preview, which beats premiere, then pseudolive, then the audio view style. For example
    // pseudoLive and payPreview both true give "preview".
    playbackMode = "";

    if (isAudio) {
      contextVariables.setSt("audio");
      // An audio that stands in for an article reports the article id as its item instead of the
      // media id.
      if (alternativeForArticle > 0) {
        Utils.log(TAG, "AUDIO IS ARTICLE ALTERNATIVE");
        contextVariables.setIt(alternativeForArticle);
        contextVariables.setSt("articleaudio");
      }

      if (playerViewStyle == PlayerViewStyle.MINI) {
        playbackMode = "mini";
      } else if (playerViewStyle == PlayerViewStyle.MICRO) {
        playbackMode = "micro";
      } else if (playerViewStyle == PlayerViewStyle.NORMAL && playerViewStyle.isAudioHero()) {
        playbackMode = "hero";
      }
    }

    if (pseudoLive) {
      playbackMode = "pseudolive";
    }

    // Premiere needs a current media with a premiere flag and fixed date. Since && binds tighter
    // than ||, it then applies when not in live mode, or when the playback state is not "on" and
    // OmniaUtils.domainIsOMNIA is false for the global domain.
    if (currentMedia != null && currentMedia.getOriginalResult().getStreamdata().getIsPremiere() > 0 && currentMedia.getOriginalResult().getStreamdata().getPremiereFixedDate() > 0 && (playMode != PlayMode.live || !currentMedia.getPlaybackState().equals("on") && !OmniaUtils.domainIsOMNIA(globalPlayerSettings.domainId)))
      playbackMode = "premiere";

    if (payPreview) {
      playbackMode = "preview";
    }

    if (isBumper) {
      playbackMode = "bumper";
    }

    contextVariables.setPm(playbackMode);

    contextVariables.setAb(getAb());
    contextVariables.setFo(format_raw);
    contextVariables.setVc(videoCounter);
    contextVariables.setDa(daysalive);
    contextVariables.setIp(DisplayObserver.getInstance().isInPortrait() ? 1 : 0);

    contextVariables.setMs(mediaSessionID);

    contextVariables.setCh(channelID);
    contextVariables.setLi(licenseOwnerID);

    contextVariables.setAp(autoplay);
    contextVariables.setAm(mute);

    contextVariables.setPx(this.playerWidth);
    contextVariables.setPy(this.playerHeight);

    contextVariables.setMt(mediaTime);

    // Offline playback always reports the lowercased DataMode.OFFLINE name, regardless of the
    // datamode field.
    contextVariables.setDm(this.offlinePlayback ? DataMode.OFFLINE.toString().toLowerCase(Locale.ROOT) : datamode);

    contextVariables.setCp(remoteProvider);
    contextVariables.setOc(occurance);
    contextVariables.setKi(forKids);
    // 1 when a remote provider name is present, 0 for null or empty.
    contextVariables.setIe(remoteProvider != null && remoteProvider.length() > 0 ? 1 : 0);
    // A positive originalDomain takes precedence over domainID.
    contextVariables.setOd(originalDomain > 0 ? originalDomain : domainID);
    contextVariables.setPg("");

    long ts = System.currentTimeMillis();
    // Seconds since the last display and last start, e.g. 2500 ms ago gives 2.5. While a timestamp
    // is still 0, the value already in the template is left as it was.
    if (lastDisplay > 0) contextVariables.setTd((float) (ts - lastDisplay) / 1000.0f);
    if (lastStart > 0) contextVariables.setTs((float) (ts - lastStart) / 1000.0f);

    // Only one container branch runs. When the episode container flag is set, the plain container
    // flag is not read and stays set for the next event. This branch needs currentMedia with
    // parent season data; each such event gets a new random media session id.
    if (isEpisodeContainerEvent()) {
      contextVariables.setIt(currentMedia.getOriginalResult().getParentMedia().getSeason().getID());
      contextVariables.setSt(PlayMode.playlist.name());
      contextVariables.setMs(UUID.randomUUID().toString());
      contextVariables.setPa("");
      contextVariables.setPc("series");
      contextVariables.setPi(seriesMediaContainerID);
    } else if (isContainerEvent()) {
      contextVariables.setIt(mediaContainerID);
      contextVariables.setSt(Streamtype.getSingular(parentStreamType));
      contextVariables.setMs(mediaContainerSessionID);
      contextVariables.setPa("");

      // The series container flag is only read and cleared inside this branch.
      if (isSeriesContainerEvent()) {
        contextVariables.setPc("series");
        contextVariables.setPi(seriesMediaContainerID);
      } else {
        contextVariables.setPc("");
        contextVariables.setPi(0);
      }
      
    } else {
      // Ordinary events point to the container session, type and id recorded by mediaValidated, if
      // any.
      contextVariables.setPa(mediaContainerSessionID);
      contextVariables.setPc(mediaContainerType);
      contextVariables.setPi(mediaContainerID);
    }

    // A series play replaces item and stream type with the series container id, whatever the
    // container branches wrote.
    if (isSeriesEvent()) {
      contextVariables.setIt(seriesMediaContainerID);
      contextVariables.setSt("series");
    }

    // Bumper takes precedence over hotspot; when the bumper flag is set, the hotspot flag is not
    // read and stays pending.
    if(isBumperST()) {
      contextVariables.setSt("bumper");
      contextVariables.setIt(bumperRule);
    } else if(isHotSpotST()) {
      contextVariables.setSt("hotspot");
      contextVariables.setIt(hotSpotIT);
    }
    
    // Visibility is computed last from background, fullscreen, pip and root view state.
    contextVariables.setPv(getPlayerVisibility());
  }

  /**
   * Age of the media in whole days from its upload time, or from its creation time when no upload
   * time exists. Any exception while reading either field is swallowed and treated as missing;
   * with neither, the value is -1.
   */
  private void _setDaysAliveValue(final Media media) {
    int created = 0;

    try {
      if (media.getOriginalResult().getGeneral().getUploaded() > 0) {
        created = (media.getOriginalResult().getGeneral().getUploaded());
      }
    } catch (Exception e) {
    }

    try {
      if (created == 0 && media.getOriginalResult().getGeneral().getCreated() > 0) {
        created = (media.getOriginalResult().getGeneral().getCreated());
      }
    } catch (Exception e) {
    }

    // Integer division after truncation: a difference of 200000 seconds gives 2.31, stored as 2.
    if (created > 0) {
      int now = (int) (System.currentTimeMillis() / 1000L);
      int diff = now - created;
      double dayalive = Math.floor(diff) / 86400;
      this.daysalive = (int) dayalive;
    } else {
      this.daysalive = -1;
    }
  }
  
  /**
   * Copies device, session and display values into the template's environment variables and
   * records the orientation used for later change checks. Called on every template rebuild, on
   * orientation change and when the connection type changes.
   */
  private void _setEnvironmentVariables() {
    this.screenOrientation = DisplayObserver.getInstance().getOrientation();
    Pair<Integer, Integer> dimensions = DisplayObserver.getInstance().getDimensions();
    this.screenWidth = dimensions.first;
    this.screenHeight = dimensions.second;

    final EnvironmentVariables environmentVariables = reportingEventTemplate.getEnvironmentVariables();
    // The original domain is reported here only when useOriginalForReport is exactly 1; any other
    // value uses domainID.
    environmentVariables.setCl(this.useOriginalForReport == 1 ? this.originalDomain : this.domainID);
    environmentVariables.setDp(0);
    environmentVariables.setCi(this.sessionID);
    environmentVariables.setLa(this.language);
    environmentVariables.setWd(DisplayObserver.getInstance().layoutInRTL() ? "rtl" : "ltr");
    environmentVariables.setAi(this.appID);
    environmentVariables.setAf(this.affliateID);
    environmentVariables.setPl(this.deliveryPartner);
    environmentVariables.setLo(this.reason);
    environmentVariables.setUi(this.userID);
    environmentVariables.setGc(this.geoCode);
    environmentVariables.setPd(this.domainID);
    environmentVariables.setSx(this.screenWidth);
    environmentVariables.setSy(this.screenHeight);
    environmentVariables.setTh(theme);
    environmentVariables.setDr(DisplayObserver.getInstance().hasHDR() ? 1 : 0);
    environmentVariables.setTc(tcfVersion);
    environmentVariables.setBl(tcfsdkBlocked);
    environmentVariables.setGr(georegion);
    environmentVariables.setUa(userAge);
    environmentVariables.setUg(userGender == null ? "" : userGender);
    environmentVariables.setBc(broadCastlink);
    environmentVariables.setCr(contextReference);
    environmentVariables.setPr(this.isReducedMotion ? 1 : 0);
    environmentVariables.setUr(externalUserReference);
    environmentVariables.setPs(globalPlayerSettings.useDataSaver ? 1 : 0);
    environmentVariables.setSl(this.isSSL);
    environmentVariables.setIo(this.isOnline);
    environmentVariables.setTi(1);
    environmentVariables.setHn(DisplayObserver.getInstance().hasNotch() ? 1 : 0);
    environmentVariables.setSc(DisplayObserver.getInstance().getScreenCount());
    environmentVariables.setSs(DisplayObserver.getInstance().isFoldable() ? 2 : 1);
    environmentVariables.setIv(CodecManager.getInstance().getImageFormat());

    environmentVariables.setEv(globalPlayerSettings.isFlutter ? "flutter" : "");
    
    // If one of these setters throws, for example on a null value, the remaining ones in this
    // block are skipped and the previous values stay in the template.
    try {
      environmentVariables.setLt(this.latitude);
      environmentVariables.setLn(this.longitude);
      environmentVariables.setWc(this.condition);
      environmentVariables.setWt(this.temperature);
    } catch (Exception e) {}

    environmentVariables.setOs("android");
    // Shortens the release string to three characters and normalizes it: "8.1.0" gives "8.1", "13"
    // gives "13.0", and SDK level 32 always gives "12.1". A one-character release such as "9" is
    // kept as is.
    String version = Build.VERSION.RELEASE;
    if(version.length()>3)
      version = version.substring(0,3);
    if(Build.VERSION.SDK_INT==32) //12.1
      version = "12.1";
    else if(version.length()==2)
      version += ".0";

    environmentVariables.setOv(version);

    String gw = "android";
    String de = "mobile";

    // Device class checks run in a fixed order and the first match wins, so a device that is both
    // TV and tablet is reported as TV. The last two branches also override the OS name, and the
    // final one the OS version as well.
    if(DeviceManager.getInstance().isTV()) {
      gw = "atv";
      de = "tv";
    } else if(DeviceManager.getInstance().isCar()) {
      gw = "andauto";
      de = "car";
    } else if(DeviceManager.getInstance().isTablet()) {
      gw = "android";
      de = "tablet";
    } else if(DeviceManager.getInstance().isChromeOS()) {
      gw = "chromeos";
      de = "pc";
      environmentVariables.setOs("chromeos");
    } else if(DeviceManager.getInstance().isWindows()) {
      gw = "win8";
      de = "pc";
      environmentVariables.setOs("windows");
      environmentVariables.setOv("eleven");
    }

    // A foldable display overrides the device type chosen above but not the gateway value.
    if(DisplayObserver.getInstance().isFoldable())
      de = "foldable";

    environmentVariables.setGw(gw);
    environmentVariables.setDe(de);
    environmentVariables.setSi(this.sessionIndex);
    environmentVariables.setPo(this.portal);
    environmentVariables.setCo(this.connectionType);
    
    String manufacturer = Build.MANUFACTURER;

    // Removes the listed punctuation, then keeps only the first word of the manufacturer, e.g.
    // "Acme Corp." becomes "Acme". The model keeps all words, and one model name is replaced.
    manufacturer = manufacturer.replaceAll("[-+.^:,'\"]", "");
    if (manufacturer.contains(" ")) {
      environmentVariables.setMa(manufacturer.split(" ")[0]);
    } else {
      environmentVariables.setMa(manufacturer);
    }
    String model = Build.MODEL;
    model = model.replaceAll("[-+.^:,'\"]", "");
    if(model.equals("Chromecast")) {
      model = "GoogleTV";
    }
    environmentVariables.setMo(model);

    Utils.log(TAG,environmentVariables.toString());
  }

  /**
   * Rebuilds the whole template. Environment runs before context so that the orientation it
   * records matches, and the context step does not refresh the environment a second time. An
   * override emitter, once set, replaces the device id for every later event.
   */
  private void _setReportingTemplate() {
    if (overrideEmitter != null)
      reportingEventTemplate.setEmitter(overrideEmitter);
    else
      reportingEventTemplate.setEmitter(this.deviceID);
    reportingEventTemplate.setVersion("1.0.02");
    _setEnvironmentVariables();
    _setContextVariables();
  }

  /**
   * Visibility rules in order: -1 in background, 1 in fullscreen or pip, 0 when the root view is
   * gone, invisible or fully transparent, its opacity otherwise (e.g. 0.5), and 1 when no provider
   * is set.
   */
  private float getPlayerVisibility() {
    if (inBackground)
      return -1;
    if (fullscreen || pip)
      return 1.0f;
    if (rootViewVisibilityStateProvider != null) {
      final RootViewVisibilityState rootViewVisibilityState = rootViewVisibilityStateProvider.get();
      if (rootViewVisibilityState.getVisibility() == View.GONE || rootViewVisibilityState.getVisibility() == View.INVISIBLE || rootViewVisibilityState.getOpacity() == 0.0f)
        return 0.0f;
      else
        return rootViewVisibilityState.getOpacity();
    }
    return 1.0f;
  }

  /**
   * Creates the database on first use only, with a second null check inside the lock so two
   * threads racing here do not both create one.
   */
  private ReportingDatabase getReportingDatabase() {
    if (reportingDatabase == null) {
      synchronized (ReportingUseCaseProvider.class) {
        if (reportingDatabase == null) {
          reportingDatabase = new ReportingDatabase(context);
        }
      }
    }
    return reportingDatabase;
  }

  /**
   * This getter and the six below return their flag and clear it, so each flag applies to exactly
   * one context rebuild.
   */
  private boolean isABTestEvent() {
    boolean returnon = abTestEvent;
    abTestEvent = false;
    return returnon;
  }

  private boolean isBumperST() {
    boolean returnon = isBumperST;
    isBumperST = false;
    return returnon;
  }

  private boolean isContainerEvent() {
    boolean returnon = containerEvent;
    containerEvent = false;
    return returnon;
  }

  private boolean isEpisodeContainerEvent() {
    boolean returnon = episodeContainerEvent;
    episodeContainerEvent = false;
    return returnon;
  }

  private boolean isHotSpotST() {
    boolean returnon = isHotSpotST;
    isHotSpotST = false;
    return returnon;
  }

  private boolean isSeriesContainerEvent() {
    boolean returnon = seriesContainerEvent;
    seriesContainerEvent = false;
    return returnon;
  }

  private boolean isSeriesEvent() {
    boolean returnon = seriesEvent;
    seriesEvent = false;
    return returnon;
  }

  /**
   * Fills the codec, protocol, HDR and protection fields shared by all play variants and sends the
   * payload. Callers set any one-shot flags before calling, since the send rebuilds the context.
   */
  private void sendPlayEvent(@NonNull final Media media, final PlayPayload playPayload) {
    String codecStr = media.getCodec().toString().toLowerCase(Locale.getDefault());
    String protocolStr = media.getProtocol().toString().toLowerCase(Locale.getDefault());

    Utils.log(TAG, "REPORTING: " + protocolStr + "/" + codecStr);

    playPayload.setCodec(codecStr);
    playPayload.setProtocol(protocolStr);
    
    // HDR is reported only for HDR media without an SDR counterpart; an SDR id above 0 reports 0.
    if (media.isHDR()) {
      if(media.getOriginalResult().getStreamdata().getSDRID() > 0) {
        playPayload.setIsHDR(0);
      } else {
        playPayload.setIsHDR(1);
      }
    } else
      playPayload.setIsHDR(0);

    // Protection "url" passes through, "drm" becomes the lowercased WIDEVINE name, anything else
    // an empty string. If the protection data cannot be read, the exception is swallowed and the
    // protection field is left unset.
    try {
      if (media.getOriginalResult().getProtectiondata().method.equals("url"))
        playPayload.setProtection("url");
      else
        playPayload.setProtection(media.getOriginalResult().getProtectiondata().method.equals("drm") ? DRMTypes.WIDEVINE.name().toLowerCase() : "");
    } catch (Exception e) {
    }
    _prepareAndSendPayLoad(playPayload);
  }

  private void sendReporting(final RequestObject requestObject) {
    // Sends the report in the background; a failed report is stored for a later retry.
    Single.fromCallable(() -> executeRequest(requestObject))
        .subscribeOn(Schedulers.io())
        .subscribe(ReportingManager::handleSendSuccess, throwable -> saveFailedEntry(requestObject, throwable));
  }

  /**
   * Stores the series container id and flags the next event as an episode container event, which
   * reports the current media's season as a playlist.
   */
  public void createSeriesParentContext(final int seriesMediaContainerID) {
    this.seriesMediaContainerID = seriesMediaContainerID;
    setEpisodeContainerEvent();
  }

  /**
   * The A/B config is stored before sending, so this event already carries it, and it stays on
   * later events until the next mediaValidated. A playlist target also flags the event as a
   * container event.
   */
  public void executeABTest(final boolean isClick, final int config, final boolean isPlayList, final String target, final String language) {
    if (isPlayList) setContainerEvent();
    setABTestEvent();
    ABTestPayload abTestPayload = new ABTestPayload();
    abTestPayload.setAction(isClick ? "click" : "display");
    abTestPayload.setChosen(config);
    abTestPayload.setContext(target);
    if (language != null) abTestPayload.setLanguage(language);
    abTest = config;
    _prepareAndSendPayLoad(abTestPayload);
  }

  /**
   * Records the call time in the shared ad settings so the next ad or ad error event can report
   * the call delay. The type becomes "bumper" for ad bumpers, otherwise the type plus "roll", e.g.
   * "pre" gives "preroll". A version that is not an integer, such as "3.1", is sent as 0.
   */
  public void executeAdCallEvent(@NonNull final String ids, @NonNull final String type, @NonNull final String version, final boolean useCustomParameters) {
    globalPlayerSettings.adsSettings.adCallPerformance = System.currentTimeMillis();
    final BaseAdPayload adPayload = new AdCallPayload();
    adPayload.setType(isADBumper ? "bumper" : type + "roll");
    adPayload.setMode(ids);
    if (fullscreen) adPayload.setDisplayMode("fullscreen");
    else if (pip) adPayload.setDisplayMode("pip");
    else adPayload.setDisplayMode("");
    adPayload.setWaterfallIndex(0);
    adPayload.setIsFallback(0);
    adPayload.setIsCustom(useCustomParameters ? 1 : 0);
    try {
      adPayload.setVersion(Integer.parseInt(version));
    } catch (Exception e) {
      adPayload.setVersion(0);
    }
    adPayload.setAdcount(0);
    adPayload.setProvider(adProvider);
    _prepareAndSendPayLoad(adPayload);
  }

  /**
   * Same type, display mode and version rules as executeAdCallEvent, with the ad id and the
   * caller's ad count added; it does not touch the call timer.
   */
  public void executeAdClickEvent(@NonNull final String ids, @NonNull final String type, final boolean useCustomParameters, @NonNull final String version, final int adCount) {
    final BaseAdPayload adPayload = new AdClickPayload();
    adPayload.setAdid(adid);
    adPayload.setType(isADBumper ? "bumper" : type + "roll");
    adPayload.setMode(ids);
    if (fullscreen) adPayload.setDisplayMode("fullscreen");
    else if (pip) adPayload.setDisplayMode("pip");
    else adPayload.setDisplayMode("");
    adPayload.setWaterfallIndex(0);
    adPayload.setIsFallback(0);
    adPayload.setIsCustom(useCustomParameters ? 1 : 0);
    try {
      adPayload.setVersion(Integer.parseInt(version));
    } catch (Exception e) {
      adPayload.setVersion(0);
    }
    adPayload.setAdcount(adCount);
    adPayload.setProvider(adProvider);
    _prepareAndSendPayLoad(adPayload);
  }

  /**
   * The call delay is the time since the last ad call in seconds, e.g. 1500 ms gives 1.5. The
   * timer is reset to 0, so only the first ad or error response after a call reports a delay;
   * later ones report 0.
   */
  public void executeAdErrorEvent(@NonNull final String ids, @NonNull final String type, @NonNull final String errorCode, @NonNull final String errorMsg, final boolean useCustomParameters, @NonNull final String version) {
    final AdErrorPayload adErrorPayload = new AdErrorPayload();

    float callDelay = 0;
    if (globalPlayerSettings.adsSettings.adCallPerformance > 0) {
      callDelay = (float) (System.currentTimeMillis() - globalPlayerSettings.adsSettings.adCallPerformance) / 1000.0f;
      globalPlayerSettings.adsSettings.adCallPerformance = 0;
    }
    adErrorPayload.setCallDelay(callDelay);
    adErrorPayload.setAdid(adid);
    adErrorPayload.setType(isADBumper ? "bumper" : type + "roll");
    adErrorPayload.setMode(ids);
    if (fullscreen) adErrorPayload.setDisplayMode("fullscreen");
    else if (pip) adErrorPayload.setDisplayMode("pip");
    else adErrorPayload.setDisplayMode("");
    adErrorPayload.setWaterfallIndex(0);
    adErrorPayload.setIsFallback(0);
    adErrorPayload.setIsCustom(useCustomParameters ? 1 : 0);
    try {
      adErrorPayload.setVersion(Integer.parseInt(version));
    } catch (Exception e) {
      adErrorPayload.setVersion(0);
    }
    adErrorPayload.setProvider(adProvider);
    adErrorPayload.setReason(errorCode);
    adErrorPayload.setResponse(errorMsg);
    _prepareAndSendPayLoad(adErrorPayload);
  }

  /**
   * Shares the call timer with executeAdErrorEvent: whichever of the two runs first after an ad
   * call takes the delay and clears it.
   */
  public void executeAdEvent(@NonNull final String ids, @NonNull final String type, @NonNull final String version, final boolean useCustomParameters, final int adCount) {
    final AdPayload adPayload = new AdPayload();

    float callDelay = 0;
    if (globalPlayerSettings.adsSettings.adCallPerformance > 0) {
      callDelay = (float) (System.currentTimeMillis() - globalPlayerSettings.adsSettings.adCallPerformance) / 1000.0f;
      globalPlayerSettings.adsSettings.adCallPerformance = 0;
    }
    adPayload.setCallDelay(callDelay);
    adPayload.setAdid(adid);
    adPayload.setType(isADBumper ? "bumper" : type + "roll");
    adPayload.setMode(ids);
    if (fullscreen) adPayload.setDisplayMode("fullscreen");
    else if (pip) adPayload.setDisplayMode("pip");
    else adPayload.setDisplayMode("");
    adPayload.setWaterfallIndex(0);
    adPayload.setIsFallback(0);
    adPayload.setIsCustom(useCustomParameters ? 1 : 0);
    try {
      adPayload.setVersion(Integer.parseInt(version));
    } catch (Exception e) {
      adPayload.setVersion(0);
    }
    adPayload.setAdcount(adCount);
    adPayload.setProvider(adProvider);
    _prepareAndSendPayLoad(adPayload);
  }

  /**
   * Reports an ad that was never called; it neither reads nor resets the call timer and sends the
   * error message as the reason.
   */
  public void executeAdNoCallEvent(@NonNull final String ids, @NonNull final String type, @NonNull final String errorMsg, final boolean useCustomParameters, @NonNull final String version) {
    final AdNoCallPayload adNoCallPayload = new AdNoCallPayload();
    adNoCallPayload.setType(isADBumper ? "bumper" : type + "roll");
    adNoCallPayload.setMode(ids);
    if (fullscreen) adNoCallPayload.setDisplayMode("fullscreen");
    else if (pip) adNoCallPayload.setDisplayMode("pip");
    else adNoCallPayload.setDisplayMode("");
    adNoCallPayload.setWaterfallIndex(0);
    adNoCallPayload.setIsFallback(0);
    adNoCallPayload.setIsCustom(useCustomParameters ? 1 : 0);
    try {
      adNoCallPayload.setVersion(Integer.parseInt(version));
    } catch (Exception e) {
      adNoCallPayload.setVersion(0);
    }
    adNoCallPayload.setProvider(adProvider);
    adNoCallPayload.setReason(errorMsg);
    _prepareAndSendPayLoad(adNoCallPayload);
  }

  @Deprecated
  public void executeApiPerformanceEvent(@NonNull HTTPVerb verb, @NonNull String method, float latency, float processing, final int code) {
    if (method != null) {
      final ApiPerformancePayload apiPerformancePayload = new ApiPerformancePayload();
      int index = method.indexOf("/");
      index = method.indexOf("/", index + 1);

      String methodName = method;
      if (index > -1) methodName = method.substring(0, index);

      apiPerformancePayload.setMethod(methodName);
      apiPerformancePayload.setDuration(latency);
      apiPerformancePayload.setProcessing(processing);
      apiPerformancePayload.setCode(code);
      apiPerformancePayload.setVerb(verb.name());
      _prepareAndSendPayLoad(apiPerformancePayload);
    }
  }

  /**
   * A missing or empty component type falls back to the language track role name.
   */
  public void executeAudioEvent(@NonNull final String langId, @NonNull final String name, final String componentType) {
    final AudioPayload audioPayload = new AudioPayload();
    audioPayload.setLanguage(langId);
    audioPayload.setType(name);
    audioPayload.setRole(componentType == null || componentType.isEmpty() ? TrackRoles.LANGUAGE.getComparisonName() : componentType);
    _prepareAndSendPayLoad(audioPayload);
  }

  /**
   * Flags the next context rebuild as bumper, so this play is reported with the bumper stream type
   * and the media's bumper rule as item.
   */
  public synchronized void executeBumperPlayEvent(final boolean isGeneratedPlay, @NonNull final Media media, @NonNull final String playReason, @NonNull final String playRequestId, @NonNull final String qualityFilter) {
    isBumperST = true;
    final PlayPayload playPayload = new PlayPayload();
    playPayload.setPlayReason(playReason);
    playPayload.setPayReason(playRequestId);
    playPayload.setIsVirtual(isGeneratedPlay ? 1 : 0);
    playPayload.setFilter(qualityFilter);
    sendPlayEvent(media, playPayload);
  }

  public void executeCaptionsEvent(final int captionsId, @NonNull final String language, @NonNull final String name, @NonNull final String componentType, final int systemUI) {
    final CaptionsPayload captionsPayload = new CaptionsPayload();
    captionsPayload.setItem(captionsId);
    captionsPayload.setLanguage(language);
    captionsPayload.setType(name);
    captionsPayload.setRole(componentType);
    captionsPayload.setInSystemUI(systemUI);
    _prepareAndSendPayLoad(captionsPayload);
  }

  public void executeCastingEvent(@NonNull final String name) {
    final CastingPayload castingPayload = new CastingPayload();
    castingPayload.setDevice(name);
    _prepareAndSendPayLoad(castingPayload);
  }

  /**
   * Also sets the bumper flag, so the click is reported with the bumper stream type and the
   * current bumper rule as item.
   */
  public void executeClickEvent(final int elementId, @NonNull final String url) {
    final ClickPayload clickPayload = new ClickPayload();
    clickPayload.setItem(elementId);
    clickPayload.setUrl(url);
    clickPayload.setStreamtype("video");
    isBumperST = true;
    _prepareAndSendPayLoad(clickPayload);
  }

  /**
   * The display time is updated after sending, so this event's time-since-display still measures
   * from the previous display.
   */
  public void executeDisplayEvent() {
    _prepareAndSendPayLoad(new DisplayPayload());
    lastDisplay = System.currentTimeMillis();
  }

  /**
   * A mode set by setDownloadMode wins over source for this one event and is then cleared. The
   * start time is updated after sending, like executeStartEvent.
   */
  public void executeDownloadEvent(@NonNull final String source) {
    final DownloadPayload downloadPayload = new DownloadPayload();
    downloadPayload.setMode(!TextUtils.isEmpty(mode) ? mode : source);
    mode = null;
    _prepareAndSendPayLoad(downloadPayload);
    lastStart = System.currentTimeMillis();
  }

  public void executeEngageEvent(@NonNull final String name, @NonNull final String target, final int value) {
    final EngagePayload payload = new EngagePayload();
    payload.setAction(name);
    payload.setContext(target);
    payload.setValue(value);
    _prepareAndSendPayLoad(payload);
  }

  /**
   * Slug of the file that the next download report names.
   */
  public void setSlug(final String slug) {
    this.slug = slug;
  }

  /**
   * Reports a download engage event targeted at the slug last passed to setSlug, or an empty
   * string if none was set.
   */
  public void sendDownloadFile() {
    executeEngageEvent("download", slug, 0);
  }

  public void sendTapInfoButton() {
    executeEngageEvent("info", "", 0);
  }

  public void sendTapPodcastButton() {
    executeEngageEvent("podcast", "", 0);
  }

  public void sendNextClickButton() {
    executeEngageEvent("next", "", 0);
  }

  public void executeExitEvent(@NonNull final String reason, @NonNull final String request, final int onAd, final float position, final int percentage, final double slice) {
    final ExitPayload exitPayload = new ExitPayload();
    exitPayload.setReason(reason);
    exitPayload.setPlayReason(request);
    exitPayload.setOnAd(onAd);
    exitPayload.setPosition(position);
    exitPayload.setPercentage(percentage);
    exitPayload.setSlice(slice);
    _prepareAndSendPayLoad(exitPayload);
  }

  public void executeFullScreenEvent(@NonNull final String name) {
    final FullScreenPayload fullScreenPayload = new FullScreenPayload();
    fullScreenPayload.setType(name);
    _prepareAndSendPayLoad(fullScreenPayload);
  }

  public void executeHeadsetEvent() {
    _prepareAndSendPayLoad(new HeadsetPayload());
  }

  /**
   * Sets the hotspot flag, and the url argument becomes the hotspot item, so the event reports the
   * hotspot stream type unless a bumper flag is also pending. The spot id is sent as the click
   * URL.
   */
  public void executeHotSpotClickEvent(final int sceneId, final int url, @NonNull final String spotId, PlayMode playMode) {
    final ClickPayload clickPayload = new ClickPayload();
    clickPayload.setItem(sceneId);
    clickPayload.setUrl(spotId);
    clickPayload.setStreamtype(playMode.name());
    isHotSpotST = true;
    hotSpotIT = url;
    _prepareAndSendPayLoad(clickPayload);
  }

  public void executeNoScreen(@NonNull final String name) {
    final NoScreenPayload screenPayload = new NoScreenPayload();
    screenPayload.setType(name);
    _prepareAndSendPayLoad(screenPayload);
  }

  public void executePiPEvent(@NonNull final String name) {
    final PiPPayload pipPayload = new PiPPayload();
    pipPayload.setType(name);
    _prepareAndSendPayLoad(pipPayload);
  }

  /**
   * The container flag must be set before the play is sent, since the send rebuilds the context
   * and consumes it.
   */
  public void executePlayContainerEvent(final boolean isGeneratedPlay, @NonNull final Media media, @NonNull final String playReason, @NonNull final String playRequestId, @NonNull final String qualityFilter) {
    setContainerEvent();
    executePlayEvent(isGeneratedPlay, media, playReason, playRequestId, qualityFilter);
  }

  public synchronized void executePlayEvent(final boolean isGeneratedPlay, @NonNull final Media media, @NonNull final String playReason, @NonNull final String playRequestId, @NonNull final String qualityFilter) {
    final PlayPayload playPayload = new PlayPayload();
    playPayload.setPlayReason(playReason);
    playPayload.setPayReason(playRequestId);
    playPayload.setIsVirtual(isGeneratedPlay ? 1 : 0);
    playPayload.setFilter(qualityFilter);
    sendPlayEvent(media, playPayload);
  }

  public void executePlayerPerformance(IReportingPayload playerPayload) {
    _prepareAndSendPayLoad(playerPayload);
  }

  public void executeProgressEvent(final int progress) {
    final ProgessPayload progessPayload = new ProgessPayload();
    progessPayload.setProgress(progress);
    _prepareAndSendPayLoad(progessPayload);
  }

  public void executeQualityEvent(@NonNull final QualityPayload qualityPayload) {
    _prepareAndSendPayLoad(qualityPayload);
  }

  /**
   * Takes the series id from the media's parent and flags a series event, so the play is reported
   * with the series stream type and series id. The play is always marked as generated.
   */
  public synchronized void executeSeriesPlayEvent(@NonNull final Media media, @NonNull final String playReason, @NonNull final String playRequestId, @NonNull final String qualityFilter) {
    seriesMediaContainerID = media.getOriginalResult().getParentMedia().getSeries().getID();
    setSeriesEvent();
    executePlayEvent(true, media, playReason, playRequestId, qualityFilter);
  }

  public void executeStartEvent() {
    _prepareAndSendPayLoad(new StartPayload());
    lastStart = System.currentTimeMillis();
  }

  /**
   * Live modes report position -1; otherwise milliseconds become seconds, e.g. 12500 gives 12.5.
   */
  public void executeTimeEvent(final long playerId, final float currentTime) {
    final TimePayload timePayload = new TimePayload();
    timePayload.setDuration(playerId);
    if (PlayMode.isLive(playMode)) {
      timePayload.setPosition(-1);
    } else {
      timePayload.setPosition(currentTime / 1000.0f);
    }
    _prepareAndSendPayLoad(timePayload);
  }

  public void executeTrickPlayEvent(final float speed) {
    final TrickPlayPayload trickPlayPayload = new TrickPlayPayload();
    trickPlayPayload.setSpeed(speed);
    _prepareAndSendPayLoad(trickPlayPayload);
  }

  /**
   * Sets the hotspot flag and item, then hands its arguments on in order to executePlayEvent.
   */
  public synchronized void executeHotSpotPlayEvent(boolean isAutoplay, @NonNull Media nextMedia, @NonNull String playMode, String id, String captionsOn, int hotSpotId) {
    isHotSpotST = true;
    hotSpotIT = hotSpotId;
    executePlayEvent(isAutoplay, nextMedia, playMode, id, captionsOn);
  }

  /**
   * Public form of the one-shot pattern: the stored value is returned once and then reset to an
   * empty string; this getter and the two below are also read during every context rebuild.
   */
  public String getCurrentStreamType() {
    String returnStr = currentStreamType;
    this.currentStreamType = "";
    return returnStr;
  }

  public int getEpisodeParentID() {
    int returnonInt = episodeParentID;
    this.episodeParentID = 0;
    return returnonInt;
  }

  public int getParentID() {
    int returnon = parentID;
    this.parentID = 0;
    return returnon;
  }

  /**
   * Resets per-media state for a newly validated media and ends by rebuilding the template. Each
   * call starts a new media session id and clears the A/B config, so it should run before any
   * events for that media are sent.
   */
  public void mediaValidated(PlayMode playMode, int autoplayOn, @NonNull Media media, boolean isFullscreen) {
    _setDaysAliveValue(media);
    resetAb();
    this.autoplay = autoplayOn;
    mediaID = media.getId();
    bumperRule = media.getBumperRule();

    this.streamType = Utils.playModeToStreamType(playMode).name();
    this.playMode = playMode;

    alternativeForArticle = 0;
    if (media.hasConnectedAlternativeFor()) {
      alternativeForArticle = media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID();
    }

    // For media inside a container, stream type becomes the media's own stream type and the play
    // mode's type becomes the parent stream type; a failure while reading these is swallowed and
    // leaves earlier values.
    if (media.getContainerData() != null && media.getContainerData().getGeneral() != null) {
      try {
        mediaContainerID = media.getContainerData().getGeneral().getID();
        parentStreamType = Utils.playModeToStreamType(playMode).name();
        streamType = Streamtype.getSingular(media.getOriginalResult().getGeneral().streamtype);
      } catch (Exception e) {
      }
    }

    mediaSessionID = UUID.randomUUID().toString();

    try {
      channelID = media.getChannel_id();
    } catch (Exception e) {
    }

    // File version takes precedence over occurrence; with neither above 0 the value is 0.
    this.occurance = 0;
    if (media.getOriginalResult().getGeneral().getFileversion() > 0)
      this.occurance = media.getOriginalResult().getGeneral().getFileversion();
    else if (media.getOriginalResult().getGeneral().getOccurance() > 0)
      this.occurance = media.getOriginalResult().getGeneral().getOccurance();
    this.forKids = media.getOriginalResult().getGeneral().getForKids();

    this.remoteProvider = "";
    if (media.getOriginalResult().getStreamdata() != null && media.getOriginalResult().getStreamdata().getRemoteProvider() != null)
      this.remoteProvider = media.getOriginalResult().getStreamdata().getRemoteProvider();

    this.licenseOwnerID = media.getOriginalResult().getGeneral().getLicenseby();

    this.fullscreen = isFullscreen;

    // Because && binds tighter than ||, album, set and collection modes start a new container
    // session on every call. Playlist mode starts one only while playlistOverridden is false, and
    // this block then sets it to true.
    if (this.playlistOverridden == false && playMode == PlayMode.playlist || playMode == PlayMode.audioalbum || playMode == PlayMode.set || playMode == PlayMode.collection) {
      mediaContainerSessionID = UUID.randomUUID().toString();
      mediaContainerType = playMode.name();
      this.playlistOverridden = true;
    }

    prepareTemplate();
  }

  /**
   * Copies session values from the init response and rebuilds the template. It should run before
   * events are sent, since the report token, emitter and session id all come from here.
   */
  public void saveDataForReporting(ApiResponse<SessionInitResult> session, int domainId, String deviceID) {
    geoCode = session.getResult().getGeneral().getGeocode();
    samaritanToken = session.getResult().getSystem().getSamaritanToken();
    sessionID = session.getResult().getGeneral().getCid();
    mediaSessionID = UUID.randomUUID().toString();

    domainID = domainId;
    this.deviceID = deviceID;
    language = session.getResult().getGeneral().getLanguage();

    // A tcfVersion of -1 is kept across sessions; any other value is replaced by the session's
    // version.
    this.tcfVersion = this.tcfVersion == -1 ? this.tcfVersion : session.getResult().getGeneral().getTcf().getVersion();
    tcfsdkBlocked = session.getResult().getGeneral().getTcf().getSdkBlocked();

    georegion = session.getResult().getGeneral().getGeoregion();
    affliateID = session.getResult().getGeneral().getAffiliatePartner();
    deliveryPartner = session.getResult().getGeneral().getDeliveryPartner();
    userID = session.getResult().getGeneral().getUid();
    geoCode = session.getResult().getGeneral().getGeocode();

    latitude = session.getResult().getGeneral().getLatitude();
    longitude = session.getResult().getGeneral().getLongitude();
    temperature = session.getResult().getGeneral().getTemperature();
    condition = session.getResult().getGeneral().getCondition();

    sessionIndex = session.getResult().getDevice().getSessionIndex();

    portal = session.getResult().getGeneral().getPortal();

    operatingSystem = session.getResult().getDevice().getOs();
    operatingSystemVersion = session.getResult().getDevice().getOsVersion();

    LoggedInUser loggedInUser = session.getResult().getLoggedInUser();
    // Without a logged-in user, age is 0 and gender is empty.
    userAge = loggedInUser != null ? loggedInUser.getGeneral().getAge() : 0;
    userGender = loggedInUser != null ? loggedInUser.getGeneral().getGender() : "";

    // Only the first ad model's provider is used, and only when at least one exists; otherwise the
    // previous provider stays.
    if (session.getResult().getAdModels() != null && session.getResult().getAdModels().length > 0)
      adProvider = session.getResult().getAdModels()[0].provider;

    if (session.getResult().getAppData() != null)
      appID = session.getResult().getAppData().getId();

    prepareTemplate();
  }

  /**
   * Loads every stored failed report, clears the store, then resends each raw JSON string. A
   * resend that fails again is saved again by saveFailedEntry, so nothing is lost between the
   * delete and the retry.
   */
  public void sendPreviousReportings() {
    ReportingDatabase database = getReportingDatabase();
    List<String> events = database.getAllEntries();
    database.deleteAllEntries();
    for (String json : events) {
      RequestObject requestObject = _createRequestObject(null);
      requestObject.setReportingJson(json);
      sendReporting(requestObject);
    }
  }

  /**
   * Null, empty and "unknown" ids are stored as an empty string.
   */
  public void setAdid(final String adid) {
    if (adid != null && !adid.isEmpty() && !adid.equals("unknown")) {
      this.adid = adid;
    } else {
      this.adid = "";
    }
  }

  /**
   * The environment is refreshed at once so the next event carries the new connection type.
   */
  public void setConnectionType(final String connectionType) {
    this.connectionType = connectionType;
    if (reportingEventTemplate.getEnvironmentVariables() != null) {
      _setEnvironmentVariables();
    }
  }

  /**
   * Stores the series id and flags a series container event. The flag is read only inside the
   * container branch, so it takes effect only when the container flag is also set for the same
   * event.
   */
  public void setSeriesReportingDetails(final int seriesMediaContainerID) {
    this.seriesMediaContainerID = seriesMediaContainerID;
    setSeriesContainerEvent();
  }

  private int getAb() {
    return abTest;
  }

  /**
   * Runs the request synchronously on the calling thread; sendReporting calls it on an io thread,
   * and any exception it throws becomes the error that triggers saveFailedEntry.
   */
  public Object executeRequest(RequestObject requestObject) throws Exception {
    return ReportingUseCaseProvider.get(context).execute(requestObject);
  }

  private static void handleSendSuccess(Object any) {
  }

  /**
   * Saves the whole request for replay by sendPreviousReportings; the throwable itself is not
   * recorded.
   */
  public void saveFailedEntry(RequestObject requestObject, Throwable throwable) {
    getReportingDatabase().saveEntry(requestObject);
  }

  private void resetAb() {
    abTest = 0;
  }

  private void setABTestEvent() {
    abTestEvent = true;
  }

  private void setContainerEvent() {
    containerEvent = true;
  }

  private void setEpisodeContainerEvent() {
    episodeContainerEvent = true;
  }

  private void setSeriesContainerEvent() {
    seriesContainerEvent = true;
  }

  private void setSeriesEvent() {
    seriesEvent = true;
  }

  /**
   * A player-triggered download: the mode is always "player" and any pending setDownloadMode value
   * is left untouched.
   */
  public void executeDownloadEvent(final int playerId, @NonNull final String name) {
    final DownloadPayload downloadPayload = new DownloadPayload();
    downloadPayload.setStreamtype(name);
    downloadPayload.setItem(playerId);
    downloadPayload.setMode("player");
    _prepareAndSendPayLoad(downloadPayload);
    lastStart = System.currentTimeMillis();
  }

  public void executeEngageEvent(@NonNull final String name, final int playerId, @NonNull final String action, @NonNull final String target, final int value) {
    final EngagePayload payload = new EngagePayload();
    payload.setStreamType(name);
    payload.setItem(playerId);
    payload.setAction(action);
    payload.setContext(target);
    payload.setValue(value);
    _prepareAndSendPayLoad(payload);
  }

  public int getCurrentABTestConfig() {
    return abTest;
  }

  /**
   * The emitter persists for all later events; passing null falls back to the device id.
   */
  public void overrideEmitter(final String emitter) {
    overrideEmitter = emitter;
  }

  /**
   * Public entry to rebuild the template without sending. It also consumes pending one-shot flags,
   * so calling it between setting a flag and sending an event loses that flag.
   */
  public void prepareTemplate() {
    _setReportingTemplate();
  }

  /**
   * The current media is needed by the premiere check and by episode container events, which read
   * its parent season.
   */
  public void setCurrentMedia(Media media) {
    this.currentMedia = media;
  }

  public void setCurrentStreamType(String currentStreamType) {
    this.currentStreamType = currentStreamType;
  }

  public void setDownloadMode(String mode) {
    this.mode = mode;
  }

  public void setEpisodeParentID(int episodeParentID) {
    this.episodeParentID = episodeParentID;
  }

  /**
   * While true, player visibility is reported as -1 whatever the view state.
   */
  public void setInBackground(boolean state) {
    this.inBackground = state;
  }

  public void setIsSSL(boolean isSSL) {
    this.isSSL = isSSL ? 1 : 0;
  }

  /**
   * When true, the data mode is reported as offline instead of the datamode field.
   */
  public void setOfflinePlayback(final boolean playback) {
    this.offlinePlayback = playback;
  }

  public void setParentID(int parentID) {
    this.parentID = parentID;
  }

  public void setPlayerViewStyle(PlayerViewStyle style) {
    playerViewStyle = style;
  }

  public void setRootViewVisibilityStateProvider(final RootViewVisibilityStateProvider rootViewVisibilityStateProvider) {
    this.rootViewVisibilityStateProvider = rootViewVisibilityStateProvider;
  }

  /**
   * Compares against the theme read once in the constructor, so it does not follow later theme
   * changes.
   */
  public Boolean themeIsDarkmode() {
    return theme.equals("dm");
  }


}
