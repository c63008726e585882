package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.PlaybackActionListener;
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
import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayModeDetails;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.TransactionGetMedia;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener,  AudioMuteController.MuteListener , HeadsetListener, HotSpotView.HotSpotEventListener {

    //static
    private static final String TAG = PlayerLogicStateMachine.class.getSimpleName();


    //general
    private final PlayerLogicStateMachineVariables variables;

    //data mode
    private DataMode dataMode = DataMode.API;
    private DataModeUpdateListener dataModeUpdateListener = PlaybackActionListener.ACTION_SIXTH;

    private boolean enableAllowTrickPlay = false;

    /* Controls */
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private List<Media> mediaList;
    private DomainData domainData;
    private List<Media> scenesMediaList;
    private List<Media> exitPlayMediaList;
    private PlayMode playMode;
    private PlayMode parentPlayMode;
    private int playOnExistingCastSession = 1;
    private CastContext castContext;
    private CastListener castListener;
    private Integer overrideHidePrevNext;
    private int overrideAllowChromecast = -1;
    private int payPreviewSeconds = -1;
    private int startPosition = 0;
    public int currentMediaIndex;

    private void checkComingUpNext() {
        if (isComingUpNextEnable(true)) {
            // Recommendations are requested at most once, because checkRecommendations sets the
            // flag. After that the code only decides whether to show coming-up-next.
            if (!variables.getGlobalPlayerSettings().recommendationsRequested && mediaPlayerControl != null) {
                //check for scenes
                if (isScenesEnabled(1) && checkScenesForComingUpNext()) {
                    // The 10 second delta lets recommendations be requested only once playback is
                    // close to the credits scene, not from the start of the media.
                    if (checkSceneDurationForComingUpNext(TimeUnit.SECONDS.toMillis(10))) {
                        // The last scene's runtime in milliseconds, so the recommendation check
                        // treats the start of the credits scene as the media's end. For example, a
                        // runtime of 45 seconds on a 600000 ms media gives an end of 555000 ms.
                        long sceneDuration = (InternalUtils.runtimeToDuration(scenesMediaList.get(scenesMediaList.size() - 1).getRuntime()) * 1000L);
                        // Recommendations are loaded once the position is within
                        // exitDisplayPreLoad + 10 seconds of the credits start. With a preload of
                        // 5, that is 15000 ms before 555000, so from 540000 ms.
                        checkRecommendations(mediaPlayerControl.getCurrentPosition(), mediaPlayerControl.getDuration() - sceneDuration, TimeUnit.SECONDS.toMillis(domainData.getExitDisplayPreLoad() + 10));
                    }
                    //No scenes - just get recommendations
                } else {
                    // Without a credits scene the end is the media duration minus the preload
                    // seconds. The window is again preload + 10 seconds before that point, so
                    // recommendations are ready before the coming-up-next display is due.
                    checkRecommendations(mediaPlayerControl.getCurrentPosition(), (mediaPlayerControl.getDuration() - domainData.getExitDisplayPreLoad() * 1000L), TimeUnit.SECONDS.toMillis(domainData.getExitDisplayPreLoad() + 10));
                }
            } else if(isComingUpNextEnable(false) && (checkTimeComingUpNextForScenes() || checkTimeComingUpNextGeneralRules())) {
                showComingUpNext();
            }
        }
    }

    private boolean checkConnectedEventOk(MediaResult.StreamData streamData) {
        // Both values are in epoch seconds. A connected event counts only if the premiere is more
        // than one hour (3600 s) away.
        long now = System.currentTimeMillis() / 1000;
        long premiere = streamData.getPremiereFixedDate();
        return premiere - now > 3600 && getCurrentMedia().hasConnectedEvent();
    }

    private boolean checkSceneDurationForComingUpNext(long deltaMillis) {
        if (scenesMediaList != null && !scenesMediaList.isEmpty()) {
            // The last scene's runtime is turned into a duration and scaled to milliseconds here,
            // and the window check below is measured against the media's end.
            long sceneDuration = (InternalUtils.runtimeToDuration(scenesMediaList.get(scenesMediaList.size() - 1).getRuntime()) * 1000);
            //we are in the time when coming up next is visible
            return mediaPlayerControl.getCurrentPosition() >= mediaPlayerControl.getDuration() - sceneDuration * 1000 - deltaMillis;
        }
        //no scenes
        return false;
    }

    private boolean checkScenesForComingUpNext() {
        if (scenesMediaList != null && !scenesMediaList.isEmpty()) {
            //get last scene
            String purpose = scenesMediaList.get(scenesMediaList.size() - 1).getOriginalResult().getGeneral().getPurpose();
            //it means we have credits
            return !TextUtils.isEmpty(purpose) && purpose.equals("credits");
        }
        //we don't have scenes
        return false;
    }

    private void checkRecommendations(int currentPosition, long duration, long deltaMillis) {
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        ExitPlayMode exitPlayMode = getExitPlayMode();
        if (!settings.recommendationsRequested) {
            // Recommendations apply only to a single video in API data mode with a load or
            // navigate exit mode. They are skipped for remote sources, for bumpers, and for pieces
            // inside a rack or playlist, where parentPlayMode is set.
            if (duration - currentPosition <= deltaMillis
                    && (playMode == PlayMode.video)
                    && parentPlayMode == null //no piece within sequence (RACK/PLAYLIST)
                    && settings.mediaSourceType != MediaSourceType.REMOTE
                    && dataMode == DataMode.API
                    && (exitPlayMode == ExitPlayMode.load || exitPlayMode == ExitPlayMode.navigate)
                    && !variables.isBumper()) {
                // The flag is set before loading so that repeated position updates during the load
                // cannot request recommendations a second time.
                settings.recommendationsRequested = true;
                loadRecommendations();
            }
        }
    }

    private Media createMediaFromMediaResult(MediaResult mediaResult) {
        // The connector of the current media is reused for the new entry, so a current media must
        // exist when this is called. The result is null if makeMediaList drops the entry.
        List<Media> mediaList = TransactionGetMedia.makeMediaList(null, Collections.singletonList(mediaResult.toMediaEntry(getCurrentMedia().getConnector())));
        if (!mediaList.isEmpty()) {
            return mediaList.get(0);
        }
        return null;
    }

    public static String checkThumbFilePath(Context context, String path) {
        String lastPathSegment = Uri.parse(path).getLastPathSegment();
        //look for a stored file that matches the thumb
        String fileName = "";
        // The first stored file whose name contains the URL's last path segment wins. If none
        // matches, the original path is returned unchanged.
        for (String file : context.fileList()) {
            if (file.contains(lastPathSegment)) {
                fileName = file;
                break;
            }
        }
        return !TextUtils.isEmpty(fileName) ? InternalUtils.getFileName(fileName, true, context) : path;
    }

    /**
     * Bumpers are filtered out of the received list in place, then the play mode is taken from the
     * media at startPosition.
     */
    private List<Media> checkReceivedMediaList(List<Media> list) {
        List<Media> toRemove = new ArrayList<>();
        if (playMode == PlayMode.video) {
            for (Media media : list) {
                if (isMediaBumper(media)) {
                    LocalHistory.HistoryData historyData = LocalHistory.getInstance()
                            .getHistoryData(media.getConnector(), playMode, media.getId());
                    MediaResult.StreamData streamData = media.getOriginalResult().getStreamdata();
                    //no bumpers while casting
                    if (variables.isCasting()) {
                        toRemove.add(media);
                        continue;
                    }
                    //bumper was already shown more often than allowed per user
                    if (streamData != null && streamData.getBumperMaxPerUser() > 0 && historyData != null
                            && historyData.getCounter() > streamData.getBumperMaxPerUser()) {
                        toRemove.add(media);
                    }
                }
            }
        }
        list.removeAll(toRemove);
        if (!list.isEmpty()) {
            // An out-of-range start index, for example after bumpers were removed, falls back to
            // the first media.
            if (startPosition >= list.size()) {
                startPosition = 0;
            }
            Media media = list.get(startPosition);
            if (media != null && media.getOriginalResult() != null
                    && media.getOriginalResult().getGeneral().streamtype != null) {
                // A media with its own streamtype is a piece of a container. The old play mode,
                // such as rack or playlist, becomes the parent and the piece's streamtype sets the
                // new play mode.
                parentPlayMode = playMode;
            } else {
                parentPlayMode = null;
            }
            if (media != null) {
                if (media.getOriginalResult() != null && media.getOriginalResult().getGeneral().streamtype != null) {
                    playMode = Utils.getPlayMode(Streamtype.getSingular(media.getOriginalResult().getGeneral().streamtype));
                }
                // This runs even when no streamtype is present, so the live DVR details and the
                // global play mode are always brought up to date.
                playMode = checkPlayModeDetails(media, playMode);
            }
            updatePlayerViewStyleWithPlayMode();
            if (parentPlayMode != null && parentPlayMode == PlayMode.rack) {
                initRackMediaDisplayMode(list);
            }
        }
        return list;
    }

    private PlayMode checkPlayModeDetails(Media media, PlayMode playMode) {
        MediaResult.StreamData streamData = media.getOriginalResult().getStreamdata();
        // Only live streams with DVR get details. Relive takes precedence over plain DVR.
        if (streamData != null && playMode == PlayMode.live && streamData.getIsDVR() == 1) {
            if (streamData.getIsReLive() == 1) {
                playMode.setDetails(PlayModeDetails.IS_RELIVE);
            } else {
                playMode.setDetails(PlayModeDetails.DVR);
            }
        }
        // The global settings mirror the chosen play mode for other components.
        variables.getGlobalPlayerSettings().playMode = playMode;
        return playMode;
    }

    private void checkPreRoll(Media media) {
        IAdvertisingManager adManager = variables.getAdManager();
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        // The flag is cleared first so that the pre-roll is checked only once per media.
        settings.adsSettings.needCheckPreRoll = false;
        boolean useAds = adManager.useAds(media, AdModel.Type.pre, playMode, false);
        // No pre-roll plays next to a bumper. This covers a bumper right before the media or the
        // media being a bumper, but never the first entry.
        boolean previousIsBumper = currentMediaIndex > 0 && isMediaBumper(getMedia(currentMediaIndex - 1));
        boolean currentIsBumper = currentMediaIndex > 0 && isMediaBumper(getMedia(currentMediaIndex));
        String preRollUrl = getPreRollUrl(media);
        GlobalPlayerSettings.AdsSettings adsSettings = settings.adsSettings;
        // The pre-roll also needs ads enabled for this media, a URL, and enough distance since the
        // last ad. Playback then continues through startMediaOrGetReady either way.
        adsSettings.needStartPreRoll = !previousIsBumper && !currentIsBumper && useAds && preRollUrl != null
                && adManager.checkAdDistance(adsSettings.currentAdDistance,
                variables.getMediaManager().getVastMinimalDistance(playMode), AdModel.Type.pre, true);
        startMediaOrGetReady("checkPreRoll");
    }

    private void checkPostRoll(Media media) {
        IAdvertisingManager adManager = variables.getAdManager();
        String postRollUrl = adManager.getPostRollUrl(media, playMode);
        // No post-roll plays when the first media is a bumper or when a bumper follows.
        boolean firstIsBumper = currentMediaIndex == 0 && isMediaBumper(getCurrentMedia());
        boolean nextIsBumper = mediaList.size() > currentMediaIndex + 1 && isMediaBumper(getMedia(currentMediaIndex + 1));
        if (!firstIsBumper && !nextIsBumper) {
            if (adManager.useAds(media, AdModel.Type.post, playMode, true) && postRollUrl != null && !postRollUrl.isEmpty()
                    && !adManager.isPostRollSkip(getExitPlayMode(), getAutoPlayNext(), exitPlayMediaList,
                    variables.isPiPMode(), playMode, parentPlayMode, getMediaContentList())
                    && adManager.checkAdDistance(variables.getGlobalPlayerSettings().adsSettings.currentAdDistance,
                    variables.getMediaManager().getVastMinimalDistance(playMode), AdModel.Type.post, true)) {
                //the post roll ends the media itself, unless no ad type is known
                if (adManager.getAdType() == null) {
                    mediaEnded();
                }
                return;
            }
        }
        mediaEnded();
    }

    private void checkDataModeForDownload() {
        if (dataMode == DataMode.STATIC) {
            dataModeUpdateListener.update(DataMode.API);
        }
    }

    private void checkPayPreview(Media mainMedia) {
        // The domain value is the default. A positive per-media value replaces it, and 0 or a
        // negative value keeps the domain value.
        payPreviewSeconds = domainData.getPayPreviewSeconds(); //we get it from the domain settings
        if (mainMedia != null &&
                mainMedia.getOriginalResult() != null &&
                mainMedia.getOriginalResult().getStreamdata() != null &&
                mainMedia.getOriginalResult().getStreamdata().getPayPreviewSeconds() > 0) {
            //the media setting overrides it
            payPreviewSeconds = mainMedia.getOriginalResult().getStreamdata().getPayPreviewSeconds();
        }
    }

    private void checkPayStatus(Media media) {
        MediaManagerInterface mediaManager = variables.getMediaManager();
        ReportingManager reportingManager = variables.getReportingManager();

        mediaManager.checkPayStatusAsync(media,
                Utils.playModeToStreamType(playMode), dataMode, new MediaManagerInterface.PayStatusResponseHandler() {

                    public boolean adFallback = false;
                    public boolean payPreview = false;

                    @Override
                    public void onValidated(String mode) {
                        GlobalPlayerSettings settings = PlayerLogicStateMachine.getVariables(PlayerLogicStateMachine.this).getGlobalPlayerSettings();
                        PlayerLogicStateMachine.setPayReason(PlayerLogicStateMachine.this, mode);
                        // "preview" implies ad fallback as well as pay preview. Any other mode
                        // clears both flags in the settings.
                        if (mode.matches("adfallback")) {
                            adFallback = true;
                        } else if (mode.matches("preview")) {
                            adFallback = true;
                            payPreview = true;
                        }
                        settings.adsSettings.adFallback = adFallback;
                        settings.payPreview = payPreview;
                        reportingManager.payPreview = payPreview;
                        reportingManager.isPreview = payPreview;
                        PlayerLogicStateMachine.invokeCheckAdMode(PlayerLogicStateMachine.this);

                        startMediaOrGetReady(null);
                    }

                    @Override
                    public void onFailed(String mode) {
                        PlayerLogicStateMachine.setPayReason(PlayerLogicStateMachine.this, mode);
                        if (mode != null && mode.matches("pay")) {
                            PlayerLogicStateMachine.setPayError(PlayerLogicStateMachine.this);
                            // The "pay" mode stops playback with the pay message. Other unknown
                            // failure modes show the mode text itself as the error.
                            Error(UserMessages.getInstance().getPayMessage());
                        } else if (mode != null && mode.matches("adfallback")) {
                            // Ad-fallback and preview failures are treated as validations, so
                            // playback continues with ads or a preview instead of an error.
                            adFallback = true;
                            //step over
                            onValidated(mode);
                        } else if (mode != null && mode.matches("preview")) {
                            adFallback = true;
                            payPreview = true;
                            //step over
                            onValidated(mode);
                        } else {
                            PlayerLogicStateMachine.setPayError(PlayerLogicStateMachine.this);
                            Error(mode);
                        }
                        // This runs after onValidated has already set the same value, and it keeps
                        // the reporting state in line for the error paths too.
                        reportingManager.payPreview = payPreview;
                    }
                });
    }

    //CHROMECAST

    private void createCastListener() {
        MediaManagerInterface mediaManager = variables.getMediaManager();
        NexxLayout layout = variables.getLayout();
        ReportingManager reportingManager = variables.getReportingManager();
        PlayerLogic logic = variables.getLogic();
        // Casting is never set up on TV devices.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }

        if (castContext != null) {
            Utils.log(TAG, "GOT CAST CONTEXT");
            // Casting needs a domain Chromecast app, and an override value of 1 turns it off.
            if (domainData.hasChromecastApp() && overrideAllowChromecast != 1) {

                layout.resetChromecastButton();

                JSONArray adModels = new JSONArray();
                try {
                    // In static mode the cast ad models come from the "chromecast" entry of the
                    // full model map. In API mode they come from the cast ad models. If
                    // serialising fails, an empty array is sent instead.
                    if (dataMode == DataMode.STATIC) {
                        Map<String, ?> allModels = mediaManager.getAdModelsFull();
                        if (allModels != null) {
                            for (Map.Entry<String, ?> entry : allModels.entrySet()) {
                                if (entry.getKey().equals("chromecast")) {
                                    adModels = new JSONArray(new Gson().toJson(entry.getValue()));
                                }
                            }
                        }
                    } else {
                        AdModel[] adModelObj = mediaManager.getAdModelCast();
                        if (adModelObj != null) {
                            adModels = new JSONArray(new Gson().toJson(adModelObj));
                        }
                    }

                } catch (Exception e) {
                    adModels = new JSONArray();
                }


                castListener = new CastListener(castContext, playOnExistingCastSession);
                castListener.setAdModelJson(adModels);
                castListener.setReportingManager(reportingManager);
                castListener.setAdsDisabled(variables.getAdManager().getOverrideDisableAds());
                castListener.setHidePrevNext(overrideHidePrevNext);
                castListener.setDomainData(domainData);
                castListener.setExitMode(getExitPlayMode());
                castListener.setAutoPlayNextMode(getAutoPlayNext());

                castListener.listenToEventWith(new CastEventHandler() {
                    @Override
                    public void onEvent(String command, String data) {//listen for commands onEvent
                        // Frequent timeupdate and notification events are not logged, to keep the
                        // log readable.
                        if (!command.equals("timeupdate") && !command.equals("notification")) {
                            Utils.log(PlayerLogicStateMachine.getTag(), "GOT CAST EVENT: " + command);
                        }
                        switch (command) {
                            case "devices":
                                if (layout != null) {
                                    // The button is enabled only when the device data is present
                                    // and casting is allowed for this player.
                                    boolean enabled = data != null && PlayerLogicStateMachine.invokeIsChromecastButtonEnabled(PlayerLogicStateMachine.this);
                                    layout.chromecastButtonEnabled(enabled);
                                }
                                break;
                            case "play":
                            case "pause":
                                layout.onCastEvent(command, data);
                                break;
                            case "timeupdate":
                                try {
                                    // A non-numeric time is caught, so a bad update is ignored.
                                    PlayerLogicStateMachine.setCastedTime(PlayerLogicStateMachine.this, Float.parseFloat(data));
                                    layout.onCastEvent(command, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "updatemedia":
                                PlayerLogicStateMachine.invokeCastUpdateMedia(PlayerLogicStateMachine.this, data);
                                break;
                            case "adstarted":
                                PlayerLogicStateMachine.invokeCastAdStarted(PlayerLogicStateMachine.this);
                                break;
                            case "updateplaypos":
                                PlayerLogicStateMachine.invokeCastUpdatePlayPosition(PlayerLogicStateMachine.this, data);
                                break;
                            case "adended":
                                PlayerLogicStateMachine.invokeCastAdEnded(PlayerLogicStateMachine.this);
                                break;
                            case "notification":
                                try {
                                    // Unknown event names throw in valueOf and are ignored.
                                    Event type = Event.valueOf(data);
                                    createAndFirePlayerEvent(type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "connecting":
                                // Local playback is paused while the cast session connects.
                                logic.pause();
                                layout.setLayoutHintView(HintType.CAST, UserMessages.getInstance().getContactingCast());
                                break;
                            case "connected":
                                // The return button data is reset and the casted time restarts at
                                // 0 for the new session.
                                PlayerLogicStateMachine.getCastReturnButtonData(PlayerLogicStateMachine.this).setShowReturnButton(false);
                                PlayerLogicStateMachine.getCastReturnButtonData(PlayerLogicStateMachine.this).prepare();
                                PlayerLogicStateMachine.setCastedTime(PlayerLogicStateMachine.this, 0.0f);
                                layout.resetHintView(HintType.CAST);
                                setCasting(true, data);
                                logic.setIsCasting(true);
                                break;
                            case "ended":
                                layout.resetHintView(HintType.CAST);
                                logic.setIsCasting(false);
                                setCasting(false, null);
                                // Data on "ended" signals an error, which is shown for 4.5
                                // seconds.
                                if (data != null) {
                                    layout.setLayoutHintView(HintType.ERROR, UserMessages.getInstance().getErrorCast());
                                    layout.resetHintViewWithDelay(HintType.ERROR, 4500L);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                variables.getTextTrackHandler().setCastListener(castListener);

                layout.listenForCastCommands(new CastEventHandler() {
                    @Override
                    public void onEvent(String command, String data) {
                        Utils.log(PlayerLogicStateMachine.getTag(), "RECEIVED CAST COMMAND FROM LAYOUT");
                        handleCastCommand(command, data);
                    }
                });

            } else {
                Utils.log(TAG, "CAST IS NOT ALLOWED HERE");
            }
        }
    }

    private List<TrickPlayButton> createTrickPlayButtons(boolean enable) {
        enableAllowTrickPlay = enable;

        // Index 13 selects the trick-play action in ActionCallback.
        ActionCallback callback = new ActionCallback(this, 13);
        float selectedPlayerSpeed = initSelectedSpeed(enable);

        // A non-default speed that is still in effect is reported again when trick play is
        // enabled.
        if (enable && selectedPlayerSpeed != 1.0f) {
            sendTrickPlayReport(selectedPlayerSpeed);
        }

        List<Float> trickPlayOptions = new ArrayList<Float>() {{
            addAll(Arrays.asList(new Float[]{0.25f, 0.5f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f}));
        }};

        List<TrickPlayButton> trickPlayButtons = new ArrayList<>();
        for (int i = 0; i < trickPlayOptions.size(); i++) {
            trickPlayButtons.add(new TrickPlayButton(
                    trickPlayOptions.get(i),
                    selectedPlayerSpeed == trickPlayOptions.get(i),
                    callback,
                    i));
        }

        return trickPlayButtons;
    }
}
