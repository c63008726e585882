package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.graphics.Color;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.InfoContent;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.MutedMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener,
        HeadsetListener, HotSpotView.HotSpotEventListener {

    private static final String TAG;

    private final PlayerLogicStateMachineVariables variables;
    private final ReturnButtonData castReturnButtonData;

    private DomainData domainData;
    private General sessionData;
    private DataMode dataMode = DataMode.API;

    private String overrideBackgroundColor;
    private String lastError;
    private boolean restrictions = false;
    private int overrideEnableTrickPlay = -1;
    private Integer overrideDisableErrorExit;
    private ExitPlayMode overrideExitPlayMode;
    private MutedMode overrideMutedMode;
    private String imageFormat = "";
    private boolean isPayError = false;

    private boolean setUiOnce = false;
    private boolean thumbSet = false;
    private boolean resetAudioImages;

    private CastListener castListener;
    private float castedTime;

    private final CountDown countDownBeforePlay = new CountDown();
    private boolean wasPlaying = false;

    private PlayMode playMode;
    private List<Media> mediaList;
    public int currentMediaIndex;

    private int startItem;
    private int startPosition = 0;

    private int byUserAction = 0;

    public void uiErrorView() {
        NexxLayout layout = this.variables.getLayout();
        IPlayer player = this.variables.getPlayer();
        Utils.log(TAG, "UI Error View");

        // Skip to the next media of the list instead of showing the error
        if (!this.isPayError && this.mediaList != null && this.mediaList.size() > 1 &&
                (this.mediaList.size() - 1) > this.getCurrentMediaIndex() && !this.isRack()) {
            // startItem is set before the sequencer is asked to advance, so the next load begins
            // at the following index. With 3 items and index 1, startItem becomes 2.
            this.startItem = this.getCurrentMediaIndex() + 1;
            this.wasPlaying = false;
            this.variables.getSequencer().playNextAfterError();
            return;
        }

        if (layout != null) {
            Integer backgroundColor = null;
            if (this.overrideBackgroundColor != null)
                backgroundColor = Color.parseColor("#" + this.overrideBackgroundColor);

            // The exit-on-error screen is suppressed only when overrideDisableErrorExit is exactly
            // 1 and neither restrictions nor a pay error apply. A null override leaves the normal
            // error view in place.
            if (!this.restrictions && !this.isPayError && this.overrideDisableErrorExit != null &&
                    this.overrideDisableErrorExit == 1) {
                player.pause();
                // uiLoading dereferences the layout and player state without checks. If it throws
                // a NullPointerException, the simpler in-progress view is shown so the user still
                // sees a loading state.
                try {
                    this.uiLoading();
                } catch (NullPointerException e) {
                    layout.setLayoutInProgressView(backgroundColor);
                }
                // This fires a change-media intent towards the next item instead of showing an
                // error. Any listener of changemediaintent receives "next" as the direction.
                this.createPlayerEvent(Event.changemediaintent, new HashMap<String, Object>() {{ put("direction", "next"); }});
                return;
            }

            // isPayError is reset on every path that shows or skips the error view, so a later
            // error is not treated as a pay error.
            this.isPayError = false;
            layout.setLayoutErrorView(backgroundColor);
            if (this.lastError != null) {
                layout.errorReport(this.lastError);
            }
        } else {
            this.isPayError = false;
        }
    }

    public void uiLoading() {
        NexxLayout layout = this.variables.getLayout();
        Utils.log(TAG, "UI Loading");
        layout.setLayoutBufferingView();

        if (!isAudio()) {
            layout.hideAudioBackground();
        }

        // The delayed callback runs 200 ms later on the Looper of the calling thread, so this must
        // be called from a thread that has a Looper.
        new Handler().postDelayed(() -> this.onLoadingDelayElapsed(), 200L);
    }

    public void uiLoadingSpinner() {
        Integer backgroundColor = null;
        if (this.overrideBackgroundColor != null)
            backgroundColor = Color.parseColor("#" + this.overrideBackgroundColor);

        this.variables.getLayout().setLayoutInProgressView(backgroundColor);
    }

    public void uiPlayingMedia() {
        IPlayer player = this.variables.getPlayer();
        NexxLayout layout = this.variables.getLayout();
        AudioMuteController audioMuteController = this.variables.getAudioMuteController();
        ReportingManager reportingManager = this.variables.getReportingManager();
        Utils.log(TAG, "UI Playing media");

        // While a pre-roll is pending or the SDK reported a status-zero error, the playing UI is
        // not built at all. It is expected to be built again once the condition clears.
        if (this.variables.getGlobalPlayerSettings().adsSettings.needStartPreRoll || this.variables.getGlobalPlayerSettings().sdkStatusZeroError) return;

        GlobalPlayerSettings globalPlayerSettings = this.variables.getGlobalPlayerSettings();

        layout.setLayoutPlayControlView();

        boolean isMediaBumper = this.isMediaBumper(this.getCurrentMedia());
        this.variables.setBumper(isMediaBumper);

        // Unmute and the pause/play refresh are delayed 200 ms and run after the rest of this
        // method has configured the layout. Bumpers are never unmuted here.
        new Handler().postDelayed(() -> {
            if (!isMediaBumper) {
                this.unMute();
            }
            layout.updatePausePlay();
        }, 200L);

        layout.setupLandingPageView(isMediaBumper, getCurrentMedia().getLandingPage(), (value) -> this.sendBumperLandingPageReport());

        layout.buttonFullscreenEnabled(this.isEnableFullscreen(isAudio()), this.domainData.getFullScreenIcon());
        layout.enablePiPButton(this.isPipEnabled());

        // An overrideEnableTrickPlay of -1 means no override and falls back to the domain setting.
        // Any other value enables trick play only when it equals 1.
        boolean showTrickPlayButtons =
                (this.overrideEnableTrickPlay != -1) ? (this.overrideEnableTrickPlay == 1) : (this.domainData.getAllowTrickPlay() == 1);
        boolean showTrickPlayArea = this.playMode != PlayMode.radio && this.playMode != PlayMode.live
                && showTrickPlayButtons && !globalPlayerSettings.payPreview;
        layout.enableAllowTrickPlay(showTrickPlayArea, this.createTrickPlayButtons(showTrickPlayArea), UserMessages.getInstance().getOptionSpeed());

        layout.setPlayControlViewVisibility(!this.variables.isPiPMode());
        layout.updatePausePlay();

        this.thumbSet = true;
        layout.setIsAudio(isAudio());

        String runtime = this.getCurrentMedia().getRuntime();
        if (runtime != null) {
            // A runtime of 3600 seconds or more switches time labels to an hours format. For
            // example, "01:00:00" gives 3600 and uses hours, while "59:59" does not.
            globalPlayerSettings.useTimeWithHours = InternalUtils.runtimeToDuration(runtime) >= 3600;
        } else {
            globalPlayerSettings.useTimeWithHours = false;
        }

        // isPanorama is reset first so that a media without feature data never keeps the flag from
        // the previous media.
        globalPlayerSettings.isPanorama = false;
        if (this.getCurrentMedia().getOriginalResult().getFeatures() != null) {
            globalPlayerSettings.isPanorama = this.getCurrentMedia().getOriginalResult().getFeatures() != null &&
                    this.getCurrentMedia().getOriginalResult().getFeatures().getIsPanorama() == 1;
        }

        globalPlayerSettings.thumbUrl = this.getABTestThumbUrl(this.getCurrentMedia(), true, false);
        globalPlayerSettings.blurThumbUrl = this.getABTestThumbUrl(this.getCurrentMedia(), false, false);

        ThumbUrl thumbUrl = this.getThumbActionUrl(this.getCurrentMedia());

        // Audio
        if (this.isAudio()) {
            layout.setAudioThumbUrl(PlayerLogicStateMachine.checkThumbFilePath(this.variables.getPlayer().getContext(), globalPlayerSettings.thumbUrl.getThumbUrl()),
                                    globalPlayerSettings.thumbUrl.getDescription(),
                                    PlayerLogicStateMachine.checkThumbFilePath(this.variables.getPlayer().getContext(), thumbUrl.getThumbUrl()),
                                    thumbUrl.getDescription(), this.resetAudioImages);
            // resetAudioImages only applies to the first audio thumb update after it is set, and
            // is cleared once that update is consumed.
            this.resetAudioImages = false;
            this.SetOverrideAutoPlayNextMode(AutoPlayNextMode.DisableRevolverPlay);

            // Audio forces replay as the exit mode unless loop was explicitly chosen, so a loop
            // override survives.
            if (this.overrideExitPlayMode != ExitPlayMode.loop)
                this.SetOverrideExitPlayMode(ExitPlayMode.replay);

            this.SetOverrideMenuMode(MenuVisibilityMode.PermanentlyVisible);
            ((VideoControllerView) layout).setTitleStyle("top");
        } else {
            // Background for portrait videos
            globalPlayerSettings.useBlurBackground = "portrait".equals((this.getCurrentMedia().getOriginalResult().getFeatures() != null) ? this.getCurrentMedia().getOriginalResult().getFeatures().getOrientation() : "") && this.domainData.usePortraitFill();
            layout.setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(), globalPlayerSettings.blurThumbUrl.getDescription());
        }

        MediaResult.StreamData streamData = this.getCurrentMedia().getOriginalResult().getStreamdata();
        String imageFormat = this.imageFormat;

        // Fall back to webp when no avif thumbnails were encoded
        if(imageFormat.equals("avif") && streamData.getEncodedTHUMBSAVIF() != 1) {
            imageFormat = "webp";
        }

        ((VideoControllerView) layout).setUseThumbs(this.domainData.getUsethumbs() == 1,
            streamData.getEncodedTHUMBS() == 1,
            OmniaUtils.getAssetRoot() + streamData.getThumbRoot() +
                "/{POSITION}." + imageFormat, streamData.getThumbInterval());

        layout.buttonMuteOnClickListener(v -> this.onMuteButtonClicked(audioMuteController));

        // Set muted
        if (this.overrideMutedMode != null && !this.setUiOnce) {
            audioMuteController.setMuted(this.overrideMutedMode == MutedMode.StartWithoutVolume, true);
        } else if (!this.setUiOnce) {
            audioMuteController.setMuted(false, true);
            this.setUiOnce = true;
        }

        Media currentMedia = this.getCurrentMedia();
        Media media = this.getMediaContent();

        layout.buttonBigPlayEnabled(!isMediaBumper);
        layout.buttonPauseEnabled(false);
        layout.buttonPlayEnabled(!isMediaBumper);
        // Shuffle is offered only for non-bumper audio albums whose container type is exactly
        // "default". A null type disables it.
        layout.buttonShuffleEnabled(!isMediaBumper && this.playMode == PlayMode.audioalbum && getCurrentMedia().getContainerData().getGeneral().getType() != null && getCurrentMedia().getContainerData().getGeneral().getType().equals("default"));
        layout.setShuffleOnClickListener(shuffleClick -> this.variables.getSequencer().toggleShuffleMode());

        // Mute is hidden on TV devices, on bumpers and for media without an audio track.
        boolean allowMute = !isMediaBumper && !DeviceManager.getInstance().isTV() && currentMedia.hasAudio();
        layout.buttonMuteEnabled(allowMute);

        layout.buttonFullscreenEnabled(this.isEnableFullscreen(isAudio()), this.domainData.getFullScreenIcon());
        layout.buttonNextEpisodeEnabled(this.getCurrentMedia().getHasNextEpisode());

        layout.setNextEpisodeOnClickListener(v -> this.variables.getReportingManager().sendNextClickButton());


        this.uiMediaListControl(this.isMediaBumper(this.getCurrentMedia()));
        layout.timeBarEnabled(this.isTimeBarEnable(), this.domainData.getTotalTimeMode());

        this.uiSidebar();

        layout.titleFirstLineEnabled(isMediaBumper ? 0 : this.domainData.allowTitle());
        layout.titleSecondLineEnabled(isMediaBumper ? 0 : this.domainData.allowTitle());

        // The player mute is synced after all buttons are configured, so it reflects any state set
        // earlier in this method.
        player.setMute(audioMuteController.isMuted());

        if (media != null) {
            this.updateStartScreenTitle(media);
            layout.setTitleFirstLine(currentMedia.getTitle());
            layout.setTitleSecondLine(this.getSubtitle(currentMedia));
            layout.setRootViewOnSwipeTouchListener();

            final String smallInformationSlug = this.buildSmallInformationSlug(media);
            layout.updateInfoContent(new InfoContent(
                    smallInformationSlug,
                    media.getTitle(),
                    media.getSubtitle(),
                    this.getReleaseDate(media),
                    media.getAwardData(),
                    this.sessionData.getLanguage()
            ));
            layout.setSlug(smallInformationSlug);

            layout.podcastButtonEnabled(this.isPodcastButtonEnabled(currentMedia), this.getPodcastButtons());
            layout.setPodcastButtonListener(v -> reportingManager.sendTapPodcastButton());

            layout.downloadButtonEnabled(this.isDownloadButtonEnabled(currentMedia), this.getDownloadFile(),
                    v -> this.downloadAttachments(), slug -> {
                ReportingManager manager = this.variables.getReportingManager();
                manager.setSlug(slug);
                manager.sendDownloadFile();
            });

            layout.chromecastButtonEnabled(isChromecastButtonEnabled());

            boolean isInfoButtonEnabled = !isMediaBumper && isInfoButtonEnabled(smallInformationSlug);
            layout.infoButtonEnabled(isInfoButtonEnabled);
            layout.setInfoButtonListener(v -> {
                reportingManager.sendTapInfoButton();
                this.sendMainInteraction();
            });

            // Release dates are not shown in offline mode.
            if(this.dataMode != DataMode.OFFLINE) {
                layout.setReleaseDate(this.getReleaseDate(media));
            }
        }

        // The root view size is captured for reporting. Before layout it can be 0x0.
        reportingManager.playerWidth = ((VideoControllerView) layout).getRoot().getWidth();
        reportingManager.playerHeight = ((VideoControllerView) layout).getRoot().getHeight();
    }

    public void uiReadyToPlay() {
        NexxLayout layout = this.variables.getLayout();
        Utils.log(TAG, "UI Ready to play");

        // Without a layout there is nothing to show, and the remaining steps would dereference it.
        if (layout == null) {
            Utils.log(TAG, "NexxLayout not set");
            return;
        }

        GlobalPlayerSettings globalPlayerSettings = this.variables.getGlobalPlayerSettings();

        layout.setMenuShouldBeVisible(this.isMenuVisible());
        layout.setLayoutPlayControlView();

        Media currentMedia = this.getCurrentMedia();
        Media media = this.getMediaContent();

        boolean isMediaBumper = this.isMediaBumper(currentMedia);
        this.variables.setBumper(isMediaBumper);

        ThumbUrl thumbUrl = this.getABTestThumbUrl(media, true, false);
        // This is the same A/B thumb as above with the blur variant selected; only its URL is used
        // as the start-screen background.
        String blurUrl = this.getABTestThumbUrl(media, true, true).getThumbUrl();

        layout.setStartScreenEventCallback(value -> this.onStartScreenEvent());
        layout.setStartButtonWithArea(this.domainData.getStartButtonWithArea() == 1);

        layout.setMediaThumbUrl(
                this.getImageScaleMode(),
                PlayerLogicStateMachine.checkThumbFilePath(this.variables.getPlayer().getContext(), thumbUrl.getThumbUrl()),
                blurUrl, thumbUrl.getDescription(),
                false,
                this.domainData.getStartTitleDisplay() != 0 &&
                        media.getOriginalResult().getImagedata().getCoversShowTitle() != 1);

        layout.enableStartScreen(this.getImageScaleMode(), true, this.isEnableStartScreenTitle(),
                playButtonPressed -> this.variables.getPlayer().play());

        // When a pre-roll is pending, the start screen stays set up but the control buttons are
        // left untouched for the ad flow.
        if (globalPlayerSettings.adsSettings.needStartPreRoll) return;

        layout.buttonPauseEnabled(false);
        layout.buttonPlayEnabled(false);
        layout.buttonMuteEnabled(false);
        layout.buttonFullscreenEnabled(false, this.domainData.getFullScreenIcon());
        layout.timeBarEnabled(false, this.domainData.getTotalTimeMode());

        if (isMediaBumper) {
            layout.buttonPauseEnabled(false);
            layout.buttonPlayEnabled(false);
            layout.buttonMuteEnabled(false);
            layout.buttonFullscreenEnabled(false, this.domainData.getFullScreenIcon());
            layout.timeBarEnabled(false, this.domainData.getTotalTimeMode());
        } else {
            this.uiMediaListControl(false);
            this.uiSidebar();
            layout.titleFirstLineEnabled(this.domainData.allowTitle());
            layout.titleSecondLineEnabled(this.domainData.allowTitle());
        }

        // The big play button is disabled immediately and re-enabled for non-bumpers 200 ms later,
        // so an early tap during setup is ignored.
        new Handler().postDelayed(() -> layout.buttonBigPlayEnabled(!isMediaBumper), 200L);

        layout.buttonBigPlayEnabled(false);

        // Offline mode has no separate start-playing callback, so the playing UI is built directly
        // after the ready screen.
        if(this.dataMode == DataMode.OFFLINE) {
            this.uiPlayingMedia();
        }
    }

    public void unMute() {
        AudioMuteController audioMuteController = this.variables.getAudioMuteController();
        // Unmuting is blocked while the start screen or the small information view is active, so
        // audio stays silent behind those overlays.
        if (audioMuteController.isMuted() && !this.isStartScreenActive() && !this.isSmallInformationPartViewActive()) {
            audioMuteController.setMuted(false, false);
            // While casting, the remote device is unmuted too; castListener must be set whenever
            // casting is active.
            if(this.variables.isCasting()) {
                castListener.mute(false);
            }
        }
    }

    public void createAndFirePlayerEvent(Event event, Map<String, Object> args) {
        this.firePlayerEvent(createPlayerEvent(event, args));
    }

    public void changeRackAudioLanguage(String language) {
        if (this.getTvView() != null) {
            // In rack mode each media in the list carries one language. The matching index both
            // selects the language button and, if it differs, swaps the rack to that media.
            AudioTrack[] languages = this.getRackAudioLanguages(this.mediaList);

            // Only the first match is used. An unknown language changes nothing.
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].getLanguage().equals(language)) {
                    this.getTvView().setActiveLanguagesButton(i);
                    // Set selected media
                    if (this.currentMediaIndex != i) {
                        this.swapRack(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The player is cast to ExoPlayerAdapter without a check, so this requires the active player
     * to be that adapter. The button index follows the order of getAudioLanguages().
     */
    public void changeAudioLanguage (String language) {
        if (this.getTvView() != null) {
            ((ExoPlayerAdapter) this.variables.getPlayer()).setAudioLanguage(language);
            AudioTrack[] audioTracks = this.getAudioLanguages();

            for (int i = 0; i < audioTracks.length; i++) {
                if (audioTracks[i].getLanguage().equals(language)) {
                    this.getTvView().setActiveLanguagesButton(i);
                    break;
                }
            }
        }
    }

}
