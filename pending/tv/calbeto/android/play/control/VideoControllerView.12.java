package tv.calbeto.android.play.control;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.progress_bar.SpinKitView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {

    private static final String TAG = VideoControllerView.class.getCanonicalName();

    public ImageView thumbImageExitViewLoad;
    public RelativeLayout layoutBufferingView;
    public Button buttonGoBack;
    public Button buttonBigPlayPause;
    public MediaPlayerControl mediaPlayerControl;
    public AudioControllerView
            audioControllerView;
    public AudioHeroControllerView
            audioHeroControllerView;
    private View v;
    private View parentTitlesRight;
    private CastEventHandler castEventHandler;
    private LinearLayout exitDisplayNotOverlayUI;
    private LinearLayout layoutStartScreenNetworkErrorHintView;
    private Button buttonNextEpisode;
    private LinearLayout controlPanelLeft;
    private Button buttonPlayPause;
    private RelativeLayout layoutStartScreen;
    private RelativeLayout layoutPlayControlView;
    private RelativeLayout layoutRevolverPlay;
    private RelativeLayout layoutErrorView;
    private ImageView thumbStartScreen;
    private ProgressBar progressBar;
    private Button buttonMute;
    private NexxLayout.Palette palette;
    private ViewGroup viewGroupAnchor;
    private View viewRoot;
    private boolean scenesSeekbarEnabled;
    private List<Float> scenePositions;
    private ViewGroup.LayoutParams oldparams;

    private int oldPaddingTop;
    private int oldPaddingLeft;
    private int oldPaddingRight;
    private int oldPaddingBottom;

    private final g6.f_2 bitmapRequestListener;

    private NexxLayout.OnEventCallback onShowStartScreenCallback;

    public PlayerViewStyle playerViewStyle;

    private final GlobalPlayerSettings globalPlayerSettings;
    private boolean isCasting;

    private boolean startScreenEnabled;
    private String mediaThumbUrl;
    private String mediaDescription;
    private String gifUrl;
    private boolean isShowing;

    private View right, left, pLeft, pBack;

    private int leftVisibility;
    private int rightVisibility;
    private int pLeftVisibility;
    private int pRightVisibility;
    private int pBackVisibility;

    private View pRight;

    /**
     * Interface for MediaPlayer Control.
     */
    public interface MediaPlayerControl {
        /**
         * Starts playback of the current media file.
         */
        void start();

        /**
         * Pauses the playback of the current media file.
         */
        void pause();

        /**
         * Resumes the playback of the current media file.
         */
        void resume();

        /**
         * Returns the duration of the video file.
         *
         * @return The duration of the video file in milliseconds
         */
        int getDuration();

        /**
         * Returns the current position.
         *
         * @return the current position in milliseconds.
         */
        int getCurrentPosition();

        /**
         * Seeks the current media position to a given time effort
         *
         * @param pos position in milliseconds to seek to
         */
        void seekTo(long pos);

        /**
         * Returns true if the media is currently playing
         *
         * @return boolean value indicating whether the media is currently playing or not
         */
        boolean isPlaying();

        /**
         * Provides buffer percentage
         *
         * @return int representing the buffer percentage value
         */
        int getBufferPercentage();

        /**
         * Provides information about the ability to pause / resume the current media
         *
         * @return boolean value indicating whether the current media can be paused / resumed
         */
        boolean canPause();

        /**
         * Provides information about the ability to go backward in the current media
         *
         * @return boolean value indicating whether the current media can be rewinded
         */
        boolean canSeekBackward();

        /**
         * Provides information about the ability to go forward in the current media
         *
         * @return boolean value indicating whether the current media can be forwarded
         */
        boolean canSeekForward();

        /**
         * Obtains information about the current full screen state
         *
         * @return boolean value indicating whether the current screen is in fullscreen or not
         */
        boolean isFullScreen();

        /**
         * Toggles the fullscreen state.
         *
         * @param source the source of the toggle
         */
        void toggleFullScreen(String source);


    }

    @Override
    public void setMobileOverlays(int state) {
        buttonBigPlayPause.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        buttonBigPlayPause.setEnabled(buttonBigPlayPause.getVisibility() == View.VISIBLE);
    }

    @Override
    public void setMediaThumbUrl(String scaleTypeName, String thumbUrl, String gifUrl, String description, boolean isCasting,
                                 boolean showOverlay) {
        // An SDK status error suppresses the whole start screen, including the play state set by
        // showPlay below.
        if (globalPlayerSettings.sdkStatusZeroError) return;
        showPlay();
        mediaThumbUrl = thumbUrl;
        mediaDescription = description;
        this.gifUrl = gifUrl;
        ImageView.ScaleType scaleType;
        if (scaleTypeName.equals("width")) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (scaleTypeName.equals("center_crop")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.CENTER;
        }
        // The thumbnail, description and gif URL are stored before this check, so they are kept
        // even when neither the start screen nor casting needs them now.
        if (!startScreenEnabled && !isCasting) return;
        Utils.log(TAG, "SETTING THUMB TO " + thumbUrl + " WITH DESCRIPTION '" + mediaDescription + "'");

        ImageView thumbImageView = (ImageView) findViewById(R.id.thumbImageView);
        // The content description is applied before the null check below, so a missing
        // thumbImageView with a non-null description throws here rather than being skipped.
        if (description != null) {
            thumbImageView.setContentDescription(description);
        }
        if (thumbImageView != null) {
            thumbImageView.setScaleType(scaleType);
            // Only strings containing an http or https scheme are passed through as URLs; anything
            // else is treated as a local file path and wrapped in a file Uri. A null thumbUrl
            // throws here, since contains is called on it before any null check.
            com.bumptech.glide.c_2.g(thumbImageView)
                    .g(thumbUrl.contains("http://") || thumbUrl.contains("https://")
                            ? thumbUrl : Uri.fromFile(new File(thumbUrl)))
                    .L(thumbImageView);
        }
        buttonGoBack.bringToFront();
        // Unlike the thumbImageView load above, this load and the exit-fullscreen load below pass
        // thumbUrl unchanged, so local paths are not converted to file Uris for these two views.
        if (thumbUrl != null) {
            thumbImageExitViewLoad.setScaleType(scaleType);
            com.bumptech.glide.c_2.g(thumbImageExitViewLoad).h(thumbUrl).L(thumbImageExitViewLoad);
        }

        View layoutTextExitViewLoad = viewRoot.findViewById(R.id.layoutTextExitViewLoad);
        if (layoutTextExitViewLoad != null) {
            ((ConstraintLayout) layoutTextExitViewLoad).bringToFront();
        }

        ImageView imageViewExitFullScreen = (ImageView) findViewById(R.id.iv_exit_display_not_overlay_ui);
        if (imageViewExitFullScreen != null) {
            imageViewExitFullScreen.setScaleType(scaleType);
            com.bumptech.glide.c_2.g(imageViewExitFullScreen).h(thumbUrl).L(imageViewExitFullScreen);
        }

        thumbStartScreen = findViewById(R.id.thumbStartScreen);
        layoutStartScreen = findViewById(R.id.layoutStartScreen);

        ConstraintLayout startScreenLayoutNetworkErrorHintView =
                layoutStartScreen.findViewById(R.id.cl_startScreenLayoutNetworkErrorHintView);
        if (startScreenLayoutNetworkErrorHintView != null) {
            layoutStartScreenNetworkErrorHintView =
                    startScreenLayoutNetworkErrorHintView.findViewById(R.id.layoutHint);
        }

        ImageView gradientImage = (ImageView) findViewById(R.id.start_screen_image_gradient);
        // The gradient runs from the full UI color at the bottom, through the UI color with alpha
        // 50, to fully transparent at the top.
        GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{palette.getUiColor(), k0.a_2.k(palette.getUiColor(), 50), 0});
        // The palette alpha is a percentage and is scaled to the 0 to 255 range, for example 40
        // gives (int)(0.4 * 255) = 102.
        gDrawable.setAlpha((int) (palette.getUiAlpha() / 100.f * 255));
        gradientImage.setBackground(gDrawable);

        if (thumbStartScreen != null && layoutStartScreen != null) {
            // The start screen only appears when there is no player control yet or the media is
            // not playing, so a running playback is never covered by it.
            if (mediaPlayerControl == null || !mediaPlayerControl.isPlaying()) {
                onShowStartScreenCallback.execute();

                thumbStartScreen.setScaleType(scaleType);

                // The return value is ignored here; the same check is made again below when
                // deciding the gradient visibility.
                isAdditionalOverlayIsEnabled();

                // A non-empty gif URL takes priority over the thumbnail, and its result is set
                // through a custom target so the drawable goes to the start screen thumbnail of
                // this controller.
                if (gifUrl != null && !gifUrl.isEmpty()) {
                    com.bumptech.glide.o_2 fullRequest =
                            ((com.bumptech.glide.o_2) com.bumptech.glide.c_2.g(thumbStartScreen)
                                    .d()
                                    .Q(gifUrl)
                                    .d())
                                    .M(bitmapRequestListener);
                    h6.f_2<c6.c_2> imageView = new h6.f_2<c6.c_2>(thumbStartScreen) {
                        @Override
                        public void setResource(c6.c_2 resource) {
                            getThumbStartScreen(VideoControllerView.this)
                                    .setImageDrawable(resource);
                        }
                    };
                    fullRequest.K(imageView, fullRequest);
                } else {
                    com.bumptech.glide.o_2 thumbRequest =
                            com.bumptech.glide.c_2.g(thumbStartScreen)
                                    .b()
                                    .P(thumbUrl.contains("http://") || thumbUrl.contains("https://")
                                            ? thumbUrl : Uri.fromFile(new File(thumbUrl)))
                                    .M(bitmapRequestListener);
                    thumbRequest.L(thumbStartScreen);
                }

                if (showOverlay) {
                    gradientImage.setVisibility(VISIBLE);
                } else {
                    if (isAdditionalOverlayIsEnabled()) {
                        gradientImage.setVisibility(VISIBLE);
                    } else {
                        gradientImage.setVisibility(GONE);
                    }
                }
                layoutStartScreen.setVisibility(VISIBLE);
                thumbStartScreen.setVisibility(VISIBLE);
                // Hide the control panels while the start screen is shown, remembering their visibility
                left = controlPanelLeft;
                right = v.findViewById(R.id.time_progress_bar);
                pLeft = v.findViewById(R.id.buttons_left);
                pRight = parentTitlesRight;
                pBack = v.findViewById(R.id.back);
                if (left != null) {
                    leftVisibility = left.getVisibility();
                    left.setVisibility(GONE);
                }
                if (right != null) {
                    rightVisibility = right.getVisibility();
                    right.setVisibility(GONE);
                }
                if (pLeft != null) {
                    pLeftVisibility = pLeft.getVisibility();
                    pLeft.setVisibility(GONE);
                }
                if (pRight != null) {
                    pRightVisibility = pRight.getVisibility();
                    pRight.setVisibility(GONE);
                }
                if (pBack != null) {
                    pBackVisibility = pBack.getVisibility();
                    pBack.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {
        updateButtonImage(buttonMute, !isMute ? R.string.fa_volume_up : R.string.fa_volume_mute);
        // The tag becomes "option_nomute" when muted and "option_mute" otherwise.
        setViewInfos(buttonMute, "option_" + (isMute ? "no" : "") + "mute", null);
        // The mute state is forwarded to the cast session only while casting and only when a cast
        // handler has been set.
        if (isCasting && castEventHandler != null) {
            castEventHandler.onEvent(!isMute ? "unmute" : "mute", null);
        }
        // Visual feedback on the mute button is given only when the button is visible and the
        // start screen is absent or not visible.
        if (buttonMute.getVisibility() == View.VISIBLE &&
                (layoutStartScreen == null || layoutStartScreen.getVisibility() != View.VISIBLE)) {
            performVisualFeedback(buttonMute);
        }
    }

    @Override
    public void setNextEpisodeOnClickListener(final NexxLayout.OnClickListener next) {
        if (buttonNextEpisode != null) {
            buttonNextEpisode.setOnClickListener(new VideoControllerActionClickListener(this, next, 5));
        }
    }


    @Override
    public void setOverrideBackgroundColor(int overrideBackgroundColor) {
        layoutRevolverPlay.setBackgroundColor(overrideBackgroundColor);
        layoutErrorView.setBackgroundColor(overrideBackgroundColor);
        exitDisplayNotOverlayUI.setBackgroundColor(overrideBackgroundColor);
        // The start screen layout is looked up again here instead of using the field, so this
        // works even before setMediaThumbUrl has assigned it.
        View layoutStartScreen = findViewById(R.id.layoutStartScreen);
        layoutStartScreen.setBackgroundColor(overrideBackgroundColor);
    }

    @Override
    public void setPalette(NexxLayout.Palette rgba) {
        this.palette = rgba;
        if (audioControllerView != null) {
            audioControllerView.setPalette(this.palette);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.setPalette(this.palette);
        }
    }

    @Override
    public void setPiPButtonListener(NexxLayout.OnClickListener pipListener) {
        if (getButtonPiP() != null) {
            getButtonPiP().setOnClickListener(new VideoControllerActionClickListener(this, pipListener, 2));
        }
    }

    @Override
    public void setPlayControlViewVisibility(boolean visible) {
        layoutPlayControlView.setVisibility(
                DeviceManager.getInstance().isTV() || !visible ? INVISIBLE : View.VISIBLE);
        if (visible) {
            // While playing, the controls are shown for 3000 ms; a timeout of 0 is passed when
            // paused.
            show(mediaPlayerControl.isPlaying() ? 3000 : 0);
        }
    }

    @Override
    public void setPlayPauseImage(int imageResource) {
        // Nothing is updated until the root view, the small play/pause button and the player
        // control all exist. The audio controller views are still assumed to be non-null past this
        // check.
        if (viewRoot == null || buttonPlayPause == null || mediaPlayerControl == null) {
            return;
        }

        updateButtonImage(buttonPlayPause, imageResource);
        updateButtonImage(buttonBigPlayPause, imageResource);
        updateButtonImage(audioControllerView.getButtonPlayPause(), imageResource);
        updateButtonImage(audioHeroControllerView.getButtonPlayPause(), imageResource);

        float opacity = 1f;
        // The big play/pause button is dimmed to 60 percent opacity while it shows the pause icon,
        // and is fully opaque otherwise.
        if (imageResource == R.string.fa_pause) {
            opacity = 0.6f;
        }
        buttonBigPlayPause.setAlpha(opacity);
    }

    @Override
    public void setPlayerViewStyle(PlayerViewStyle playerViewStyle) {
        // The style is only stored and the layouts switched when all three style layouts exist;
        // the loader color below is still updated either way.
        if (getNormalPlayerStyleLayout() != null && getAudioMiniPlayerStyleLayout() != null &&
                getAudioHeroPlayerStyleLayout() != null) {
            this.playerViewStyle = playerViewStyle;
            switch (playerViewStyle) {
                case NORMAL:
                    // An audio hero style shows only the hero layout and keeps the normal layout
                    // INVISIBLE rather than GONE, and the break skips the normal layout setup
                    // below.
                    if (playerViewStyle.isAudio() || globalPlayerSettings.isAudio()) {
                        if (playerViewStyle.isAudioHero()) {
                            getNormalPlayerStyleLayout().setVisibility(INVISIBLE);
                            getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                            getAudioHeroPlayerStyleLayout().setVisibility(VISIBLE);
                            getAudioHeroPlayerStyleLayout().setPlayerViewStyle(
                                    playerViewStyle);
                            break;
                        }
                    }
                    // On TV the normal style forces fullscreen when the player is not already
                    // fullscreen.
                    if (!this.globalPlayerSettings.isFullScreen) {
                        if (DeviceManager.getInstance().isTV()) {
                            doToggleFullscreen("manual", true);
                        }
                    }
                    getNormalPlayerStyleLayout().setVisibility(VISIBLE);
                    getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                    getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                    break;
                case MINI:
                case MICRO:
                    // For mini and micro styles, audio content switches to the mini audio layout;
                    // video content falls back to the normal layout.
                    if (playerViewStyle.isAudio() || globalPlayerSettings.isAudio()) {
                        getNormalPlayerStyleLayout().setVisibility(INVISIBLE);
                        getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                        getAudioMiniPlayerStyleLayout().setVisibility(VISIBLE);
                        getAudioMiniPlayerStyleLayout().setPlayerViewStyle(
                                playerViewStyle);
                        break;
                    }
                    getNormalPlayerStyleLayout().setVisibility(VISIBLE);
                    getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                    getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
        if (palette != null && layoutBufferingView != null) {
            // Only the NORMAL style uses the UI icon color; every other style uses the audio icon
            // color.
            int playerViewPaletteIconColor = playerViewStyle == PlayerViewStyle.NORMAL ?
                    palette.getUiIconColor()
                            : palette.getAudioUiIconColor();
            View pbLoader = layoutBufferingView.findViewById(R.id.pb_loader);
            if (pbLoader instanceof SpinKitView) {
                ((SpinKitView) pbLoader).setColor(playerViewPaletteIconColor);
            } else if (pbLoader instanceof ProgressBar) {
                ((ProgressBar) pbLoader).getIndeterminateDrawable().setColorFilter(playerViewPaletteIconColor,
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void setRootLayoutFullscreen(boolean fullscreen) {
        // The fullscreen flag is written first so that the button setup and updateFullScreen below
        // see the new state.
        globalPlayerSettings.isFullScreen = fullscreen;

        setupButtonsAfterFullscreenAction(fullscreen);
        int newVisibility = VISIBLE;
        if (fullscreen) {
            // The anchor's layout params and padding are saved so they can be restored when
            // leaving fullscreen. Entering fullscreen twice overwrites them with the fullscreen
            // values.
            oldparams = viewGroupAnchor.getLayoutParams();

            oldPaddingTop = viewGroupAnchor.getPaddingTop();
            oldPaddingLeft = viewGroupAnchor.getPaddingLeft();
            oldPaddingRight = viewGroupAnchor.getPaddingRight();
            oldPaddingBottom = viewGroupAnchor.getPaddingBottom();

            ViewGroup.LayoutParams params;
            // The new params must match the parent layout type of the anchor, so only these three
            // parents are supported; any other parent throws ClassCastException.
            if (oldparams instanceof LinearLayout.LayoutParams) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (oldparams instanceof RelativeLayout.LayoutParams) {
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (oldparams instanceof ConstraintLayout.LayoutParams) {
                params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                throw new ClassCastException("Please use LinearLayout, RelativeLayout or ConstraintLayout as parent for player.");
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewGroupAnchor.setLayoutParams(params);
            viewGroupAnchor.setPadding(0, 0, 0, 0);
            viewGroupAnchor.requestLayout();
        } else if (oldparams != null) {
            viewGroupAnchor.setLayoutParams(oldparams);
            viewGroupAnchor.setPadding(oldPaddingLeft, oldPaddingTop, oldPaddingRight, oldPaddingBottom);

            viewGroupAnchor.requestLayout();
            // The play controls stay GONE on TV and while an IMA ad is playing.
            layoutPlayControlView.setVisibility(DeviceManager.getInstance().isTV()
                    || globalPlayerSettings.adsSettings.imaPlaying ? GONE : newVisibility);
        }
        updateFullScreen();
        DisplayObserver.getInstance().updateViewDimensions();
    }

    @Override
    public void setRootViewOnSwipeTouchListener() {
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(this) {

            @Override
            public void onDoubleTapWithCoordinates(final float x, final float y) {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }

                // Double taps are split into zones: the left 30 percent seeks back, the right 30
                // percent seeks forward, and the middle toggles fullscreen. For a 1000 px wide
                // view, x up to 300 seeks back and x from 700 seeks forward.
                final float doubletapWidth = VideoControllerView.this.getWidth();
                final int seekForwardXValue = (int) (doubletapWidth * 0.7);
                final int seekBackXValue = (int) (doubletapWidth * 0.3);
                if (x >= 0 && x <= seekBackXValue &&
                        (isSeekButtonsVisible(VideoControllerView.this) || checkAudioHero(VideoControllerView.this))) {
                    peekButtonSeekBack(VideoControllerView.this).performClick();
                    runSetProgress(VideoControllerView.this);
                } else if (x <= doubletapWidth && x >= seekForwardXValue &&
                        (isSeekButtonsVisible(VideoControllerView.this) || checkAudioHero(VideoControllerView.this))) {
                    peekButtonSeekForward(VideoControllerView.this).performClick();
                    runSetProgress(VideoControllerView.this);
                } else if (!peekGlobalPlayerSettings(VideoControllerView.this).isFlutter &&
                        peekButtonFullScreen(VideoControllerView.this).isEnabled()) {
                    peekButtonFullScreen(VideoControllerView.this).performClick();
                }
            }

            @Override
            public void onDown() {
                if (peekDisableClicks(VideoControllerView.this) || mediaPlayerControl == null) {
                    return;
                }
                // A tap shows the controls for 3000 ms only while playing. When the controls are
                // already showing during playback, the tap hides them unless the menu is set never
                // to hide.
                if (!(isShowing() && mediaPlayerControl != null && mediaPlayerControl.isPlaying())) {
                    if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                        show(3000);
                    }
                } else if (!isNeverHideMenu(VideoControllerView.this)) {
                    VideoControllerView.this.hide();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }
                if (peekAllowSwipe(VideoControllerView.this)) {
                    peekButtonNext(VideoControllerView.this).performClick();
                    // Message 2 is only sent when none is already queued, so repeated swipes do
                    // not stack duplicate messages.
                    if (!fetchHandler(VideoControllerView.this).hasMessages(2)) {
                        fetchHandler(VideoControllerView.this)
                                .sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onSwipeRight() {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }
                if (peekAllowSwipe(VideoControllerView.this)) {
                    peekButtonPrev(VideoControllerView.this).performClick();
                    if (!fetchHandler(VideoControllerView.this).hasMessages(2)) {
                        fetchHandler(VideoControllerView.this)
                                .sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onUp(View oldView) {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }
                Utils.log("VideoControllerView", "onUp()");
                oldView.performClick();
            }

        };
        getRootViewGroup().setOnTouchListener(onSwipeTouchListener);
        // The same listener is attached to the audio hero view so gestures work in that layout as
        // well.
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getBaseView().setOnTouchListener(onSwipeTouchListener);
        }
    }

    @Override
    public void setScenesSeekbarEnabled(boolean scenesSeekbarEnabled, List<Float> scenePositions) {
        this.scenesSeekbarEnabled = scenesSeekbarEnabled;
        this.scenePositions = scenePositions;
        // Existing dots are always removed first, so disabling scenes or passing new positions
        // never leaves stale dots behind.
        removeScenesSeekbarDots();
        if (scenesSeekbarEnabled) {
            // Dot positions depend on the current duration from the player control, which must be
            // non-null when scenes are enabled.
            List<Float> scenesSeekBarDotsPositions = calculateSeekBarScenesDotsPositions(scenePositions, mediaPlayerControl.getDuration());
            addScenesSeekbarDots(scenesSeekBarDotsPositions);
        }
    }

    @Override
    public void setSeekBarBGColor(int progressBarBGColor) {
        // Layer 0 of each progress drawable is the one tinted with the background color. All three
        // progress bars are cast to LayerDrawable and must use one.
        LayerDrawable layerDrawable = ((LayerDrawable) progressBar.getProgressDrawable());
        layerDrawable.getDrawable(0).setColorFilter(progressBarBGColor, PorterDuff.Mode.SRC_ATOP);

        LayerDrawable audioPlayerProgressLayerDrawable =
                ((LayerDrawable) audioControllerView.getMediaControllerProgress().getProgressDrawable());
        LayerDrawable audioHeroPlayerProgressLayerDrawable =
                ((LayerDrawable) audioHeroControllerView.getMediaControllerProgress().getProgressDrawable());
        audioPlayerProgressLayerDrawable.getDrawable(0).setColorFilter(progressBarBGColor, PorterDuff.Mode.SRC_ATOP);
        audioHeroPlayerProgressLayerDrawable.getDrawable(0).setColorFilter(progressBarBGColor, PorterDuff.Mode.SRC_ATOP);
    }

}
