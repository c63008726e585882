package tv.calbeto.android.play.control;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.io.File;
import java.util.List;

import callbacks.OverlayListeners;
import listeners.SessionDispatchers;
import r5.l_2;
import tasks.IndexedRunnable;
import tv.calbeto.android.play.control.tv.VoidPanelAnimation;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
    private static final String TAG = VideoControllerView.class.getCanonicalName();
    final private List<Button> hiddenButtonList;
    final private List<Button> hiddenPlayPauseButtonList;
    private final GlobalPlayerSettings globalPlayerSettings;
    public String titleStyle = "side";
    public Context context;
    public boolean infoActive;
    public boolean podcastActive;
    public boolean downloadActive;
    public Button buttonBigPlayPause;
    public MediaPlayerControl mediaPlayerControl;
    public AudioControllerView audioControllerView;
    public AudioHeroControllerView audioHeroControllerView;
    public FrameLayout normalPlayerStyleLayout;
    private boolean dragging;
    private boolean isAudio;
    private NexxLayout.OnClickListener infoButtonOnclickListener;
    private View v;
    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private ProgressBar progressBar;
    private TextView textCurrentTime;
    private TextView textDurationTime;
    private String totalTimeMode; // "remaining" shows the remaining time instead of the duration
    private LinearLayout controlPanelLeft;
    private View pRight;
    private View pBack;
    private View parentTitlesRight;
    private Button backButton;
    private PanelAnimationInterface panelAnimation;
    private PlaybackControllersAnimation visualIndicatorAnimation;
    private PanelAnimationInterface menuAnimation;
    private boolean fastAnimations = false;
    private int pBackVisibility;
    private int pRightVisibility;
    private int currentLayoutId;
    /**
     * Whether playback is currently being cast.
     */
    private boolean isCasting;
    /**
     * Cast playback position in seconds.
     */
    private float castedTime;
    /**
     * The current palette.
     */
    private Palette palette;
    private boolean chromecastButtonInitilized;
    private RelativeLayout overlayDialog;
    private boolean showCloseButtonOnFullscreen;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private String videoPortraitBlurBackgroundThumbUrl;
    private LinearLayout startScreenTitleLayout;
    private ImageView ivVideoPortraitBlurBackground;
    private RelativeLayout layoutStartScreen;

    /**
     * Sets a pointer icon and an accessibility description (tooltip) on the given view.
     */
    private void setViewInfos(
            View view, String description, String text) {
        if(view == null) return;
        boolean descriptionGiven = false;
        String descriptionOld = null;
        CharSequence contentDescription = view.getContentDescription();
        // An empty existing content description is treated like none, so it cannot later replace a
        // missing description.
        if(contentDescription != null && contentDescription.length() > 0) descriptionOld = contentDescription.toString();
        if(description != null && !description.isEmpty()){
            descriptionGiven = true;
        } else {
            description = descriptionOld;
        }
        // Pointer icons exist from API 24; the hand icon is set only once, while the view has no
        // pointer icon yet, and the view is also made clickable and focusable.
        if (Build.VERSION.SDK_INT >= 24 && view.getPointerIcon() == null) {
            view.setClickable(true);
            view.setFocusable(true);
            view.setPointerIcon(PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_HAND));
            android.support.v4.media.a_2.t("SETTING POINTER ICON FOR ", description, TAG);
        }

        if (description != null && !description.isEmpty() && (description.startsWith("option_") ||
                descriptionGiven))

        {
            String toolTipText = UserMessages.getInstance().getToolTip(description);
            // Explicit text overrides the tooltip looked up from the description key.
            if (text != null && !text.isEmpty()) toolTipText = text;
            if (toolTipText != null && toolTipText.length() > 0) {
                // The "{seekdur}" placeholder is replaced by the configured seek duration at the
                // time of the call, so later changes to that setting do not reach an already set
                // description.
                view.setContentDescription(toolTipText.replace("{seekdur}",
                        android.support.v4.media.b_2.k("").append(GlobalPlayerSettings.getInstance().seekDuration)
                                .toString()));
            }
        }
    }

    private void setupDownloadButton(View download, boolean loggedIn, final NexxLayout.OnClickListener clickListener, final NexxLayout.OnClickListener longClickListener) {
        if (download == null) {
            return;
        }

        if (loggedIn) {
            download.setOnClickListener(new MultiTargetClickListener(this, clickListener, longClickListener));
        }

            // The button is shown only when logged in, and a click listener is attached only in
            // that case.
            download.setVisibility(loggedIn ? VISIBLE : GONE);
    }

    private void setupChromecastButton(MediaRouteButton chromecat, boolean loggedIn) {
        if (chromecat == null) {
            return;
        }

        // The Cast media-route setup runs only once per controller instance; later calls only
        // change visibility.
        if (!chromecastButtonInitilized) {
            CastButtonFactory.setUpMediaRouteButton(InternalUtils.getAppContext(), chromecat);
            chromecastButtonInitilized = true;
        }

        chromecat.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    private void setSeekButtonsVisibility(boolean visible){
        // The main seek buttons are left unchanged while an overlay dialog is visible and stay
        // hidden in audio mode; the audio hero seek buttons follow the flag regardless.
        if(!isOverlayDialogVisible()) {
            if (buttonSeekBack != null) {
                buttonSeekBack.setVisibility(visible && !isAudio ?View.VISIBLE: GONE);

            }
            if (buttonSeekForward != null) {
                buttonSeekForward.setVisibility(visible && !isAudio ?View.VISIBLE: GONE);
            }
        }
        if(audioHeroControllerView != null){
            audioHeroControllerView.getButtonSeekBack().setVisibility(visible ? VISIBLE : GONE);
            audioHeroControllerView.getButtonSeekForward().setVisibility(visible? VISIBLE: GONE);
        }
    }

    private void setNextButtonsVisibility(boolean isNext, boolean visible) {
        Button button = isNext ? buttonNext : buttonPrev;
            if(audioControllerView != null) {
                View audioBtn = isNext ? audioControllerView.getNext() : audioControllerView.getPrev();
                if (audioBtn != null)
                    audioBtn.setVisibility(visible ? VISIBLE : GONE);
            }
        if(audioHeroControllerView != null) {
            View audioBtn = isNext ? audioHeroControllerView.getButtonNext() : audioHeroControllerView.getButtonPrev();
            if (audioBtn != null)
                audioBtn.setVisibility(visible ? VISIBLE : GONE);
        }
        // Audio controller buttons are updated even when an overlay dialog is visible; only the
        // main next/prev button waits for the overlay to close.
        if (button != null && !isOverlayDialogVisible())
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows an enlarged, fading-in copy of the given button as visual feedback.
     */
    private void performVisualFeedback(Button button) {
        // Skipped on TV and when the user prefers reduced motion; otherwise the copy grows from
        // half size and fades in over 600 ms.
        if (!DeviceManager.getInstance().isTV() && !DisplayObserver.getInstance().prefersReducedMotion()) {
            int style = tv.calbeto.android.play.R.style.FontAwesome;
            Button feedbackButton = new Button(context, null, style);
            feedbackButton.setTextAppearance(context, style);
            feedbackButton.setText(button.getText());
            feedbackButton.setTextSize(40.0F);
            // palette must already be set, since it is dereferenced here.
            setButtonColor(feedbackButton, palette.getUiIconColor());
            feedbackButton.setAlpha(0.0F);
            feedbackButton.setScaleX(0.5F);
            feedbackButton.setScaleY(0.5F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            feedbackButton.setLayoutParams(params);
            // The copy is added to normalPlayerStyleLayout and brought to the front so that it
            // draws above the controls.
            normalPlayerStyleLayout.addView(feedbackButton);
            feedbackButton.bringToFront();
            feedbackButton.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L)
                    .withEndAction(new IndexedRunnable(this, feedbackButton, 22));
        }
    }

    /**
     * Marks the rate buttons up to the given index as active; index 5 activates only the sixth button.
     */
    private void setActiveRateButton(LinearLayout rateLayout, int rating) {
        for (int i = 0; i < rateLayout.getChildCount(); i++) {
            // Each child of the rate layout must be a ConstraintLayout whose children are all
            // Buttons, otherwise the casts throw ClassCastException.
            ViewGroup rateGroup = (ConstraintLayout) rateLayout.getChildAt(i);
            for (int j = 0; j < rateGroup.getChildCount(); j++) {
                Button rateButton = (Button) rateGroup.getChildAt(j);
                boolean active = true;
                if (rating != 5) {
                    if (i > rating) {
                        active = false;
                    }
                    addActiveInteractionButtonStyling(rateButton, active);
                } else {
                    if (i != 5) {
                        active = false;
                    }
                    addActiveInteractionButtonStyling(rateButton, active);
                }
            }
        }
    }

    /**
     * Every react button is first reset to inactive, so afterwards exactly the given button is
     * styled active.
     */
    private void setActiveReactButton(LinearLayout reactLayout, Button button) {
        for (int i = 0; i < reactLayout.getChildCount(); i++) {
            ViewGroup reactGroup = (ConstraintLayout) reactLayout.getChildAt(i);
            for (int j = 0; j < reactGroup.getChildCount(); j++) {
                addActiveInteractionButtonStyling((Button) reactGroup.getChildAt(j), false);
            }
        }
        addActiveInteractionButtonStyling(button, true);
    }

    private void onDownloadOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        // The flag is flipped before animateOverlay reads it, so the animation receives the new
        // state: true opens the dialog, false closes it.
        animateOverlay(dialog, downloadActive = !downloadActive, overlayDialog, SessionDispatchers.DOWNLOAD_OVERLAY_LISTENER);
        if(!downloadActive) {
            // Play/pause buttons are returned to the hidden list only while playing; they are
            // added each time a playing overlay closes, so the list can hold them more than once.
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        // The overlay dialog is detached and cleared on every toggle, opening or closing, so the
        // next toggle always starts without a dialog.
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        // mediaPlayerControl is dereferenced here without the null check used above, so it must be
        // set whenever layoutStartScreen is not null.
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            // Icons are re-shown in pause style only when the start screen is hidden and playback
            // is paused; when the start screen is visible nothing is done, and the controls stay
            // as they are.
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            // Reached when there is no start screen, or it is hidden while playing; the controller
            // is then hidden.
            hide();
        }
    }

    private static void onDownloadOverlayIconClick(ImageView iconDownloaded, NexxLayout.OnClickListener onClickListener, View view) {
        iconDownloaded.performClick();
        onClickListener.onClick();
    }

    private void onSuccessfulDownloadOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        animateOverlay(dialog, downloadActive = !downloadActive, overlayDialog, OverlayListeners.SUCCESSFUL_DOWNLOAD_OVERLAY_LISTENER);
        if(!downloadActive) {
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            hide();
        }

    }

    private void onSuccessfulDownloadIconClick(ImageView iconSucessfulDownloaded, View view) {
        iconSucessfulDownloaded.performClick();
        performHapticFeedback();
        // Opens the system downloads list instead of the downloaded file itself.
        Intent openFolderIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        getContext().startActivity(openFolderIntent);
    }

    private void restoreStartScreenTitle() {
        if (isStartScreenActive()) {
            startScreenTitleLayout.setVisibility(VISIBLE);
        }
    }

    private void onInfoOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        // Closing the info overlay restores the start-screen title once the animation ends, and
        // only while the start screen is active.
        this.animateOverlay(dialog, this.infoActive = !this.infoActive, overlayDialog, this::restoreStartScreenTitle);
        if(!infoActive) {
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        // The info listener runs on both opening and closing and must be set, since it is called
        // without a null check.
        this.infoButtonOnclickListener.onClick();
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            hide();
        }
    }

    private void onPodcastOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        this.animateOverlay(dialog, this.podcastActive = !this.podcastActive, overlayDialog, SessionDispatchers.PODCAST_OVERLAY_LISTENER);
        if(!podcastActive) {
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            hide();
        }
    }

    /**
     * Updates progress bars and time labels from the player state and returns the current position.
     */
    private int setProgress() {
        // Returns 0 without touching any view while the user drags, so the thumb position set by
        // the drag is not overwritten by playback updates.
        if (this.mediaPlayerControl == null || dragging) {
            return 0;
        }

        long duration = this.mediaPlayerControl.getDuration();
        // While casting, the local player position is ignored and the cast time in seconds is
        // rounded and scaled to milliseconds, e.g. 12.6 s becomes 13 000 ms.
        long position = !isCasting ? this.mediaPlayerControl.getCurrentPosition() :
                ((long)Math.round(castedTime)) * 1000;

        // Progress is in tenths of a percent (0..1000), so the bar's max is taken to be 1000; e.g.
        // 45 000 ms played of 180 000 ms gives 1000*45000/180000 = 250. A zero duration gives 0
        // instead of dividing by zero, and abs() keeps a negative duration or position from
        // yielding a negative fraction.
        long positionPct = Math.abs(duration) > 0 ? 1000 * Math.abs(position) / Math.abs(duration) : 0;

        renderSeekBar:
        {
            if (this.progressBar != null) {
                if (Math.abs(duration) > 0) {
                    long pos = positionPct;
                    this.progressBar.setProgress((int) pos);
                }

                int percent = this.mediaPlayerControl.getBufferPercentage();

                // Buffer percentage 0..100 is scaled by 10 to the same 0..1000 range as the
                // primary progress, e.g. 37% becomes 370.
                this.progressBar.setSecondaryProgress(percent * 10);
            }

            // Off TV both audio controller views are dereferenced without null checks, so on
            // non-TV devices they must be set before progress is rendered.
            if (!DeviceManager.getInstance().isTV()) {
                if(Math.abs(duration) > 0){
                    audioControllerView.getMediaControllerProgress().setProgress((int) positionPct);
                    audioHeroControllerView.getMediaControllerProgress().setProgress((int) positionPct);
                }

                    int percent = this.mediaPlayerControl.getBufferPercentage();
                    audioControllerView.getMediaControllerProgress().setSecondaryProgress(percent * 10);
                    audioHeroControllerView.getMediaControllerProgress().setSecondaryProgress(percent * 10);

            }
        }

        renderDuration:
        {
            if (this.textDurationTime != null) {
                // In "remaining" mode the label shows duration minus position, e.g. 180 000 - 45
                // 000 = 135 000 ms; any other value, including null, shows the full duration.
                if (this.totalTimeMode != null && this.totalTimeMode.equals("remaining")) {
                    this.textDurationTime.setText(stringForTime(duration - position));
                    if (!DeviceManager.getInstance().isTV()) {
                        audioControllerView.getTimeDuration().setText(stringForTime(duration - position));
                        audioHeroControllerView.getTimeDuration().setText(stringForTime(duration - position));
                    }
                } else {
                    this.textDurationTime.setText(stringForTime(duration));
                    if (!DeviceManager.getInstance().isTV()) {
                        audioControllerView.getTimeDuration().setText(stringForTime(duration));
                        audioHeroControllerView.getTimeDuration().setText(stringForTime(duration));
                    }
                }
            }
        }

        if (this.textCurrentTime != null) {
            this.textCurrentTime.setText(stringForTime(position));
        }

        if (!DeviceManager.getInstance().isTV()) {
                audioControllerView.getTimeCurrent().setText(stringForTime(position));
                audioHeroControllerView.getTimeCurrent().setText(stringForTime(position));

        }


        // The position is returned in milliseconds and narrowed to int; when casting it is the
        // rounded cast time, not the local player position.
        return (int) position;
    }

    public static void setTextViewSubtitleColor(TextView textView, Palette palette) {
        if (palette != null) {
            textView.setTextColor(palette.getSubtitleFontColor());
            VideoControllerView.setTextViewShadow(textView, palette, 3);
        }
    }

    public static void setTextViewFontColor(TextView textView, Palette palette) {
        if (palette != null) {
            textView.setTextColor(palette.getFontColor());
            VideoControllerView.setTextViewShadow(textView, palette, 3);
        }
    }

    private void setUpAnimations() {
        // The TV layout gets a no-op panel animation and no menu animation, so menuAnimation stays
        // null for that layout.
        if (this.currentLayoutId == tv.calbeto.android.play.R.layout.media_controller_tv) {
            this.panelAnimation = new VoidPanelAnimation();
        } else {
            this.panelAnimation = new LeftRightSlidingPanelAnimation.Builder(context, fastAnimations, titleStyle)
                    .panelButtonsLeft(v.findViewById(tv.calbeto.android.play.R.id.buttons_left))
                    .panelTitlesRight(parentTitlesRight)
                    .panelFullScreenBack(v.findViewById(tv.calbeto.android.play.R.id.back))
                    .build();
            this.menuAnimation = new FadingPanelAnimation.Builder(context, fastAnimations)
                    .panelLeft(this.controlPanelLeft)
                    .endListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VideoControllerView.onHideAnimationEnd(VideoControllerView.this);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    })
                    .startListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setShowing(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    })
                    .build();
        }

        this.visualIndicatorAnimation = new PlaybackControllersAnimation.Builder(context, fastAnimations)
                .panelCenter(this.buttonBigPlayPause)
                .addPanelLeft(this.buttonSeekBack)
                .addPanelLeft(this.buttonPrev)
                .addPanelRight(this.buttonNext)
                .addPanelRight(this.buttonSeekForward)
                .endListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Both indicator listeners update the pause button when an animation
                        // starts, passing false for the hide animation and true for the show
                        // animation.
                        VideoControllerView.setupPauseButton(VideoControllerView.this, false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        VideoControllerView.onHideAnimationEnd(VideoControllerView.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                })
                .startListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        VideoControllerView.setupPauseButton(VideoControllerView.this, true);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setShowing(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                })
                .build();

    }

    private void setupBlurBackground(boolean isActive, String url, String contentDescription) {
        int orientation = context.getResources().getConfiguration().orientation;
        // The blur backdrop is used only when active, when the container is at least as wide as it
        // is tall, and never in fullscreen portrait.
        if((isActive && (videoPlayerBackgroundLayout.getWidth() >= videoPlayerBackgroundLayout.getHeight()) && (!globalPlayerSettings.isFullScreen || orientation != Configuration.ORIENTATION_PORTRAIT))){
            // videoPortraitBlurBackgroundThumbUrl must not be null, and url is dereferenced too;
            // an unchanged URL skips reloading and only shows an already loaded backdrop.
            if(!videoPortraitBlurBackgroundThumbUrl.equals(url)){
                ivVideoPortraitBlurBackground.setImageDrawable(null);
                Object model;
                // A URL without an http or https scheme is treated as a local file path and loaded
                // as a file Uri.
                if (!url.contains("http://") && !url.contains("https://"))
                    model = Uri.fromFile(new File(url));
                else
                    model = url;
                Glide.with(context)
                        .load(model)
                        .g(l_2.a)
                        .B(new GlideBlurTransformation(context))
                        .M(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                hideBlurBackground();
                                // Returning false lets Glide continue its default handling after
                                // the backdrop visibility is switched.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                showBlurBackground();
                                return false;
                            }
                        })
                        .into(ivVideoPortraitBlurBackground);
                ivVideoPortraitBlurBackground.setContentDescription(contentDescription);
                ivVideoPortraitBlurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if(!videoPortraitBlurBackgroundThumbUrl.isEmpty()){
                showBlurBackground();
            }
            // The URL is remembered even before loading finishes, so a repeated call with the same
            // URL does not start a second load.
            videoPortraitBlurBackgroundThumbUrl = url;

        }else {
            hideBlurBackground();
        }

    }

    private void setupButtonsAfterFullscreenAction(boolean isFullScreen) {
        // The back and right panel references are filled in on first use; the right panel is
        // assigned only once the root view exists.
        if (pBack == null) {
            pBack = backButton;
        }
        if (pRight == null) {
            if (v != null) {
                pRight = parentTitlesRight;
            }
        }

        if (pBack != null){
            pBack.clearAnimation();
            if(showCloseButtonOnFullscreen){
                // The close button shows only in fullscreen, and only if enabled; its resulting
                // visibility is cached for later restores.
                pBack.setVisibility(isFullScreen ? VISIBLE : GONE);
            }else {
                pBack.setVisibility(GONE);
            }
            pBackVisibility = pBack.getVisibility();
        }
        if (pRight != null) {
            pRightVisibility = pRight.getVisibility();
        }

    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        void resume();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long toTime);

        boolean isPlaying();

        boolean isFullScreen();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void toggleFullScreen(String url);
    }
}
