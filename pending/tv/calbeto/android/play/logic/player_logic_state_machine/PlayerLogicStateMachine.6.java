package tv.calbeto.android.play.logic.player_logic_state_machine;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callbacks.JoinResultHandler;
import handlers.JoinErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.enums.PremiereType;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.Control;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.DownloadFileToExternalDir;
import tv.calbeto.android.play.logic.DownloadFileToInternalDir;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

// Drives playback: UI events, ad breaks, premiere countdowns, exit and replay flows,
// and picture-in-picture handling.
public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener,
        HeadsetListener, HotSpotView.HotSpotEventListener {

    private static final String TAG;

    // identification of player start component
    private String playedVia = "";

    // avoid sending multiple info engage events
    private boolean sentInfoEngageEvent = false;



    private final Control fsm;
    private final PlayerLogicStateMachineVariables variables;

    private DomainData domainData;
    private final CountDown countDownExitPageView = new CountDown();
    private final CountDown countDownBeforePlay = new CountDown();

    private PlayMode parentPlayMode;
    private PlayMode playMode;

    private List<Media> originMediaList;

    private List<Media> mediaList;

    private List<Media> exitPlayMediaList;

    private List<Media> scenesMediaList;
    public int currentMediaIndex;

    private List<MediaDisplayModel> similarMediaUrls;
    private boolean wasPlaying = false;

    /**
     * Toggle mute and switch the subtitles to match the new mute state
     */
    private void toggleMute(final AudioMuteController audioMuteController) {
        audioMuteController.toggleMuted();

        // Subtitles follow the mute state only when that option is on and the user has not picked
        // a caption language.
        if(variables.getTextTrackHandler().getTextTracksOnMute() && variables.getUserData().getSelectedCaptionLanguage().first.isEmpty()) {
            if(audioMuteController.isMuted()) {
                variables.getTextTrackHandler()
                        .setToDefaultLanguage(getCurrentMedia());
            } else {
                variables.getTextTrackHandler().changeTextTrackLanguage(0, null, false,
                        TrackRoles.SUBTITLES.getComparisonName(), getCurrentMedia());
            }
        }
        Utils.log(TAG, "Volume: " + (audioMuteController.isMuted() ? "muted" : "unmuted"));
    }

    /**
     * Handle play next episode of serie
     */
    private void playNextEpisode() {
        Swap(String.valueOf(getCurrentMedia().getNextEpisodeId()), PlayedVia.nextepisode.name());
        uiLoading();
    }

    /**
     * Send the info engage event only once
     */
    private void sendInfoEngageOnce(final ReportingManager reportingManager) {
        // The flag is set before sending so the info engage event goes out only once.
        if(!sentInfoEngageEvent) {
            sentInfoEngageEvent = true;
            reportingManager.executeEngageEvent("info", "", 0);
        }
    }

    /**
     * Report start, play and A/B test click
     */
    private void startPlayback() {
        sendStart();
        sendPlay();
        sendABTestClick();
    }

    /**
     * Apply caption state to layout
     */
    private void applyCaptionState(final boolean isAudioMediaType, final NexxLayout layout) {
        if(!isAudioMediaType) {
            variables.getTextTrackHandler().addCaptionButtons(false, getCurrentMedia());
        } else {
            layout.enableTextTracks(false, new ArrayList<>(), "");
        }
    }

    /**
     * Handle selection of a media from exit display
     */
    private void onExitMediaClicked(final ReportingManager reportingManager, final int webviewIndex) {
        // The same index selects both the display model and the media in exitPlayMediaList, so the
        // two lists must stay in the same order.
        final MediaDisplayModel mediaDisplayModel = similarMediaUrls.get(webviewIndex);
        if(mediaDisplayModel.getThumb().isABTestActive()) {
            reportingManager.executeABTest(true,
                    mediaDisplayModel.getThumb().getAbTesTVersion(),
                    PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode),
                    "exitdisplay",
                    mediaDisplayModel.getMedia().getOriginalResult().getImagedata().getLanguage());
        }
        // playedVia is set before clickedReplay and Swap so that the swap reports the exit display
        // as its source.
        playedVia = PlayedVia.exit.name();
        fsm.clickedReplay();
        Media media = exitPlayMediaList.get(webviewIndex);
        Swap(String.valueOf(media.getId()), playedVia);
        reportExitChoice(media, exitPlayMediaList);
    }

    /**
     * Handle replay from exit display
     */
    private void replayFromExit() {
        fsm.clickedReplay();
        createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
            put("byUserAction", 1);
        }});
        // Replay from the exit view starts again at the first media in the list.
        currentMediaIndex = 0;
        restartMedia();
    }

    /**
     * Handle replay button click
     */
    private void replayLoop() {
        fsm.clickedReplay();
        playedVia = PlayedVia.loop.name();
        createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
            put("byUserAction", 1);
        }});
        restartMedia();
    }

    /**
     * Handle immediate video selection from revolver timer or click
     */
    private void selectRevolverMedia(final boolean[] revolverTimerElapsed, final Media selectedMedia) {
        // The one-element array is shared with the countdown callbacks, so they see that a choice
        // has already been made.
        revolverTimerElapsed[0] = true;
        fsm.clickedReplay();
        Swap(String.valueOf(selectedMedia.getId()), PlayedVia.revolver.name());
    }

    /**
     * Cancel the revolver countdown and show the exit view
     */
    private void onRevolverTimeout(final boolean[] revolverTimerElapsed) {
        revolverTimerElapsed[0] = true;
        countDownExitPageView.cancel();
        uiShowExitView();
    }

    /**
     * Handle revolver countdown complete
     */
    private void finishRevolverSelection(final boolean[] revolverTimerElapsed, final Media selectedMedia) {
        // A swap happens only if neither a click nor the timeout has already handled the
        // selection, so the revolver never swaps twice.
        if(!revolverTimerElapsed[0]) {
            fsm.clickedReplay();
            Swap(String.valueOf(selectedMedia.getId()), PlayedVia.revolver.name());
        }
        if(getTvView() != null) {
            getTvView().resetExitUIState();
        }
    }

    /**
     * Show revolver countdown message
     */
    private void showRevolverCountdown(final NexxLayout layout) {
        layout.revolverNextVideoMessage(UserMessages.getInstance().getAutoPlayVideo().replace("{pos}",
                String.valueOf(countDownExitPageView.getRemainingTicks())));
    }

    /**
     * Handle replay from revolver
     */
    private void replayRevolver() {
        fsm.clickedReplay();
        createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
            put("byUserAction", 1);
        }});
        currentMediaIndex = 0;
        restartMedia();
    }

    /**
     * Handle video scene selection
     * @param position Index of scenes list
     */
    private void seekToScene(int position) {
        reportABTestScenes(position, true);
        // validfrom_raw is in seconds and may hold a fraction: 12.5 becomes 12500 ms.
        float floatValue = Float.parseFloat(scenesMediaList.get(position).getOriginalResult().getStreamdata().getValidfrom_raw());
        //validFrom value in seconds, converted to milliseconds
        int position_in_sec = (int)(floatValue * 1000);
        variables.getPlayer().seekTo(position_in_sec);
        handleHotSpot(position_in_sec);
    }

    /**
     * Leave PiP mode
     */
    private void leavePiPMode() {
        // Nothing happens unless PiP mode is on; the flag is cleared before the activity is
        // brought back so that PiP handling does not run again.
        if (variables.isPiPMode()) {
            setIsPipMode(false);
            ((VideoControllerView) variables.getLayout()).setRootLayoutFullscreen(false);
            Activity activity = InternalUtils.getActivity(variables.getPlayer().getContext());
            Intent intent = new Intent(activity, activity.getClass());
            // REORDER_TO_FRONT brings the running activity forward instead of starting a new
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    /**
     * Load a file from URL
     * @return 101 if the storage permission had to be requested, else the download result
     */
    private Integer loadFile(final String url, final String fileName, final String location) {
        // Below API 30 the write permission must be granted first; when it is requested here, 101
        // is returned at once and no download starts, so the caller has to retry after the grant.
        if (Build.VERSION.SDK_INT < 30 && ContextCompat.checkSelfPermission(InternalUtils.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(InternalUtils.getActivity(InternalUtils.getAppContext()),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return 101;
        }
        String ext = fileName.substring(fileName.lastIndexOf("."));
        // Only the last dot's extension is split off, but replace removes every occurrence of that
        // extension text; a name with no dot makes lastIndexOf return -1 and substring throw.
        String fName = fileName.replace(ext, "");

        if (location.equals("file")) {
            DownloadFileToExternalDir task = new DownloadFileToExternalDir();
            // Only ASCII letters and digits are kept in the base name, so "my file-1.mp4" is saved
            // as "myfile1.mp4".
            return task.execute(url, fName.replaceAll("[^a-zA-Z0-9]", "") + ext);
        } else
        {
            DownloadFileToInternalDir task = new DownloadFileToInternalDir();
            return task.execute(variables.getPlayer().getContext(), url, fName.replaceAll("[^a-zA-Z0-9]", "") + ext,
                    true);
        }
    }

    /**
     * Show premiere countdown if applicable
     * @return true if premiere countdown was initiated, false otherwise
     */
    private boolean maybeShowPremiereCountdown() {
        final NexxLayout layout = variables.getLayout();
        MediaResult.StreamData streamData =  getMediaContent().getOriginalResult().getStreamdata();
        PremiereType premiereType = getPremiereType(streamData);
        // A live stream that is paused, ended or off shows the countdown view without a timer and
        // still counts as handled.
        if(isLivePausedEndedOrOff(streamData)) {
            initPremiereCountdownView(streamData, premiereType);
            return true;
        } else if(isPremiere(streamData, premiereType)) {
            countDownBeforePlay.setOnTick(new Runnable() {
                // count starts at the full number of seconds and drops by one on each tick, so it
                // holds the seconds still left before the premiere.
                private int count = streamData.getSecondsUntilPremiere();
                private final int secondsUntilPremiere = streamData.getSecondsUntilPremiere();
                // Count of 1 minute reportings occured. Start with 1 as initial event is at the start.
                private int reportingCount = 1;
                // flag the first callback of the countdown action
                private  boolean isFirstInit = true;
                @Override
                public void run() {
                    count--;
                    if (isFirstInit) {
                        // Initialize the premiere countdown view on the first tick only
                        isFirstInit = false;
                        PlayerLogicStateMachine.invokeInitPremiereCountdownView(PlayerLogicStateMachine.this,
                                streamData, premiereType);
                    }
                    // A vague premiere never auto-starts when the count runs out; it only keeps
                    // reporting.
                    if(count < 1 && premiereType != PremiereType.VaguePremiere) {
                        // The timer is cancelled before the swap so that no further ticks run
                        // against the media being replaced.
                        PlayerLogicStateMachine.getCountDownBeforePlay(PlayerLogicStateMachine.this).cancel();
                        PlayerLogicStateMachine.setOverrideAutoPlayMode(PlayerLogicStateMachine.this,
                                AutoPlayMode.StartImmediately);
                        layout.hideAllOverlays(false);
                        PlayerLogicStateMachine.getVariablesOf(PlayerLogicStateMachine.this).getLogic()
                                .swap(String.valueOf(getMediaContent().getId()));
                        layout.hideSmallInformation();
                    } else if(premiereType == PremiereType.Premiere) {
                        layout.updateSmallInformation(UserMessages.getInstance().getPremiereSlogan()
                                .replace("{time}", InternalUtils.durationToRuntime(count)));
                    }
                    // A premiere engage event is sent each full minute of countdown;
                    // reportingCount starts at 1 because one event is already sent when the timer
                    // starts.
                    if (secondsUntilPremiere - count == reportingCount * 60) {
                        PlayerLogicStateMachine.getVariablesOf(PlayerLogicStateMachine.this).getReportingManager()
                            .executeEngageEvent("premiere", "", 0);
                        reportingCount++;
                    }

                }
            });
            // Every playback control is disabled while waiting for the premiere, so the stream
            // cannot be started early.
            layout.buttonBigPlayEnabled(false);
            layout.enableTextTracks(false, new ArrayList<>(), "");
            layout.enableLanguagesSelection(false, new ArrayList<>());
            layout.buttonPauseEnabled(false);
            layout.buttonPlayEnabled(false);
            layout.buttonMuteEnabled(false);
            layout.buttonFullscreenEnabled(false, domainData.getFullScreenIcon());
            layout.timeBarEnabled(false, domainData.getTotalTimeMode());
            ThumbUrl thumbUrl = getABTestThumbUrl(getCurrentMedia(), true, false);
            layout.setMediaThumbUrl(
                    getImageScaleMode(),
                    checkThumbFilePath(variables.getPlayer().getContext(), thumbUrl.getThumbUrl()),
                    "",
                    thumbUrl.getDescription(),
                    false,
                    domainData.getStartTitleDisplay() != 0
                            && getCurrentMedia().getOriginalResult().getImagedata().getCoversShowTitle() != 1
            );
            // The countdown runs for the seconds until the premiere, matching the tick counter
            // above.
            countDownBeforePlay.setTimeout(streamData.getSecondsUntilPremiere());
            countDownBeforePlay.start(); // start timer
            variables.getReportingManager().executeEngageEvent("premiere", "", 0);
            return true;
        }
        return false;
    }

    private void mediaEnded() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        final ExitPlayMode exitPlayModeAtEnd = getExitPlayMode();

        // A loop exit mode or a pending move to the next media after a post-roll skips the end
        // screen; the post-roll flag is reset here so it only applies once.
        if (exitPlayModeAtEnd == ExitPlayMode.loop || globalPlayerSettings.adsSettings.goNextAfterPostRoll) {
            globalPlayerSettings.adsSettings.goNextAfterPostRoll = false;

            //Mark as next if PlayMode is container and not on the first media
            playedVia = PlayMode.isContainer(playMode) && currentMediaIndex > 0 ?
                    PlayedVia.next.name() : playedVia;
            wasPlaying = false;
            variables.getSequencer().playNext();
            return;
        }

        // The argument is true only for replay, load and navigate exit modes.
        variables.getSequencer().end(
                (
                        exitPlayModeAtEnd == ExitPlayMode.replay ||
                                exitPlayModeAtEnd == ExitPlayMode.load ||
                                exitPlayModeAtEnd == ExitPlayMode.navigate
                )
        );
    }

    private void onMidRollTick() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        NexxLayout layout = variables.getLayout();
        IAdvertisingManager adManager = variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();
        if (adManager.useAds(getCurrentMedia(), AdModel.Type.mid, playMode, false) &&
                adManager.checkAdDistance(
                        globalPlayerSettings.adsSettings.currentAdDistance,
                        mediaManager.getVastMinimalDistance(playMode),
                        AdModel.Type.mid,
                        false
                ) &&
                adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) > 0
        ) {
            if (adManager.useAds(getCurrentMedia(), AdModel.Type.mid, playMode, false) &&
                    adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) > 0 &&
                    globalPlayerSettings.adsSettings.midRollSeconds > 0 &&
                    globalPlayerSettings.adsSettings.midRollSeconds % (adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) * 60 - 5) == 0 &&
                    !globalPlayerSettings.adsSettings.midRollActivated
            ) {
                // Setting this flag before prepareMidRoll keeps later ticks in the same window
                // from preparing the break a second time.
                globalPlayerSettings.adsSettings.midRollActivated = true;
                prepareMidRoll();
                return;
            }

            if (globalPlayerSettings.adsSettings.imaAdMediaEnable) {
                long adInSeconds = adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) * 60L;
                // The hint is shown only in the last five seconds before the break: with a 10
                // minute interval, from 595 to 599 seconds it counts down from 5 to 1.
                if (globalPlayerSettings.adsSettings.midRollSeconds >= adInSeconds - 5 &&
                        globalPlayerSettings.adsSettings.midRollSeconds <= (adInSeconds - 1)
                ) {
                    long seconds = adInSeconds - globalPlayerSettings.adsSettings.midRollSeconds;
                    String displayString = UserMessages.getInstance().getAdpreslogan().replace(
                            "{sec}", String.valueOf(seconds)
                    );
                    layout.setLayoutHintView(HintType.PREPARE_TO_AD, displayString);
                } else if (globalPlayerSettings.adsSettings.midRollSeconds > (adInSeconds - 1)) {
                    // Clearing imaAdMediaEnable before onMidRoll keeps the next tick from starting
                    // the same break again.
                    globalPlayerSettings.adsSettings.imaAdMediaEnable = false;
                    layout.resetHintView(null);
                    onMidRoll();
                } else {
                    layout.resetHintView(null);
                }
            }
        }
    }

    private boolean onPostRoll() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IAdvertisingManager adManager = variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();
        IPlayer player = variables.getPlayer();
        String postrollUrl = adManager.getPostRollUrl(getMediaContent(), playMode);
        if (adManager.useAds(getCurrentMedia(), AdModel.Type.post, playMode, true) &&
                postrollUrl != null &&
                !postrollUrl.isEmpty() &&
                adManager.checkAdDistance(
                        globalPlayerSettings.adsSettings.currentAdDistance,
                        mediaManager.getVastMinimalDistance(playMode),
                        AdModel.Type.post,
                        true
                )
        ) {
            variables.getReportingManager().executeAdCallEvent(
                    adManager.getAdType(),
                    AdModel.Type.post.name(),
                    "",
                    adManager.isCustom(AdModel.Type.post)
            );
            fireAdCalledEvent(adManager.getPostRollUrl(getMediaContent(), playMode), AdModel.Type.post);
            // Only the post-roll flag is set, so the ad callbacks can tell which break is playing.
            globalPlayerSettings.adsSettings.imaPreRoll = false;
            globalPlayerSettings.adsSettings.imaMidRoll = false;
            globalPlayerSettings.adsSettings.imaPostRoll = true;
            AdModel adModel = mediaManager.getAdModel(playMode);
            // The ad load is posted to the main looper so it runs on the UI thread.
            Handler handler = new Handler(player.getContext().getMainLooper());
            handler.post(new AdLoadRunnable(
                    this, player, adModel, adManager, postrollUrl, 0
            ));
            return true;
        } else {
            return false;
        }
    }

    private void onShuffleMediaList() {
        if (originMediaList == null) {
            originMediaList = new ArrayList<>();
        }
        // The current media is held first so that its index can be found again after the list
        // order changes.
        Media currentMedia = mediaList.get(currentMediaIndex);

        // An empty originMediaList means the list is in its first order: it is saved and the list
        // shuffled. Otherwise the saved order is restored and the copy cleared, so each call
        // toggles shuffle.
        if (originMediaList.isEmpty()) {
            originMediaList.addAll(mediaList);
            Collections.shuffle(mediaList);
            currentMediaIndex = mediaList.indexOf(currentMedia);
            variables.getSequencer().setShuffleMedia(mediaList, domainData, currentMediaIndex);
        } else {
            mediaList.clear();
            mediaList.addAll(originMediaList);
            currentMediaIndex = mediaList.indexOf(currentMedia);
            variables.getSequencer().setShuffleMedia(mediaList, domainData, currentMediaIndex);
            originMediaList.clear();
        }
    }

    private void pauseStream(String playbackState) {
        getMediaContent().setPlaybackState(playbackState);
        initPremiereCountdownView(getMediaContent().getOriginalResult().getStreamdata(), PremiereType.NoPremiere);
        final IPlayer player = variables.getPlayer();
        player.pause();
        // wasPlaying is set after the pause so that a later resume can tell playback was stopped
        // by the stream state.
        wasPlaying = true;
        // In PiP mode the task is moved to the background, since a paused stream would otherwise
        // leave a frozen window.
        if (variables.isPiPMode()) {
            final Activity activity = InternalUtils.getActivity(player.getContext());
            activity.moveTaskToBack(false);
        }
    }

    /**
     * Handle the end of a paid video preview
     */
    private void payPreviewEnded() {
        NexxLayout layout = variables.getLayout();
        layout.enableLayout(false);
        layout.hideAllOverlays(true);
        layout.setPlayPauseImage(R.string.fa_play);
        layout.enablePlayButton(false);
        layout.resetHintView(null);
        layout.setMenuShouldBeVisible(false);
        layout.enableTextTracks(false, new ArrayList<>(), "");
        layout.hideHotSpot();
        final IPlayer player = variables.getPlayer();
        player.pause();
        layout.setMobileOverlays(1);
        if(getTvView() != null) {
            getTvView().payPreviewEnded();
        }
        createAndFirePlayerEvent(Event.paypreviewended);
    }

    /**
     * PiP is possible when the system's PiP feature is present and the app op allows it.
     * @return true if picture-in-picture is allowed
     */
    private boolean pipEnabledBySystem() {
        final IPlayer player = variables.getPlayer();
        boolean pipAllowed = false;
        try {
            final Context context = player.getContext();

            //Check whether system PiP feature is enabled
            if(context.getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

                //Check whether user has pip setting enabled
                final ApplicationInfo applicationInfo =
                        context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), 0);

                final AppOpsManager appOpsManager =
                        (AppOpsManager) (context
                                .getSystemService(Context.APP_OPS_SERVICE));
                // From Q on, unsafeCheckOpNoThrow is used; on O to P, checkOpNoThrow is used.
                // Before O pipAllowed stays false.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int pipMode =
                            appOpsManager
                                    .unsafeCheckOpNoThrow(
                                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                            applicationInfo.uid,
                                            applicationInfo.packageName);
                    pipAllowed = pipMode == AppOpsManager.MODE_ALLOWED;
                    return pipAllowed;
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int mode =
                            appOpsManager
                                    .checkOpNoThrow(
                                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                            applicationInfo.uid,
                                            applicationInfo.packageName);
                    pipAllowed = mode == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) { }
        return pipAllowed;
    }

    /**
     * Handle premiere join
     */
    private void premiereJoin() {
        final MediaResult.ConnectedMedia.ConnectedEvent currentEvent = getDownloadFileEvent();
        if(currentEvent != null) {
            // The joined state is toggled before the report, so the report carries the opposite of
            // the new state as its second action.
            currentEvent.toggleJoined();
            setupPremiereJoinButtonEnabled();
            variables.getReportingManager().executeEngageEvent("event", currentEvent.getID().intValue(), "join",
                    currentEvent.hasJoined() ? "unjoin" : "join", 0);

            zf.a_2 compositeDisposable = variables.getCompositeDisposable();
            ConnectedEventCallable joinCall = new ConnectedEventCallable(this, currentEvent, 0);
            // run the join call in the background and deliver the result on the main thread
            yf.c_2 joinRequest = new gg.b_2<>(joinCall).c(kg.a_2.a);
            yf.b_2 mainScheduler = xf.a_2.a();
            JoinResultHandler resultHandler = new JoinResultHandler(this, currentEvent, 4);
            JoinErrorHandler errorHandler = new JoinErrorHandler(this, currentEvent, 6);
            eg.a_2 observer = new eg.a_2<>(resultHandler, errorHandler);
            Objects.requireNonNull(observer, "observer is null");
            try {
                joinRequest.a(new gg.c_2<>(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                v6.d_2.h0(e);
                NullPointerException subscribeError = new NullPointerException("subscribeActual failed");
                subscribeError.initCause(e);
                throw subscribeError;
            }
            // The observer is added to the composite disposable so the pending join can be
            // disposed together with the player's other subscriptions.
            compositeDisposable.b(observer);
        }
    }

}
