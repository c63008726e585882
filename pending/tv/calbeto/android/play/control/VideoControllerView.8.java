package tv.calbeto.android.play.control;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
    /**
     * interface to pause, start, seek, getBufferedProgress, getCurrentPosition,
     * getTotalDuration, isPlaying, isFullScreen
     * <p>
     */
    public interface MediaPlayerControl {
        /**
         * hence starts the player (if currently paused)
         */
        void start();

        /**
         * pauses the current playback
         */
        void pause();

        /**
         * resumes paused playback
         */
        void resume();

        /**
         * @return duration in milliseconds
         */
        int getDuration();

        /**
         * @return current player position in milliseconds
         */
        int getCurrentPosition();

        /**
         * @param pos new player position in milliseconds
         */
        void seekTo(long pos);

        /**
         * @return <code>true</code> if player is currently playing content
         */
        boolean isPlaying();

        /**
         * @return buffered part of current played content (in percent)
         */
        int getBufferPercentage();

        /**
         * @return <code>true</code> if current player can be paused for given content
         */
        boolean canPause();

        /**
         * @return <code>true</code> if player can seek backward for given content
         */
        boolean canSeekBackward();

        /**
         * @return <code>true</code> if player can seek forward for given content
         */
        boolean canSeekForward();

        /**
         * @return <code>true</code> if content is full screen
         */
        boolean isFullScreen();

        void toggleFullScreen(String layoutRecordId);

    }

    private static final String TAG = VideoControllerView.class.getCanonicalName();
    public MediaPlayerControl mediaPlayerControl;

    private PanelAnimationInterface panelAnimation;
    private PanelAnimationInterface menuAnimation;

    private Button buttonHistory;
    private Button buttonInfo;
    private Button buttonInfoStartScreen;
    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    public Button buttonInitPlay;
    public Button buttonBigPlayPause;

    private boolean isShowing;
    private boolean isAudio;
    private boolean menuShouldBeVisible = true;
    private boolean neverHideMenu = false;
    private boolean fastAnimations = false;

    private boolean textTracksSelectionShowing;
    private boolean languagesSelectionShowing;
    private boolean infoSelectionShowing;
    private boolean trickPlaySelectionShowing;
    // The list of buttons which are hidden while an overlay is showing.
    private final List<Button> hiddenButtonList;
    private final List<Button> hiddenPlayPauseButtonList;

    // LinearLayouts used as containers for the TV media selection overlays.
    public LinearLayout captionSelectLayout;
    public LinearLayout audioLanguageSelectLayout;
    public LinearLayout audioRackAlternativeLanguageSelectLayout;
    public LinearLayout infoSelectionLayout;

    private PlaybackControllersAnimation visualIndicatorAnimation;

    public AudioControllerView audioControllerView;
    public AudioHeroControllerView audioHeroControllerView;
    private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
    public PlayerViewStyle playerViewStyle;

    private ViewGroup viewGroupAnchor;
    public NexxSubtitleView nexxSubtitleView;
    public RelativeLayout layoutBufferingView;
    private TextView textErrorReport;
    private SmallInformationPartView smallInformationPartView;
    private WatermarkViewHandler watermarkViewHandler;

    // Container dialog which is holding overlays represented as views.
    private RelativeLayout overlayDialog;
    private int byUserAction;
    private RelativeLayout layoutPlayControlView;
    private RelativeLayout layoutStartScreen;

    /**
     * ProgressBar and RelativeLayout container used to hold both the ProgressBar and the scene dots.
     */
    private ProgressBar progressBar;
    private RelativeLayout progressBarLayout;
    public final Map<HotSpotData, HotSpotView> hotSpotViewMap;

    private String videoPortraitBlurBackgroundThumbUrl;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private ImageView ivAudioBackground;
    private ImageView ivAudioForeground;
    private Palette palette;
    public boolean infoActive;
    public boolean podcastActive;
    private boolean isInPipMode;

    @Override
    public void historyEnabled(boolean enabled) {
        if (buttonHistory != null) {
            buttonHistory.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void infoButtonEnabled(boolean availability) {
        setupInfoButton(buttonInfo, availability);
        setupInfoButton(audioHeroControllerView != null ? audioHeroControllerView.getButtonInfo() : null, availability);
    }

    @Override
    public void infoButtonStartScreenEnabled(boolean enabled) {
        if (layoutStartScreen != null) {
            setupStartScreenInfoButton(buttonInfoStartScreen, enabled);
        }
    }

    @Override
    public void enableTextTracks(boolean enable, List<TextTrackButton> tracksList, String region) {
        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(!enable);
        }

        // On TV the caption selection is handled by the TV controller, and the phone text track
        // button is not configured.
        if (DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView)this).enableCaptionsSelection(enable);
            return;
        }

        Button buttonTextTracks = findViewById(R.id.texttrack_button);

        if (buttonTextTracks != null) {
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonTextTrack().setVisibility(enable ? VISIBLE : GONE);
                // The audio hero button forwards its clicks to the main text track button, so both
                // use the same selection handler.
                audioHeroControllerView.getButtonTextTrack().setOnClickListener(view -> buttonTextTracks.performClick());
            }
            buttonTextTracks.setVisibility(enable ? VISIBLE : GONE);

            updateButtonImage(buttonTextTracks, R.string.fa_closed_captioning);

            // With enable false no new listener is set; the button is hidden, but any earlier
            // listener stays attached.
            if (enable) {
                buttonTextTracks.setOnClickListener(view -> showTextTracksSelection(region, tracksList));
            }
        }

        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(!enable);
        }

    }

    @Override
    public void errorReport(String message) {
        textErrorReport.setVisibility(VISIBLE);
        textErrorReport.setText(message);
    }

    @Override
    public void hideAllOverlays(boolean isButtonEvent) {
        if (this.overlayDialog != null) {
            // Hide the overlay right away.
            this.overlayDialog.setVisibility(View.GONE);

            // Perform the removal of the dialog.
            ViewGroup container;
            if (isAudioHero()) {
                container = audioHeroControllerView;
            } else {
                container = this.layoutPlayControlView;
                if (isStartScreenActive()) {
                    container = viewGroupAnchor;
                }
            }
            // The dialog is removed from the same container it was added to: the audio hero view,
            // the anchor while the start screen is active, or else the play control layout.
            // Picking another container would leave the dialog attached.
            container.removeView(overlayDialog);
            this.overlayDialog = null;

            // Play/pause buttons hidden while an overlay was open are restored only if playback is
            // running; when paused they stay hidden.
            if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }

            // Restore all of the visible player buttons.
            showOverlayIcons(hiddenButtonList);

            // Reset all of the hot spots.
            getLayoutGeneralHotSpots().setAlpha(1.0f);
            getLayoutCenterHotSpots().setAlpha(1.0f);
            getLayoutComingUpNextHotSpots().setAlpha(1.0f);

            if (isButtonEvent) {
                hide();
            }
        }

        // The selection flags are reset even when no overlay dialog exists, so the method can be
        // called repeatedly without checking state first.
        this.textTracksSelectionShowing = false;
        this.languagesSelectionShowing = false;
        this.trickPlaySelectionShowing = false;
        this.infoSelectionShowing = false;
        this.infoActive = false;
        this.podcastActive = false;

        // The TV selection layouts are plain containers rather than the overlay dialog, so they
        // are hidden here separately.
        if (DeviceManager.getInstance().isTV()) {
            if (this.captionSelectLayout != null) {
                this.captionSelectLayout.setVisibility(GONE);
            }
            if (this.audioLanguageSelectLayout != null) {
                this.audioLanguageSelectLayout.setVisibility(GONE);
            }
            if (this.infoSelectionLayout != null) {
                this.infoSelectionLayout.setVisibility(GONE);
            }
            if (this.audioRackAlternativeLanguageSelectLayout != null) {
                this.audioRackAlternativeLanguageSelectLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void hideWatermark() {
        if (this.watermarkViewHandler != null) {
            this.watermarkViewHandler.hide();
        }
    }

    @Override
    public void hide() {
        if (isInPipMode || !isShowing()) {
            return;
        }

        // While an overlay dialog is open the controls are never hidden, so the overlay keeps its
        // surrounding buttons.
        if (overlayDialog != null) {
            return;
        }
        // When the menu is not meant to be visible, only the subtitles are moved down on non-TV
        // devices; the panels are left untouched.
        if (! this.menuShouldBeVisible) {
            if (nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) {
                nexxSubtitleView.animateDown(fastAnimations);
            }
            return;
        }
        Utils.log(TAG, "hide");
        if (viewGroupAnchor == null) {
            return;
        }

        // The slide-out and indicator animations run in separate try blocks, so a failure in the
        // panel animation still lets the indicator animation run. Exceptions are only logged.
        try {
            if (!neverHideMenu) {
                if (menuAnimation != null) {
                    menuAnimation.startSlideOutAnimation();
                }
                // panelAnimation is not null-checked; if it is null the exception is caught and
                // logged, and the menu animation started above has already run.
                panelAnimation.startSlideOutAnimation();

                if (nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) {
                    nexxSubtitleView.animateDown(fastAnimations);
                }
            }
        } catch (Exception e) {
            Utils.log(TAG, e.getMessage());
        }
        try {
            if (!isAudio) {
                visualIndicatorAnimation.startOutAnimation();
            }
        } catch (Exception e) {
            Utils.log(TAG, e.getMessage());
        }


    }


    @Override
    public void hideHotSpot() {
        for (HotSpotView hotSpot : hotSpotViewMap.values()) {
            hotSpot.hide();
        }
    }

    @Override
    public void hidePlayPauseButtons() {
        // The buttons are only recorded and hidden while an overlay is shown. The list is cleared
        // first, so repeated calls do not add duplicates that would later be restored twice.
        if (isOverlayDialogVisible()) {
            hiddenPlayPauseButtonList.clear();
            hiddenPlayPauseButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
        }
    }

    @Override
    public void hideSmallInformation() {
        if (isSmallInformationPartViewActive()) {
            viewGroupAnchor.removeView(smallInformationPartView);
            smallInformationPartView = null;
        }
    }

    @Override
    public void hideLayoutBufferingView() {
        if (layoutBufferingView != null) {
            layoutBufferingView.setVisibility(GONE);
        }
        // On TV and in picture-in-picture mode the play controls stay hidden after buffering ends.
        layoutPlayControlView.setVisibility((DeviceManager.getInstance().isTV() || isInPipMode) ? GONE : VISIBLE);

        getAudioMiniPlayerStyleLayout().showUI();
        getAudioHeroPlayerStyleLayout().showUI();
    }

    public void hideLayoutStartScreen() {
        findViewById(R.id.layoutStartScreen);

        // Leaving the start screen goes through the init-play button's click handler, so the same
        // startup path runs as for a user tap.
        if (isStartScreenActive()) {
            // simulate to click
            buttonInitPlay.performClick();
        }
    }

    @Override
    public void hideBlurBackground() {
        videoPlayerBackgroundLayout.setVisibility(GONE);
        // The thumbnail URL is reset to an empty string rather than null.
        videoPortraitBlurBackgroundThumbUrl = "";
    }

    @Override
    public void hideAudioBackground() {
        if (ivAudioBackground != null && ivAudioForeground != null) {
            ivAudioBackground.setVisibility(GONE);
            ivAudioForeground.setVisibility(GONE);
        }
    }

    @Override
    public int getByUserAction() {
        // Reading consumes the value: it is returned once and reset to 0, so a second call returns
        // 0 until byUserAction is set again.
        int currentUserAction = this.byUserAction;
        this.byUserAction = 0;
        return currentUserAction;
    }

    public NexxSubtitleView getNexxSubtitleView() {
        // In audio hero style the subtitles belong to the hero layout, so the field
        // nexxSubtitleView is not used.
        if (isAudioHero()) {
            return getAudioHeroPlayerStyleLayout().getNexxSubtitleView();
        }
        return nexxSubtitleView;
    }

    public List<Button> getPlayerView() {
        // Buttons whose id is not found in this layout appear as null entries, so callers must
        // handle nulls. The returned list has a fixed size.
        return Arrays.asList(
                (Button)findViewById(R.id.back),
                (Button)findViewById(R.id.error_view),
                (Button)findViewById(R.id.hint_icon),
                (Button)findViewById(R.id.info),
                (Button)findViewById(R.id.podcast),
                (Button)findViewById(R.id.favourites),
                (Button)findViewById(R.id.init_play_button),
                (Button)findViewById(R.id.like),
                (Button)findViewById(R.id.react),
                (Button)findViewById(R.id.rate),
                (Button)findViewById(R.id.texttrack_button),
                (Button)findViewById(R.id.trickPlay),
                (Button)findViewById(R.id.audiotrack_button),
                (Button)findViewById(R.id.pip_button),
                (Button)findViewById(R.id.scenes),
                (Button)findViewById(R.id.play_main),
                (Button)findViewById(R.id.mute),
                (Button)findViewById(R.id.prev),
                (Button)findViewById(R.id.seekBack),
                (Button)findViewById(R.id.pause),
                (Button)findViewById(R.id.seekForward),
                (Button)findViewById(R.id.next),
                (Button)findViewById(R.id.history),
                (Button)findViewById(R.id.fullscreen),
                (Button)findViewById(R.id.fullscreen_2),
                (Button)findViewById(R.id.goBack),
                (Button)findViewById(R.id.shuffle),
                (Button)findViewById(R.id.next_episode),
                (Button)findViewById(R.id.revolver_play),
                (Button)findViewById(R.id.download),
                (Button)findViewById(R.id.rack),
                (Button)findViewById(R.id.btn_start_screen_info),
                (Button)findViewById(R.id.btn_start_screen_podcast)
        );
    }

    /**
     * Lazily creates the ScenesSeekbarDotsDrawer for the progress bar of the current player style:
     * the audio hero layout, the normal player or the audio mini player.
     *
     * @return scenesSeekbarDotsDrawer, or null if no matching progress bar is available
     */
    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer() {
        // The drawer is created at most once. Later calls return the cached instance even if the
        // player style has since changed. While palette or the progress views are missing it stays
        // null, and creation is retried on the next call.
        if (scenesSeekbarDotsDrawer == null) {
            if (isAudioHero() && audioHeroControllerView.getMediaControllerProgress() != null && audioHeroControllerView.getMediaControllerProgressLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(
                        audioHeroControllerView.getMediaControllerProgress(),
                        audioHeroControllerView.getMediaControllerProgressLayout(),
                        palette);
                return scenesSeekbarDotsDrawer;
            } else if (playerViewStyle == PlayerViewStyle.NORMAL && progressBar != null && progressBarLayout != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(
                        progressBar,
                        progressBarLayout,
                        palette);
                return scenesSeekbarDotsDrawer;
            } else if (playerViewStyle != PlayerViewStyle.NORMAL && audioControllerView.getMediaControllerProgress() != null && audioControllerView.getMediaControllerProgressLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(
                        audioControllerView.getMediaControllerProgress(),
                        audioControllerView.getMediaControllerProgressLayout(),
                        palette);
                return scenesSeekbarDotsDrawer;
            }
        }
        return scenesSeekbarDotsDrawer;
    }
}
