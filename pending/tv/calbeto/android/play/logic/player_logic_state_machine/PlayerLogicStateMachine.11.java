package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;
import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.IInfoContent;
import tv.calbeto.android.play.control.InfoContent;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotEventData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.device.HeadsetObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.Control;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ProgressCallReporter;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.IAudioFocusManager;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.player.WatchNextHandler;
import tv.calbeto.android.play.realtime.RealtimeController;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements
        ImaListener,
        UIListener,
        AudioMuteController.MuteListener,
        HeadsetListener,
        HotSpotView.HotSpotEventListener
{
    private static final String TAG;
    private final IAudioFocusManager audioFocusManager;
    private final Control fsm;
    private final PlayerLogicStateMachineVariables variables;
    private DomainData domainData;
    private List<Media> mediaList;
    private float castedTime;
    private CastListener castListener;
    private HeadsetObserver headsetObserver;
    private ViewGroup imaLayout;
    private ImaManager imaManager;
    private String playedVia = "";
    private boolean enableAllowTrickPlay = false;
    private boolean updateViewDimensions = true;
    private final CountDown countDownExitPageView = new CountDown();
    private final CountDown countDownHint = new CountDown();
    private final CountDown countDownBeforePlay = new CountDown();
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private WatchNextHandler watchNextHandler;
    private boolean wasPlaying = false;
    private int startItem;
    private int byUserAction = 0;
    private boolean pseudoLive = false;
    private int startPosition = 0;
    private PlayMode playMode;
    private PlayMode parentPlayMode;
    private AutoPlayMode overrideAutoPlayMode;
    private MenuVisibilityMode overrideMenuVisibilityMode;
    private Integer overrideHidePrevNext;
    private Integer overrideForcePrevNext;
    private ProgressCallReporter progressCallReporter;
    private RealtimeController realtimeController;
    private String payReason = "";
    public boolean needsClickImaWorkAround = false;

    @Override
    public void imaVideoAdStarted() {
        final NexxLayout nexxLayout = variables.getLayout();
        final IPlayer player = variables.getPlayer();

        // After an ad starts, the content restarts at once instead of following the domain's
        // auto-play mode.
        overrideAutoPlayMode = AutoPlayMode.StartImmediately;
        variables.getGlobalPlayerSettings().adsSettings.imaPlaying = true;
        // The content player is paused and its speed reset to 1 before the ad layer is shown, so
        // content does not keep running under the ad.
        player.pause();
        nexxLayout.hideWatermark();
        nexxLayout.hideHotSpot();
        player.setPlaybackSpeed(1);
        imaLayout.setBackgroundColor(Color.BLACK);
        imaLayout.setVisibility(View.VISIBLE);
        // The ad layout must be a LinearLayout holding a PlayerView with id imaVideoPlayer; any
        // other layout type throws a ClassCastException here.
        PlayerView imaVideoPlayer = ((LinearLayout) imaLayout).findViewById(R.id.imaVideoPlayer);
        imaVideoPlayer.setVisibility(View.VISIBLE);
        imaVideoPlayer.bringToFront();
        imaLayout.bringToFront();
        // On API level 25 and below the ad view is brought to the front again and laid out by
        // force, in addition to the calls above.
        if (Build.VERSION.SDK_INT <= 25) {
            imaVideoPlayer.bringToFront();
            imaVideoPlayer.forceLayout();
            imaVideoPlayer.refreshDrawableState();
            imaLayout.bringChildToFront(imaVideoPlayer);
        }
    }

    @VisibleForTesting
    public boolean isButtonNextPrevMediaEnabled() {
        // Prev/next is needed when the list has more than one item and the override is not 1
        // (hidden), or when the list has at most one item and the force override is exactly 1.
        // Example: 3 items with overrideHidePrevNext 1 gives false; 1 item with
        // overrideForcePrevNext 1 gives true.
        boolean prevNextIsNeeded = (mediaList.size() > 1 &&
                (overrideHidePrevNext == null || (overrideHidePrevNext != 1))) ||
                (mediaList.size() <= 1 && overrideForcePrevNext != null && (overrideForcePrevNext == 1));

        // Even when needed, the buttons stay off for live and pseudo-live playback, pay previews,
        // lists holding any bumper, and racks.
        return
                prevNextIsNeeded &&
                        !pseudoLive &&
                        playMode != PlayMode.live &&
                        !variables.getGlobalPlayerSettings().payPreview &&
                        !isMediaListContainsBumper() &&
                        !isRack();
    }

    @VisibleForTesting
    public boolean isButtonSeekMediaEnabled() {
        // Seeking requires the current item not to be a container, and its parent either not a
        // container or a rack.
        return (!PlayMode.isContainer(playMode) && (!PlayMode.isContainer(parentPlayMode) || isRack())) &&
                allowSeekButtons() &&
                playMode != PlayMode.radio &&
                playMode != PlayMode.live &&
                !pseudoLive &&
                !variables.getGlobalPlayerSettings().payPreview &&
                !variables.isBumper() &&
                !variables.isCasting();
    }

    @VisibleForTesting
    public boolean isMediaBumper(Media media) {
        // Every step of the chain is checked for null, so an item with incomplete data is simply
        // not treated as a bumper.
        return media != null &&
                media.getOriginalResult() != null &&
                media.getOriginalResult().getGeneral() != null &&
                media.getOriginalResult().getGeneral().getVideoType() != null &&
                media.getOriginalResult().getGeneral().getVideoType().equals("bumper");
    }

    @VisibleForTesting
    public boolean isMediaListContainsBumper() {
        // A null list counts as containing no bumper.
        if (mediaList != null) {
            for (Media item : mediaList) {
                if (isMediaBumper(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    @VisibleForTesting
    public boolean isMenuVisible() {
        // The override wins over the domain's menu mode. A permanently visible menu also tells the
        // layout never to hide it, as a side effect of this check.
        MenuVisibilityMode menuVisibilityMode = overrideMenuVisibilityMode != null ? overrideMenuVisibilityMode : domainData.getMenuMode();

        if (menuVisibilityMode == MenuVisibilityMode.PermanentlyVisible) {
            variables.getLayout().setNeverHideMenu(true);
        }

        return ((menuVisibilityMode == MenuVisibilityMode.PermanentlyVisible) ||
                (menuVisibilityMode == MenuVisibilityMode.OnTapVisible));
    }

    @CheckResult
    @VisibleForTesting
    public boolean isPlaying() {
        // The player must be an ExoPlayerAdapter; any other IPlayer throws a ClassCastException.
        return ((ExoPlayerAdapter) variables.getPlayer()).isPlaying();
    }

    @VisibleForTesting
    public void mediaIndexChanged() {
        final ReportingManager reportingManager = variables.getReportingManager();
        final PlayerLogic logic = variables.getLogic();

        // A new media item gets a fresh session id, and the video counter goes up once per index
        // change.
        reportingManager.mediaSessionID = UUID.randomUUID().toString();
        reportingManager.format_raw = getCurrentMedia().getOriginalResult().getGeneral().getFormat_raw();
        reportingManager.videoCounter += 1;
        reportingManager.mediaValidated(
                playMode,
                getAutoPlayMode().ordinal(),
                getCurrentMedia(),
                logic.isFullScreen());
        // The seek listener runs half a second later on the thread that created the Handler, which
        // must have a Looper.
        new Handler()
                .postDelayed(() -> {
                    logic.seekClickListener();
                }, 500);
    }

    @VisibleForTesting
    public void mute() {
        final AudioMuteController audioMuteController = variables.getAudioMuteController();
        if (!audioMuteController.isMuted()) {
            // Muting is ignored while the start screen or the small information view is shown. An
            // item that is already muted is left untouched.
            if (isStartScreenActive() || isSmallInformationPartViewActive()) {
                return;
            }
            audioMuteController.setMuted(true, false);
            // When casting, the cast receiver is muted as well as the local controller.
            if (variables.isCasting()) {
                castListener.mute(true);
            }
        }
    }

    @VisibleForTesting
    public void next() {
        if (!variables.isCasting()) {
            sendExitSwap();
            // If a change-media intent applies, the app decides on the next item: the player
            // pauses, shows loading and fires the event with direction "next" instead of moving
            // itself.
            if (isChangeMediaIntent()) {
                variables.getPlayer().pause();
                uiLoading();
                HashMap<String, Object> params = new HashMap<String, Object>() {
                    {
                        put("direction", "next");
                    }
                };
                createAndFirePlayerEvent(Event.changemediaintent, params);
                return;
            }
            if (!isRack()) {
                playedVia = PlayedVia.swap.name();
                // Moving to the next item goes through the post-roll check, and the flag makes
                // playback advance once any post-roll is done.
                variables.getGlobalPlayerSettings().adsSettings.goNextAfterPostRoll = true;
                checkPostRoll(getMediaContent());
            }
        } else
            castListener.next();
    }

    @VisibleForTesting
    public void onDestroy() {
        // The exit event is sent first, while the reporting state still exists, before the IMA and
        // observers are released.
        _exitEvent("kill");
        releaseIma();
        if (headsetObserver != null) {
            headsetObserver.destroy();
        }
        countDownExitPageView.cancel();
        countDownBeforePlay.cancel();
        countDownHint.cancel();
        if (realtimeController != null) {
            realtimeController.stop();
        }
        // Disposing the subscriptions stops pending callbacks from reaching this object after it
        // is destroyed.
        variables.getCompositeDisposable().dispose();
        variables.getTextTrackHandler().stopUpdateCaptionsHandler();
    }

    @Override
    public void onEvent(HotSpotView.HotSpotEvent eventType, HotSpotData data) {
        final ReportingManager reportingManager = variables.getReportingManager();
        final NexxLayout nexxLayout = variables.getLayout();
        final IPlayer player = variables.getPlayer();
        final PlayerLogic logic = variables.getLogic();
        // Hotspots with a negative id produce no events.
        if (data.getGeneral().getId() > -1)
            switch (eventType) {
                case SHOW_HOTSPOT_EVENT:
                    HashMap<String, Object> paramsShowHotspot = new HashMap<String, Object>() {
                        {
                            putAll(new HotSpotEventData(data.getGeneral(), data.getImagedata()).toMap());
                        }
                    };
                    createAndFirePlayerEvent(Event.showhotspot, paramsShowHotspot);
                    break;

                case HIDE_HOTSPOT_EVENT:
                    HashMap<String, Object> paramsHideHotspot = new HashMap<String, Object>() {
                        {
                            put("ID", data.getGeneral().getId());
                        }
                    };
                    createAndFirePlayerEvent(Event.hidehotspot, paramsHideHotspot);
                    break;
                case CLICK_HOTSPOT_EVENT:
                    reportingManager.executeHotSpotClickEvent(getCurrentMedia().getId(), data.getGeneral().getId(), data.getGeneral().getLink(), playMode);
                    switch (eventType.getType()) {
                        case "coming_up_next_bar":
                        case "coming_up_next_cover":
                        case "coming_up_next_text":
                            removeComingUpNext();
                            // A coming-up-next hotspot first removes the overlay and then swaps to
                            // the linked video, reported as "exitpreview".
                            logic.swapToMediaItem(data.getDetails().getLinkedVideo(),
                                    PlayMode.video.name(),
                                    startPosition,
                                    castedTime,
                                    "exitpreview",
                                    true);
                            uiLoading();
                            break;
                        case "video":
                            logic.swapToMediaItem(data.getDetails().getLinkedVideo(),
                                    PlayMode.video.name(),
                                    startPosition,
                                    castedTime,
                                    "hotspot",
                                    true);
                            break;
                        case "banner":
                        case "link":
                            // The flag records that the user left for an external link before the
                            // browser is opened.
                            variables.getGlobalPlayerSettings().urlClicked = true;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getGeneral().getLink()));
                            player.getContext().startActivity(browserIntent);
                            break;
                        case "scene":
                        case "seek":
                            // The seek target is given in seconds and converted to milliseconds.
                            // Example: 2.5 becomes 2500.
                            player.seekBy((int) (data.getDetails().getSeekTarget() * 1000));
                            break;
                        case "interstitial":
                            mediaPlayerControl.pause();
                            IInfoContent infoContent = new InfoContent();
                            infoContent.setTitle(data.getDetails().getTitle());
                            infoContent.setDescription(data.getDetails().getText());
                            nexxLayout.showInfoOverlay(infoContent);
                            break;
                    }
                    break;
                case PLAY_HOTSPOT_EVENT:
                    reportingManager.executeHotSpotPlayEvent(true,
                            getCurrentMedia(),
                            playedVia,
                            payReason,
                            variables.getGlobalPlayerSettings().streamingFilter,
                            data.getGeneral().getId());
                    break;
            }
    }

    @VisibleForTesting
    public void onForeground() {
        variables.setPlayerInForeground(true);
        variables.setScreenSate(ScreenOnOffReceiver.ScreenSate.SCREEN_ON);
    }

    @Override
    public void onIMAAdEvent(Media media, AdModel.Type type, AdEvent adEvent, final String aidValue) {
        final GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        final IAdvertisingManager adManager = variables.getAdManager();
        final ReportingManager reportingManager = variables.getReportingManager();
        final IPlayer player = variables.getPlayer();
        final NexxLayout layout = variables.getLayout();
        // The ad URL is chosen from the ad type; any type other than pre, mid or post is reported
        // with an empty URL.
        final String finalUrl = AdModel.Type.pre.equals(type) ? getPreRollUrl(getMediaContent()) :
                AdModel.Type.mid.equals(type) ? adManager.getMidRollUrl(getMediaContent(), playMode) :
                        AdModel.Type.post.equals(type) ? adManager.getPostRollUrl(getMediaContent(), playMode) :
                                "";
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("adURL", finalUrl);
                put("adID", aidValue == null ? "" : aidValue);
                // Bumper ads are reported as the bumper type; other ads as the type name followed
                // by "roll", for example "preroll".
                put("adType", variables.isADBumper() ? AdModel.Type.bumper : type + "roll");
                put("adCount", 1);
                put("adMode", adManager.getAdType());
                put("waterfallIndex", 0);
                put("isFallback", 0);
                put("reason", "");
            }
        };
        // An ad without pod info counts as a single ad, so the reports get a count of at least 1
        // instead of failing on a null pod.
        int adCount = (adEvent.getAd() == null || adEvent.getAd().getAdPodInfo() == null) ? 1 : adEvent.getAd().getAdPodInfo().getTotalAds();

        switch (adEvent.getType()) {
            case RESUMED:
                createAndFirePlayerEvent(Event.adresumed, params);
                break;
            case STARTED:
                createAndFirePlayerEvent(Event.adstarted, params);
                reportingManager.executeAdEvent("ima", type.name(), "", adManager.isCustom(type), adCount);
                break;
            case CLICKED:
                settings.adsSettings.imaClicked = true;
                // Clicks on mid- and post-rolls set the workaround flag; pre-roll clicks do not.
                if (!type.equals(AdModel.Type.pre)) {
                    needsClickImaWorkAround = true;
                }
                createAndFirePlayerEvent(Event.adclicked, params);
                reportingManager.executeAdClickEvent("ima", type.name(), adManager.isCustom(type), "", adCount);
                break;
            case SKIPPED:
                settings.adsSettings.imaPlaying = false;
                initSelectedSpeed(enableAllowTrickPlay);
                // Only ads other than the pre-roll re-prepare the main player here, and only once:
                // the flag is cleared before prepare() so a second skip does not prepare again.
                if (variables.getNeedsPreparePlayer() && !type.equals(AdModel.Type.pre)) { // everything but pre-roll
                    variables.setNeedsPreparePlayer(false);
                    player.prepare();
                }
                break;
            case ALL_ADS_COMPLETED:
                settings.adsSettings.midRollActivated = false;
                // Only the end of a post-roll finishes the media; other ad types just clear the
                // mid-roll flag.
                if (type == AdModel.Type.post) {
                    layout.hideLayoutBufferingView();
                    uiMediaEnded();
                }
                // a finished post-roll clears the post-roll flag, other ad types leave it as it is
                settings.adsSettings.postRollActivated = type != AdModel.Type.post && settings.adsSettings.postRollActivated;
                break;
        }
        // The handler receives true only for RESUMED and STARTED; every other ad event type,
        // including ones not handled by the switch above, passes false.
        handleAdEventForTv(adEvent.getType() == AdEvent.AdEventType.RESUMED || adEvent.getType() == AdEvent.AdEventType.STARTED);
    }

    @Override
    public void onIMAAdFailed() {
        final GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        overrideAutoPlayMode = AutoPlayMode.StartImmediately;
        settings.checkUseDataSaver = false;
        // Flags are checked in the order pre, mid, post, so only the first active one is handled.
        // A failed pre-roll still starts the content, and a failed mid-roll also turns off the ad
        // media.
        if (settings.adsSettings.imaPreRoll) {
            createAndFirePlayerEvent(Event.aderror);
            variables.getSequencer().startMedia(startItem, getDelay());
            settings.adsSettings.imaPreRoll = false;
            settings.adsSettings.activeAdType = AdModel.Type.pre;
        } else if (settings.adsSettings.imaMidRoll) {
            settings.adsSettings.imaMidRoll = false;
            settings.adsSettings.activeAdType = AdModel.Type.mid;
            settings.adsSettings.midRollActivated = false;
            settings.adsSettings.imaAdMediaEnable = false;
        } else if (settings.adsSettings.imaPostRoll) {
            settings.adsSettings.imaPostRoll = false;
            settings.adsSettings.activeAdType = AdModel.Type.post;
        }
        variables.getLayout().hideLayoutBufferingView();
        variables.getReportingManager().executeAdErrorEvent("ima",
                variables.getAdManager().getAdType(),
                "error",
                "",
                variables.getAdManager().isCustom(settings.adsSettings.activeAdType),
                "");
    }

    @VisibleForTesting
    public void onMediaError(final Exception e) {
        String userMessage = UserMessages.getInstance().getNotFoundMessage();
        String devMessage = "media error";
        if (e != null) {
            devMessage = e.getMessage();
            // The status text is matched both plain and with the escaped equals sign, so either
            // form of the message shows the fraud message.
            if (devMessage != null && (devMessage.contains("SDK status = 0") || devMessage.contains("SDK status \\u003d 0"))) {
                userMessage = UserMessages.getInstance().getFraudMessage();
            }
        }
        Error(userMessage);
        firePlayerLogicError(devMessage, userMessage);
    }

    @Override
    public void onMute(boolean muted) {
        // The mute report value is set to 1 on both mute and unmute, but the event is fired only
        // on unmute.
        variables.getReportingManager().mute = 1;
        if (!muted) {
            createAndFirePlayerEvent(Event.mute);
        }
    }

    @VisibleForTesting
    public void onPause() {
        final IAdvertisingManager adManager = variables.getAdManager();
        // Only mid- and post-roll IMA ads pause with the host; a missing ad type or a pre-roll
        // does nothing.
        if ((adManager.getAdType() != null) && !adManager.getAdType().equals(AdModel.Type.pre.name())) {
            // mid- or post-roll
            if (imaManager != null) {
                imaManager.pause();
            }
        }
    }

    public void onPlayerStateChanged(IPlayer.State playerState) {
        Utils.log(TAG, "player state: " + playerState);
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();

        switch (playerState) {
            case PREPARING:
                progressCallReporter.stop();
                break;
            case BUFFERING:
                fsm.exoBuffering();
                break;
            case PLAYING:
                audioFocusManager.stopOtherMedia(getAudioFocusContentType());

                updateViewDimensions();
                fsm.exoPlaying();
                byUserAction = variables.getLayout().getByUserAction();
                // The play event fires only on the change from not playing to playing, so repeated
                // PLAYING states do not fire it again.
                if (!wasPlaying) {
                    HashMap<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("byUserAction", byUserAction);
                        }
                    };
                    createAndFirePlayerEvent(Event.play, params);
                    startLoadLocalMedia();
                }
                wasPlaying = true;
                if (variables.getNeedReportPlay()) {
                    sendPlay();
                }
                // Progress reporting resumes with the current duration only if it was stopped, for
                // example by PREPARING.
                if (progressCallReporter.isStopped())
                    progressCallReporter.resumed(variables.getPlayer().getDuration());
                break;
            case PAUSED:
                updateViewDimensions();
                fsm.exoReady();
                // No pause event fires while the start screen is shown, or when playback never
                // started.
                if (!isStartScreenActive() && wasPlaying) {
                    byUserAction = variables.getLayout().getByUserAction();

                    HashMap<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("byUserAction", byUserAction);
                        }
                    };
                    createAndFirePlayerEvent(Event.pause, params);
                }
                wasPlaying = false;
                break;
            case ENDED:
                sendExitFinished();
                // Finished items leave the watch-next list only for normal video or audio, never
                // for pay previews or bumpers.
                if (
                        (watchNextHandler != null) &&
                                (!globalPlayerSettings.payPreview) &&
                                (!variables.isBumper()) &&
                                ((playMode == PlayMode.video) || (playMode == PlayMode.audio))) {
                    watchNextHandler.remove(getCurrentMedia());
                }
                createAndFirePlayerEvent(Event.ended);
                progressCallReporter.ended();
                // The post-roll check comes after the ended reports, so those reports are sent
                // before any post-roll starts.
                checkPostRoll(getMediaContent());
                break;
        }
    }
}
