/*
 * Builds the TV player overlay for remote-control use. It inflates one layout that holds a full
 * controller set (classic or live) and an audio mini controller, and it keeps both seek bars, both
 * sets of time labels and all button wirings in step. The media player control drives progress:
 * setProgress copies its position and buffer onto both bars, and the shared seek-bar change
 * handler reports scrubbing back through updateCurrentTime and handleThumbs. D-pad keys show the
 * UI, move focus between the controls and the seek bar, and on BACK cancel a scrub, close an
 * overlay or hide the UI, while a user action detector is started and stopped around these steps
 * to time inactivity hiding. Callers set the media player, subtitle view, hide/show callback,
 * palette and menu visibility before choosing a layout with setupUIType.
 */
package tv.calbeto.android.play.control.tv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.graphics.ColorUtils;
import app.dispatch.DispatchingCallback;
import tooltip.RackLanguageClickAdapter;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.EmptyAnimatorListener;
import tv.calbeto.android.play.control.IAudioHeroControllerView;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.NexxSubtitleView;
import tv.calbeto.android.play.control.ScenesMediaDescriptionBuilder;
import tv.calbeto.android.play.control.ScenesSeekbarDotsDrawer;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;

/**
 * Serves as both the time listener and the thumbnail handler of the seek-bar change handler built
 * in setupSeekBar, so scrubbing on either seek bar ends up in updateCurrentTime and handleThumbs
 * here.
 */
public class NexxTVView extends ConstraintLayout implements TVOnSeekBarChangeHandler.TVSeekBarTimeChangeListener,
        TVOnSeekBarChangeHandler.TVSeekBarThumbsHandler {
    /**
     * Placeholder inside thumbsUrl that handleThumbs replaces with the snapped thumbnail second,
     * for example 40 for a thumb time of 47 with a 10-second interval and no delay.
     */
    public static final String POSITION = "{POSITION}";
    /**
     * Message code for the progress refresh; each restart removes pending messages with this code
     * before sending, so these calls leave at most one of them queued.
     */
    public static final int SHOW_PROGRESS = 100;
    /**
     * Duration tiers in seconds and the seek step for each, used by setupSeekBarProperties: up to
     * 30 s the step is 1, up to 60 s it is 5, and beyond that it is 10.
     */
    private static final int MIDDLE_DURATION_SECONDS = 60;
    private static final int MIDDLE_INCREMENT_PROGRESS = 5;
    private static final int NORMAL_INCREMENT_PROGRESS = 10;
    private static final int SMALL_DURATION_SECONDS = 30;
    private static final int SMALL_INCREMENT_PROGRESS = 1;
    private boolean allowVisualSeek;
    private TVAudioControllerView audioMiniControllerView;
    private View bottomViewGroup;
    private ViewTreeObserver.OnDrawListener buttonInitPlayDrawListener;
    private View centerViewGroup;
    private View controlsGradientBackground;
    private boolean exitDisplayEnabled;
    private GlobalPlayerSettings globalPlayerSettings;
    private NexxLayout.ChangePositionOnClickListener handleHotSpot;
    private Handler handler;
    private boolean hasThumbs;
    private NexxLayout.OnClickListener hideOverlayListener;
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private boolean menuShouldBeVisible;
    private boolean neverHideMenu;
    private NexxSubtitleView nexxSubtitleView;
    private ConstraintLayout normalPlayerStyleLayout;
    private OnHideShowTvUICallback onHideShowTvUICallback;
    private boolean overlayShowed;
    private NexxLayout.Palette palette;
    private View rootView;
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
    private NexxTVSeekBar seekBar;
    private RelativeLayout seekBarLayout;
    private SeekPreviewView seekPreviewView;
    private float seekPreviewViewDelay;
    private TextView subtitle;
    private TextView subtitleAudio;
    private TextView textCurrentTime;
    private TextView textDurationTime;
    private View timeProgressBar;
    private TextView title;
    private TextView titleAudio;
    private View titleAudioGradientBackground;
    private View titleGradientBackground;
    private View titlesView;
    private View topViewGroup;
    private String totalTimeMode;
    private TvControllersView tvControllersView;
    private TvLiveControllersView tvLiveControllersView;
    private TVOnSeekBarChangeHandler tvOnSeekBarChangeHandler;
    private AnimatorSet uiAnimatorSet;
    private boolean uiVisible;
    private boolean useThumbs;
    private VisualSeekingView visualSeekingView;
    /**
     * Seek bar maximum, shared by both bars; it holds 1000 until setupSeekBarProperties sets it to
     * the duration in whole seconds, after which one progress unit equals one second.
     */
    private int maxProgress = 1000;
    /**
     * Seek step in progress units; it keeps its previous value when the duration rounds to zero
     * seconds.
     */
    private int incrementProgress = NORMAL_INCREMENT_PROGRESS;
    /**
     * Thumbnail URL template containing POSITION; a null or empty value turns previews off
     * whatever the flags say.
     */
    private String thumbsUrl = "";
    /**
     * Spacing of the thumbnails in seconds; handleThumbs rounds the scrub time down to a multiple
     * of it.
     */
    private int thumbInterval = 1;
    /**
     * Milliseconds last reported by updateCurrentTime during a scrub; seekToSelectedPosition sends
     * it to the player once the scrub is confirmed.
     */
    private long selectedSeekPosition = 0;
    private final UserActionDetector userActionDetector;
    /**
     * Starts as UNDEFINED, so the first setupUIType call with a real type differs from it and runs
     * the layout setup.
     */
    private TvUIType tvUIType = TvUIType.UNDEFINED;
    /**
     * Set by setTitleStyle; while true, showTitle leaves the top title gradient hidden because
     * title and subtitle carry their own side gradient.
     */
    private boolean sideTitle = false;

    /**
     * Handed through addVisualFeedback to the full controllers view only; it is called with the
     * button concerned.
     */
    public interface VisualFeedbackListener {
        void execute(Button button);
    }

    /**
     * Each constructor builds the inactivity detector before initLayout because the field is final
     * and later methods call it; only the forwarder passed to the detector differs between
     * constructors.
     */
    public NexxTVView(Context context) {
        super(context);
        userActionDetector = new UserActionDetector(new TvViewActivityForwarder(this));
        initLayout();
    }

    public NexxTVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userActionDetector = new UserActionDetector(new TvViewActionForwarder(this, 0));
        initLayout();
    }

    public NexxTVView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        userActionDetector = new UserActionDetector(new TvViewActionForwarder(this, 2));
        initLayout();
    }

    // Entry points for the listener classes created by this view.
    public static void continueWatch(NexxTVView view) {
        view.continueWatchFromSeekBar();
    }

    public static void hideUIOnInactivity(NexxTVView view) {
        view.hideUIDeferred();
    }

    public static void seekBack(NexxTVView view, NexxLayout.OnClickListener listener) {
        view.seekBackAndUpdate(listener);
    }

    public static void handleSeekBarFocus(NexxTVView view, boolean hasFocus) {
        view.seekBarLoseFocusHandler(hasFocus);
    }

    public static void seekForward(NexxTVView view, NexxLayout.OnClickListener listener) {
        view.seekForwardAndUpdate(listener);
    }

    public static void seekForwardAlt(NexxTVView view, NexxLayout.OnClickListener listener) {
        view.seekForwardAndUpdateAlt(listener);
    }

    public static void seekBackAlt(NexxTVView view, NexxLayout.OnClickListener listener) {
        view.seekBackAndUpdateAlt(listener);
    }

    public static void restartProgress(NexxTVView view) {
        view.restartProgressMessages();
    }

    /**
     * Audio and radio types share the two-column layout, which fades the center group instead of
     * the top group.
     */
    private boolean isAudioUI() {
        return (tvUIType == TvUIType.AUDIO_TV_UI || tvUIType == TvUIType.RADIO_TV_UI);
    }

    /**
     * Previews need both flags and a non-empty URL; the null check comes before isEmpty so a null
     * URL returns false without calling it.
     */
    private boolean isPreviewThumbsEnable() {
        return useThumbs && hasThumbs && thumbsUrl != null && !thumbsUrl.isEmpty();
    }

    private boolean isUIVisible() {
        return uiVisible;
    }

    /**
     * Hides without force, so the inactivity path only hides while playing; a paused player keeps
     * its controls on screen unless exit display is on in the audio UI.
     */
    private void hideUIDeferred() {
        hideUI(false);
    }

    /**
     * Does not seek: the player stays where it was and only the drag ends, so the next progress
     * refresh brings the bars back to the real position; playBack true also resumes playback.
     */
    private void returnToPreviousSelectedSeekPosition(boolean playBack) {
        continuePlayingAfterDragging(playBack);
    }

    private void seekToSelectedPosition() {
        mediaPlayerControl.seekTo(selectedSeekPosition);
    }

    /**
     * setProgress leaves the bars untouched while either one reports dragging, so both flags are
     * cleared before the refresh message is restarted; the detector is restarted so inactivity
     * hiding works again after the scrub.
     */
    private void continuePlayingAfterDragging(boolean logReachedVideo) {
        if (logReachedVideo) {
            mediaPlayerControl.resume();
            requestPlayFocus();
        }
        userActionDetector.start();
        seekBar.setDragging(false);
        audioMiniControllerView.getSeekBar().setDragging(false);
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
        hideThumbs();
    }

    /**
     * Confirms a scrub when the seek bar is clicked: only while paused and while a bar is dragging
     * does it seek to selectedSeekPosition and then resume; subtitles are restored first in every
     * case.
     */
    private void continueWatchFromSeekBar() {
        nexxSubtitleView.setToLastState();
        if (!mediaPlayerControl.isPlaying()) {
            if (seekBar.isDragging() || (audioMiniControllerView.getSeekBar().isDragging())) {
                seekToSelectedPosition();
                continuePlayingAfterDragging(true);
            }
        }
    }

    /**
     * Returns the controller set the user can see: the full classic or live controllers while the
     * normal style layout is VISIBLE, otherwise the mini controller's set, whatever the UI type.
     */
    private ITvControllersView getControlView() {
        boolean isFullUI;
        switch (tvUIType) {
            case LIVE_TV_UI:
                isFullUI = normalPlayerStyleLayout.getVisibility() == View.VISIBLE;
                return isFullUI ? tvLiveControllersView : audioMiniControllerView.getTvControllersView();
            case CLASSIC_TV_UI:
            default:
                isFullUI = normalPlayerStyleLayout.getVisibility() == View.VISIBLE;
                return isFullUI ? tvControllersView : audioMiniControllerView.getTvControllersView();
        }
    }

    /**
     * Builds a 300 ms fade for showing or hiding; the bottom group always fades, plus the center
     * group for audio and radio types or the top group for the others.
     */
    private AnimatorSet getFadeAnimatorSet(boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        float targetAlpha = 0.0f;
        float visibleAlpha = 1.0f;

        // On show, the groups are made visible and their alpha is forced to 0, so the fade starts
        // from invisible even if an earlier hide was cancelled halfway.
        if (show) {
            bottomViewGroup.setVisibility(View.VISIBLE);

            if (isAudioUI()) {
                centerViewGroup.setVisibility(View.VISIBLE);
            }else{
                topViewGroup.setVisibility(View.VISIBLE);
            }

            bottomViewGroup.setAlpha(targetAlpha);
            centerViewGroup.setAlpha(targetAlpha);
            topViewGroup.setAlpha(targetAlpha);
            targetAlpha = visibleAlpha;
        }

        // On show each animation starts from the alpha just set, 0; on hide it starts from 1, so a
        // hide always runs the full 1 to 0 range.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(bottomViewGroup, View.ALPHA, show ? bottomViewGroup.getAlpha() : visibleAlpha, targetAlpha),
                isAudioUI() ?
                        ObjectAnimator.ofFloat(centerViewGroup,View.ALPHA, show ? centerViewGroup.getAlpha() : visibleAlpha, targetAlpha) :
                        ObjectAnimator.ofFloat(topViewGroup,View.ALPHA, show ? topViewGroup.getAlpha() : visibleAlpha, targetAlpha)
        );
        animatorSet.setDuration(300);

        // When a hide ends, all three groups go GONE, including the one that was not animated, so
        // none of them keeps focus or takes space.
        if (!show) {
            animatorSet.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomViewGroup.setVisibility(View.GONE);
                    centerViewGroup.setVisibility(View.GONE);
                    topViewGroup.setVisibility(View.GONE);
                }
            });
        }
        return animatorSet;
    }

    /**
     * Returns an empty string when no scene descriptions are set, so the preview views always
     * receive a non-null description.
     */
    private String getSceneDescription(long millis) {
        String description = "";
        if (scenesMediaDescriptionBuilder != null) {
            description = scenesMediaDescriptionBuilder.build(millis);
        }
        return description;
    }

    /**
     * Handles D-pad keys only while the full layout is in use and its player view has focus;
     * returning true consumes the key. UP moves focus to the seek bar on release unless the bar is
     * GONE, DOWN is always consumed, RIGHT returns the result of requestFocusRight on release, and
     * LEFT moves focus left on release.
     */
    private boolean handleControllersViewNavigation(KeyEvent event) {
        // True when the audio mini controller is not VISIBLE.
        boolean controllersVisible = audioMiniControllerView.getVisibility() != VISIBLE;

        if (controllersVisible && tvControllersView.isPlayerViewFocused()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (seekBar.getVisibility() == GONE) {
                            return false;
                        }

                        seekBar.requestFocus();
                    }

                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return getControlView().requestFocusRight();
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getControlView().requestFocusLeft();
                    }
                    return true;
            }
        }

        return false;
    }

    /**
     * Hides both preview views only when previews are enabled, so with previews off this method
     * does nothing.
     */
    private void hideThumbs() {
        if (isPreviewThumbsEnable()) {
            seekPreviewView.hide();
            visualSeekingView.hide();
        }
    }

    /**
     * Order matters: the normal layout and the mini controller must be looked up before the
     * seek-bar and controls setup, which wire the mini controller too. The handler is created last
     * and queues its first refresh right away.
     */
    private void initLayout() {
        // Inflated with attachToRoot false and then added as the single child, so rootView is the
        // inflated layout's own root view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.nexx_tv_view_layout, this, false);
        addView(rootView);
        normalPlayerStyleLayout = rootView.findViewById(R.id.normal_tv_player_style_layout);
        audioMiniControllerView = rootView.findViewById(R.id.audio_tv_controller_view);
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        setupBaseViewGroups();
        setupTitle();
        setupSeekBar();
        setupPlayerControls();
        handler = new NexxTVMessageHandler(this);
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Each seek wrapper runs the caller's listener and then refreshes progress at once, so the
     * bars and labels show the new position without waiting for the next scheduled refresh.
     */
    private void seekBackAndUpdate(NexxLayout.OnClickListener seekBackListener) {
        seekBackListener.onClick();
        setProgress();
    }

    private void seekBackAndUpdateAlt(NexxLayout.OnClickListener seekBackAltListener) {
        seekBackAltListener.onClick();
        setProgress();
    }

    private void seekForwardAndUpdate(NexxLayout.OnClickListener seekForwardListener) {
        seekForwardListener.onClick();
        setProgress();
    }

    private void seekForwardAndUpdateAlt(NexxLayout.OnClickListener seekForwardAltListener) {
        seekForwardAltListener.onClick();
        setProgress();
    }

    /**
     * Removing before sending keeps one refresh message pending instead of stacking a new one on
     * each call.
     */
    private void restartProgressMessages() {
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Called when the seek bar's focus changes. Following Java precedence, the first branch runs
     * when focus is lost while paused and the main bar is dragging, or whenever the mini bar is
     * dragging; it ends the drag without resuming. Gaining focus with previews enabled starts a
     * drag instead.
     */
    private void seekBarLoseFocusHandler(boolean hasFocus) {
        if (!hasFocus && !mediaPlayerControl.isPlaying() && seekBar.isDragging()
                || audioMiniControllerView.getSeekBar().isDragging()) {
            returnToPreviousSelectedSeekPosition(false);
            hideThumbs();
            nexxSubtitleView.setToLastState();
        } else if (hasFocus && isPreviewThumbsEnable()) {
            seekBar.setDragging(true);
            audioMiniControllerView.getSeekBar().setDragging(true);
            nexxSubtitleView.hideTemporary();
            TVOnSeekBarChangeHandler onSeekBarChangeHandler = tvOnSeekBarChangeHandler;
            // Uses the progress of whichever bar is on screen: the main bar while the normal
            // layout is VISIBLE, otherwise the mini bar.
            ProgressBar tvSeekBar = normalPlayerStyleLayout.getVisibility() == View.VISIBLE ?
                    seekBar : audioMiniControllerView.getSeekBar();
            onSeekBarChangeHandler.onProgressChanged(tvSeekBar.getProgress());
        }
    }

    /**
     * Two-column audio layout: both control sets and both time bars are shown, the top group is
     * hidden and the center group is shown. The focus request is left to a draw listener on the
     * control view's tree observer, which onKeyUp removes on the next key release.
     */
    private void setupAudioTvUI(boolean requestFocusEnabled) {
        tvControllersView.setVisibility(View.VISIBLE);
        audioMiniControllerView.getTvControllersView().setVisibility(View.VISIBLE);
        topViewGroup.setVisibility(View.GONE);
        timeProgressBar.setVisibility(View.VISIBLE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(View.VISIBLE);
        centerViewGroup.setVisibility(View.VISIBLE);
        tvLiveControllersView.setVisibility(View.GONE);
        updateNexxSubtitleViewMargin(true);
        if (requestFocusEnabled) {
            buttonInitPlayDrawListener = new TvFocusOnDrawListener(this, 1);
            ViewTreeObserver viewTreeObserver = getControlView().getViewTreeObserver();
            viewTreeObserver.addOnDrawListener(buttonInitPlayDrawListener);
        }
    }

    private void setupBaseViewGroups() {
        bottomViewGroup = rootView.findViewById(R.id.cl_bottom_ui);
        centerViewGroup = rootView.findViewById(R.id.cl_center_ui);
        topViewGroup = rootView.findViewById(R.id.cl_top_ui);
    }

    /**
     * Classic layout: both control sets and time bars are shown and the center group is hidden;
     * focus goes straight to play when requested.
     */
    private void setupClassicTvUI(boolean requestFocusEnabled) {
        tvControllersView.setVisibility(View.VISIBLE);
        audioMiniControllerView.getTvControllersView().setVisibility(View.VISIBLE);
        timeProgressBar.setVisibility(View.VISIBLE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(View.VISIBLE);
        centerViewGroup.setVisibility(View.GONE);
        tvLiveControllersView.setVisibility(View.GONE);
        updateNexxSubtitleViewMargin(false);
        if (requestFocusEnabled) {
            requestPlayFocus();
        }
    }

    /**
     * Hides every control set, both time bars and the top and center groups; used when the menu
     * should not be visible.
     */
    private void setupEmptyTvUI() {
        tvControllersView.setVisibility(View.GONE);
        audioMiniControllerView.getTvControllersView().setVisibility(View.GONE);
        topViewGroup.setVisibility(View.GONE);
        timeProgressBar.setVisibility(View.GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(View.GONE);
        centerViewGroup.setVisibility(View.GONE);
        tvLiveControllersView.setVisibility(View.GONE);
        updateNexxSubtitleViewMargin(false);
    }

    /**
     * Live layout: only the live controllers remain, with no time bars and no center group.
     */
    private void setupLiveTvUI(boolean requestFocusEnabled) {
        tvControllersView.setVisibility(View.GONE);
        audioMiniControllerView.getTvControllersView().setVisibility(View.GONE);
        timeProgressBar.setVisibility(View.GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(View.GONE);
        centerViewGroup.setVisibility(View.GONE);
        tvLiveControllersView.setVisibility(View.VISIBLE);
        updateNexxSubtitleViewMargin(false);
        if (requestFocusEnabled) {
            requestPlayFocus();
        }
    }

    /**
     * One play/pause forwarder object is shared by all three controller sets, so the button
     * behaves the same whichever set is on screen.
     */
    private void setupPlayerControls() {
        tvControllersView = rootView.findViewById(R.id.tvControllersView);
        tvLiveControllersView = rootView.findViewById(R.id.tvLiveControllersView);
        TvViewSeekForwarder onClickListener = new TvViewSeekForwarder(this, 2);
        tvControllersView.buttonPlayPauseOnClickListener(onClickListener);
        tvLiveControllersView.buttonPlayPauseOnClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().buttonPlayPauseOnClickListener(onClickListener);
    }

    /**
     * Radio layout: live controllers plus the mini controller's set and the center group, but
     * neither time bar.
     */
    private void setupRadioTvUI(boolean requestFocusEnabled) {
        tvControllersView.setVisibility(View.GONE);
        audioMiniControllerView.getTvControllersView().setVisibility(View.VISIBLE);
        topViewGroup.setVisibility(View.GONE);
        timeProgressBar.setVisibility(View.GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(View.GONE);
        centerViewGroup.setVisibility(View.VISIBLE);
        tvLiveControllersView.setVisibility(View.VISIBLE);
        updateNexxSubtitleViewMargin(true);
        if (requestFocusEnabled) {
            requestPlayFocus();
        }
    }

    /**
     * Both bars get the same maximum and share one change handler, so scrubbing on either reports
     * to this view; each bar gets its own click and focus forwarders.
     */
    private void setupSeekBar() {
        seekBar = rootView.findViewById(R.id.player_seek_bar);
        seekBarLayout = rootView.findViewById(R.id.player_seek_bar_layout);
        timeProgressBar = rootView.findViewById(R.id.seekbar_container);
        textDurationTime = rootView.findViewById(R.id.player_time_duration);
        textCurrentTime = rootView.findViewById(R.id.player_time_current);
        seekPreviewView = rootView.findViewById(R.id.seek_preview_view);
        visualSeekingView = rootView.findViewById(R.id.visual_seeking_view);
        seekBar.setMax(maxProgress);
        seekBar.setOnClickListener(new TvViewSeekForwarder(this, 0));
        seekBar.setOnFocusChangeCallback(new TvViewActionForwarder(this, 1));

        tvOnSeekBarChangeHandler = new TVOnSeekBarChangeHandler(this, this);
        seekBar.setOnSeekBarChangeHandler(tvOnSeekBarChangeHandler);

        audioMiniControllerView.getSeekBar().setMax(maxProgress);
        audioMiniControllerView.getSeekBar().setOnClickListener(new TvViewActivityForwarder(this));
        audioMiniControllerView.getSeekBar().setOnFocusChangeCallback(
                new TvViewSeekForwarder(this, 1));
        audioMiniControllerView.getSeekBar().setOnSeekBarChangeHandler(tvOnSeekBarChangeHandler);
    }

    /**
     * Derives the bar range from the duration. For example 45,400 ms rounds to 45 seconds, which
     * falls in the middle tier and gives a step of 5; 20,000 ms gives 20 and a step of 1. The new
     * values go to both bars and the change handler so they agree.
     */
    private void setupSeekBarProperties() {
        if (mediaPlayerControl != null) {
            int duration = mediaPlayerControl.getDuration();
            // Math.abs keeps the maximum non-negative even when the player reports a negative
            // duration.
            maxProgress = Math.abs(Math.round((duration * 1.0f) / 1000));

            // A duration under half a second rounds to 0, which keeps the previous step while the
            // maximum becomes 0.
            if (maxProgress > 0) {
                if (maxProgress <= SMALL_DURATION_SECONDS) {
                    incrementProgress = SMALL_INCREMENT_PROGRESS;
                } else if (maxProgress <= MIDDLE_DURATION_SECONDS) {
                    incrementProgress = MIDDLE_INCREMENT_PROGRESS;
                } else {
                    incrementProgress = NORMAL_INCREMENT_PROGRESS;
                }
            }

            seekBar.setMax(maxProgress);
            seekBar.setSeekBarStep(incrementProgress);
            audioMiniControllerView.getSeekBar().setMax(maxProgress);
            audioMiniControllerView.getSeekBar().setSeekBarStep(incrementProgress);
            tvOnSeekBarChangeHandler.setMaxProgress(maxProgress);
        }
    }

    private void setupTitle() {
        titlesView = rootView.findViewById(R.id.titles_view);
        titleGradientBackground = rootView.findViewById(R.id.v_title_gradient_background);
        titleAudioGradientBackground = rootView.findViewById(R.id.v_title_gradient_background_audio);
        controlsGradientBackground = rootView.findViewById(R.id.v_controls_gradient_background);
        title = rootView.findViewById(R.id.title);
        titleAudio = rootView.findViewById(R.id.title_audio);
        subtitle = rootView.findViewById(R.id.subtitle);
        subtitleAudio = rootView.findViewById(R.id.subtitle_audio);
    }

    /**
     * The palette's UI alpha is taken as a percentage; for example 80 becomes (80 / 100) * 255 =
     * 204 for the gradient drawables.
     */
    private void setupViewColor() {
        seekBar.setThumbColor(palette.getAccentColor());
        audioMiniControllerView.getSeekBar().setThumbColor(palette.getAccentColor());

        // Three stops: the UI color, the same color with its alpha component set to 100 of 255,
        // and fully transparent. The title gradient runs top to bottom and the controls gradient
        // bottom to top, so each fades away from its edge.
        int[] colors = {
                palette.getUiColor(),
                ColorUtils.setAlphaComponent(palette.getUiColor(), 100),
                0x00000000
        };
        int transparent = (int) ((palette.getUiAlpha() / 100.f) * 255);
        GradientDrawable gradientTitleDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientTitleDrawable.setAlpha(transparent);

        colors = new int[]{
                palette.getUiColor(),
                ColorUtils.setAlphaComponent(palette.getUiColor(), 100),
                0x00000000
        };
        transparent = (int) ((palette.getUiAlpha() / 100.f) * 255);
        GradientDrawable gradientControllerDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientControllerDrawable.setAlpha(transparent);

        // The same title drawable instance is set on both the video and the audio title
        // backgrounds.
        titleGradientBackground.setBackground(gradientTitleDrawable);
        titleAudioGradientBackground.setBackground(gradientTitleDrawable);
        controlsGradientBackground.setBackground(gradientControllerDrawable);
    }

    /**
     * Audio hero style gets no upward lift; otherwise subtitles move up by the two-column or the
     * single-column dimension, negated because negative Y is upward. Gravity is TOP only for two
     * columns outside audio hero. The subtitles are then placed to match whether the UI is
     * currently shown.
     */
    private void updateNexxSubtitleViewMargin(boolean useTwoColumns) {
        if (audioMiniControllerView.getPlayerViewStyle().isAudioHero()) {
            nexxSubtitleView.setAnimationUpValue(0f);
        } else {
            float transY = useTwoColumns ? getResources().getDimension(R.dimen.subtitle_text_bottom_animation_value_audio_tv) :
                getResources().getDimension(R.dimen.subtitle_text_bottom_animation_value_tv);
            nexxSubtitleView.setAnimationUpValue(-transY);
        }

        int gravity = useTwoColumns && !audioMiniControllerView.getPlayerViewStyle().isAudioHero() ?
                Gravity.TOP : Gravity.BOTTOM;
        nexxSubtitleView.changeGravity(gravity);
        if (isUIVisible()) {
            nexxSubtitleView.animateUp(true);
        } else {
            nexxSubtitleView.animateDown(true);
        }
    }

    /**
     * In DVR mode the duration can change while playing, so the bar range is rebuilt whenever the
     * whole-second duration no longer matches maxProgress; outside DVR mode the range is only set
     * through timeBarEnabled.
     */
    private void updateSeekBarProperties() {
        if (globalPlayerSettings.isDVRMode() && maxProgress != Math.abs(Math.round((mediaPlayerControl.getDuration() * 1.0f) / 1000))) {
            setupSeekBarProperties();
        }
    }

    /**
     * Next and previous media buttons exist only on the classic and mini controller sets, so the
     * live controllers are not updated.
     */
    public void buttonNextMediaEnabled(boolean visible) {
        tvControllersView.buttonNextMediaEnabled(visible);
        audioMiniControllerView.getTvControllersView().buttonNextMediaEnabled(visible);
    }

    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.buttonNextMediaOnClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().buttonNextMediaOnClickListener(onClickListener);
    }

    public void buttonPrevMediaEnabled(boolean visible) {
        tvControllersView.buttonPrevMediaEnabled(visible);
        audioMiniControllerView.getTvControllersView().buttonPrevMediaEnabled(visible);
    }

    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.buttonPreviousMediaOnClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().buttonPreviousMediaOnClickListener(onClickListener);
    }

    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.buttonSeekBackOnClickListener(new TvViewClickForwarder(this, onClickListener, 0));
        audioMiniControllerView.getTvControllersView()
               .buttonSeekBackOnClickListener(new DispatchingCallback(this, onClickListener, 29));
    }

    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.buttonSeekForwardOnClickListener(new RackLanguageClickAdapter(this, onClickListener, 3));
        audioMiniControllerView.getTvControllersView().buttonSeekForwardOnClickListener(new TvViewClickForwarder(this, onClickListener, 1));
    }

    /**
     * Captions, languages, history, info and rack settings go to all three views, including the
     * live controllers.
     */
    public void enableCaptionsSelection(boolean visible, NexxLayout.OnClickListener onClickListener) {
        tvControllersView.enableCaptionsSelection(visible, onClickListener);
        tvLiveControllersView.enableCaptionsSelection(visible, onClickListener);
        audioMiniControllerView.enableCaptionsSelection(visible, onClickListener);
    }

    public void enableLanguagesSelection(boolean visible, NexxLayout.OnClickListener onClickListener) {
        tvControllersView.enableLanguagesSelection(visible, onClickListener);
        tvLiveControllersView.enableLanguagesSelection(visible, onClickListener);
        audioMiniControllerView.enableLanguagesSelection(visible, onClickListener);
    }

    /**
     * Refreshes the play/pause state and restarts progress, then force-hides the controls when
     * they should not be visible, even while paused.
     */
    public void enableLayout(boolean controlsVisible) {
        playUIState();
        if (!controlsVisible) {
            hideUI(true);
        }
    }

    /**
     * Creates the scene dots drawer once and then caches it. The main bar is used whenever it, its
     * layout and the palette exist; the mini bar is used only for non-normal styles when the main
     * bar is missing. Without a palette it returns null and tries again on the next call.
     */
    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer(PlayerViewStyle viewStyle) {
        if (scenesSeekbarDotsDrawer == null) {
            if (seekBar != null && seekBarLayout != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(seekBar, seekBarLayout, palette);
            } else if (viewStyle != PlayerViewStyle.NORMAL && audioMiniControllerView.getSeekBar() != null
                && audioMiniControllerView.getSeekBarLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer =
                    new ScenesSeekbarDotsDrawer(audioMiniControllerView.getSeekBar(),
                        audioMiniControllerView.getSeekBarLayout(),
                        palette);
            }
        }

        return scenesSeekbarDotsDrawer;
    }

    /**
     * Stops the inactivity detector so the UI stays up while scrubbing. Visual seek mode hands all
     * timing data to the full-screen seeking view; otherwise the small preview above the bar loads
     * the templated URL and follows the thumb horizontally.
     */
    @Override
    public void handleThumbs(int thumbTime, long progressTime) {
        double thumbPosition;
        String url;
        userActionDetector.stop();
        // Snaps the scrub time down to the thumbnail grid and adds the delay: thumb time 47 with
        // interval 10 and delay 0.0 gives floor(4.7) * 10 = 40.
        thumbPosition = Math.floor((float) thumbTime / (float) thumbInterval) * thumbInterval + seekPreviewViewDelay;
        String desc = getSceneDescription(progressTime);
        if (allowVisualSeek) {
            visualSeekingView.bringToFront();
            visualSeekingView.show();
            visualSeekingView.setThumbsInfo(
                    thumbsUrl, hasThumbs, (long) thumbPosition, maxProgress, thumbInterval, seekPreviewViewDelay, incrementProgress);
            int duration = mediaPlayerControl.getDuration();
            visualSeekingView.setTime(duration,
                    seekPreviewViewDelay,
                    incrementProgress,
                    progressTime,
                    desc);
        } else {
            // The snapped position is cast to a whole number before being put into the template,
            // so the URL never carries a fraction.
            url = thumbsUrl.replace(POSITION, String.valueOf((long) thumbPosition));
            seekPreviewView.show();
            seekPreviewView.setThumbUrl(url, hasThumbs, true);
            // Passes the view width and the margins on both sides of the bar, twice the start/end
            // margin, so the preview can turn the thumb time into an x offset.
            seekPreviewView.moveByX(rootView.getWidth(),
                    2 * getResources().getDimension(R.dimen.player_seek_bar_margin_start_end),
                    thumbTime,
                    maxProgress,
                    (int) progressTime,
                    desc);
        }
    }

    /**
     * The overlay is only closed through the listener set by setHideOverlayListener; without one
     * this does nothing.
     */
    public void hideOverlay() {
        if (hideOverlayListener != null) {
            hideOverlayListener.onClick();
        }
    }

    /**
     * Hides both title variants and the top gradient; showTitle restores only those that match the
     * current UI type.
     */
    public void hideTitle() {
        titlesView.setVisibility(GONE);
        titleAudio.setVisibility(GONE);
        subtitleAudio.setVisibility(GONE);
        titleGradientBackground.setVisibility(GONE);
    }

    /**
     * Hides when the UI is visible, the menu may hide, no overlay is shown and either the player
     * is playing or force is set, or, apart from all that, when exit display is on in the audio
     * UI. The detector stops, subtitles move down, the callback learns of the hide, and any
     * running fade is cancelled before the new one starts.
     */
    public void hideUI(boolean force) {
        if (uiVisible && !neverHideMenu && !overlayShowed && (mediaPlayerControl.isPlaying() || force) ||
            (exitDisplayEnabled && tvUIType == TvUIType.AUDIO_TV_UI)) {
            uiVisible = false;
            userActionDetector.stop();
            nexxSubtitleView.animateDown(true);
            onHideShowTvUICallback.execute(false);
            if (uiAnimatorSet != null) {
                uiAnimatorSet.cancel();
            }

            uiAnimatorSet = getFadeAnimatorSet(false);
            uiAnimatorSet.start();
        }
    }

    public void historyEnabled(boolean visible) {
        tvControllersView.historyEnabled(visible);
        tvLiveControllersView.historyEnabled(visible);
        audioMiniControllerView.historyEnabled(visible);
    }

    public void infoButtonEnabled(boolean enabled) {
        tvControllersView.infoButtonEnabled(enabled);
        tvLiveControllersView.infoButtonEnabled(enabled);
        audioMiniControllerView.infoButtonEnabled(enabled);
    }

    /**
     * The detector is started on attach and stopped on detach along with the pending refresh
     * message, so neither runs against a view that is off screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        userActionDetector.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(SHOW_PROGRESS);
        userActionDetector.stop();
    }

    /**
     * Each key press counts as user activity before any navigation; keys the controllers do not
     * consume reach the parent class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        userActionDetector.onAction();
        if (isUIVisible()) {
            if (handleControllersViewNavigation(event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The focus draw listener from the audio setup is removed on the first key release, since the
     * user is now steering focus.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (buttonInitPlayDrawListener != null) {
            ViewTreeObserver viewTreeObserver = getControlView().getViewTreeObserver();
            viewTreeObserver.removeOnDrawListener(buttonInitPlayDrawListener);
        }
        userActionDetector.onAction();
        switch (keyCode) {
            // Diagonal D-pad keys only wake the UI and are always consumed.
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                if (!isUIVisible()) {
                    showUI(false);
                }
                return true;
            // BACK handling in priority order: cancel a scrub and resume, close the overlay, then
            // hide the UI unless it must stay; otherwise the key goes on to the parent class.
            case KeyEvent.KEYCODE_BACK:
                if (seekBar.isDragging() || (audioMiniControllerView.getSeekBar().isDragging())) {
                    returnToPreviousSelectedSeekPosition(true);
                    return true;
                } else if (overlayShowed) {
                    hideOverlay();
                    return true;
                } else if (isUIVisible() && !neverHideMenu) {
                    hideUI(true);
                    return true;
                }
                break;
            // Any other key shows a hidden UI and still reaches the parent class; while the UI is
            // up, the key goes through controller navigation first.
            default:
                if (!isUIVisible()) {
                    showUI(false);
                } else {
                    if (handleControllersViewNavigation(event)) {
                        return true;
                    }
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hiding the overlay gives focus back to play and resumes a paused player. The alpha is first
     * set to the opposite end and then animated over 500 ms, so showing fades from 1 to 0.5 and
     * hiding from 0.5 to 1.
     */
    public void overlayShowed(boolean overlayShowed) {
        this.overlayShowed = overlayShowed;

        if (!overlayShowed) {
            requestPlayFocus();
            if (!mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.resume();
            }
        }

        float alpha = overlayShowed ? 0.5f : 1f;
        float animationAlpha = overlayShowed ? 1f : 0.5f;
        setAlpha(animationAlpha);
        animate()
                .alpha(alpha)
                .setDuration(500);
    }

    /**
     * Refreshes the play/pause icon of the visible controller set and restarts the progress
     * refresh message.
     */
    public void playUIState() {
        ITvControllersView tvControllersView = getControlView();
        tvControllersView.updatePausePlay();
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    public void rackEnabled(boolean visible) {
        tvControllersView.rackEnabled(visible);
        tvLiveControllersView.rackEnabled(visible);
        audioMiniControllerView.rackEnabled(visible);
    }

    /**
     * Focus is requested only while the normal layout is VISIBLE, so in the mini layout the
     * current focus stays where it is.
     */
    public void requestPlayFocus() {
        if (normalPlayerStyleLayout.getVisibility() == View.VISIBLE) {
            getControlView().requestPlayFocus();
        }
    }

    /**
     * durationSeconds is passed unchanged to the classic and mini controller sets; the live
     * controllers have no seek buttons here.
     */
    public void seekButtonsEnabled(boolean visible, String durationSeconds) {
        tvControllersView.seekButtonsEnabled(visible, durationSeconds);
        audioMiniControllerView.getTvControllersView().seekButtonsEnabled(visible, durationSeconds);
    }

    /**
     * Only the value 1 turns visual seek on; the main bar allows it only when previews are enabled
     * as well, and the mini bar never does.
     */
    public void setAllowVisualSeek(int allowVisualSeek) {
        this.allowVisualSeek = allowVisualSeek == 1;
        seekBar.setAllowVisualSeek((isPreviewThumbsEnable() && this.allowVisualSeek));
        audioMiniControllerView.getSeekBar().setAllowVisualSeek(false);
    }

    /**
     * Both seek bars follow the enabled state of the whole view.
     */
    @Override
    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
        audioMiniControllerView.getSeekBar().setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Resets the alpha left by an overlay dim. Enabling exit display force-hides the UI and stops
     * the detector; while it stays on, showUI only acts when extend is true.
     */
    public void setExitDisplayEnabled(boolean exitDisplayEnabled) {
        setAlpha(1.0f);
        this.exitDisplayEnabled = exitDisplayEnabled;
        if (exitDisplayEnabled) {
            hideUI(true);
            userActionDetector.stop();
        }
    }

    /**
     * Needs a palette first; time labels and both preview views take their font color from it.
     */
    public void setFontColor() {
        VideoControllerView.setTextViewFontColor(textDurationTime, palette);
        VideoControllerView.setTextViewFontColor(textCurrentTime, palette);
        seekPreviewView.setFontColor(palette);
        visualSeekingView.setFontColor(palette);
    }

    public void setFontStyle(int fontChoice) {
        tvControllersView.setFontStyle(fontChoice);
        tvLiveControllersView.setFontStyle(fontChoice);
        audioMiniControllerView.getTvControllersView().setFontStyle(fontChoice);
    }

    public void setHistoryOnClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.setHistoryOnClickListener(onClickListener);
        tvLiveControllersView.setHistoryOnClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().setHistoryOnClickListener(onClickListener);
    }

    public void setInfoOnClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.setInfoOnClickListener(onClickListener);
        tvLiveControllersView.setInfoOnClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().setInfoOnClickListener(onClickListener);
    }

    /**
     * Must be called before any method that reads the player without a null check, for example
     * updateCurrentTime, overlayShowed and the non-forced paths of hideUI. The same control goes
     * to the change handler and to all three controller sets.
     */
    public void setMediaPlayer(VideoControllerView.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
        tvOnSeekBarChangeHandler.setMediaPlayerControl(mediaPlayerControl);
        tvControllersView.setMediaPlayerControl(mediaPlayerControl);
        tvLiveControllersView.setMediaPlayerControl(mediaPlayerControl);
        audioMiniControllerView.getTvControllersView().setMediaPlayerControl(mediaPlayerControl);
    }

    /**
     * With neverHideMenu the detector is disabled and the UI is shown, forced when showMenu is
     * true. Otherwise the detector is enabled and started and a non-forced hide is tried, which
     * only succeeds while playing; nothing happens before a player is set.
     */
    public void setNeverHideMenu(boolean neverHideMenu, boolean showMenu) {
        userActionDetector.setEnabled(!neverHideMenu);
        this.neverHideMenu = neverHideMenu;
        if (neverHideMenu) {
            showUI(showMenu);
        } else if (mediaPlayerControl != null) {
            userActionDetector.start();
            hideUI(false);
        }
    }

    /**
     * Sets the palette used by setTitle, setSubtitle, setFontColor, timeBarEnabled and
     * setTitleStyle, and rebuilds the gradients at once.
     */
    public void setPalette(NexxLayout.Palette palette) {
        this.palette = palette;
        audioMiniControllerView.setPalette(palette);
        setupViewColor();
    }

    /**
     * Updates the bar range in DVR mode and the play/pause icon, then returns 0 without touching
     * the bars when there is no player or a scrub is in progress, so a drag is not overwritten.
     * Otherwise it returns the current position in milliseconds.
     */
    public int setProgress() {
        updateSeekBarProperties();

        ITvControllersView tvControllersView = getControlView();
        tvControllersView.updatePausePlay();

        if (mediaPlayerControl == null || isDragging()) {
            return 0;
        }

        int position = mediaPlayerControl.getCurrentPosition();
        int duration = mediaPlayerControl.getDuration();

        if (Math.abs(duration) > 0) {
            // Scales the position into progress units: 30,000 ms of 120,000 ms with maxProgress
            // 120 gives round(120 * 30000 / 120000) = 30; a zero duration leaves the bar
            // unchanged.
            seekBar.setProgress(Math.round((maxProgress * 1.0f) * Math.abs(position) / Math.abs(duration)));
        }

        int percent = mediaPlayerControl.getBufferPercentage();
        // The buffer percentage (0–100) is scaled to the bar's max so it matches the primary
        // progress range.
        seekBar.setSecondaryProgress(Math.round(maxProgress * percent / 100f));

        if (Math.abs(duration) > 0) {
            audioMiniControllerView.getSeekBar()
                    .setProgress(Math.round((maxProgress * 1.0f) * Math.abs(position) / Math.abs(duration)));
        }

        audioMiniControllerView.getSeekBar().setSecondaryProgress(Math.round(maxProgress * percent / 100f));

        // Display the remaining time instead of the total one
        if (totalTimeMode != null && totalTimeMode.equals("remaining")) {
            textDurationTime.setText(VideoControllerView.stringForTime(duration - position));
            audioMiniControllerView.getTextDurationTime()
                    .setText(VideoControllerView.stringForTime(duration - position));
        } else {
            textDurationTime.setText(VideoControllerView.stringForTime(duration));
            audioMiniControllerView.getTextDurationTime()
                    .setText(VideoControllerView.stringForTime(duration));
        }

        textCurrentTime.setText(VideoControllerView.stringForTime(position));
        audioMiniControllerView.getTextCurrentTime()
                .setText(VideoControllerView.stringForTime(position));

        return position;
    }

    public void setRackClickListener(NexxLayout.OnClickListener onClickListener) {
        tvControllersView.setRackClickListener(onClickListener);
        tvLiveControllersView.setRackClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().setRackClickListener(onClickListener);
    }

    /**
     * Assumes the progress drawable of both bars is a LayerDrawable; layer 0 is tinted with
     * SRC_ATOP, which recolors its pixels and keeps their shape.
     */
    public void setSeekBarBGColor(int color) {
        Drawable drawable = seekBar.getProgressDrawable();

        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        Drawable progressDrawable = layerDrawable.getDrawable(0);

        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        Drawable drawableAudio = audioMiniControllerView.getSeekBar().getProgressDrawable();

        LayerDrawable layerDrawableAudio = (LayerDrawable) drawableAudio;
        Drawable progressDrawableAudio = layerDrawableAudio.getDrawable(0);

        progressDrawableAudio.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The accent color is written into the shared palette, so later uses such as the thumb and
     * preview colors also see it.
     */
    public void setSeekBarColor(String seekBarFontColor) {
        palette.setAccentColor(seekBarFontColor);

        VideoControllerView.changeSeekBarColor(seekBar, palette.getAccentColor());
        VideoControllerView.changeSeekBarColor(audioMiniControllerView.getSeekBar(), palette.getAccentColor());
    }

    /**
     * Converts dp to pixels with the display density: a height of 4 at density 2.0 becomes 8
     * pixels, truncated toward zero.
     */
    public void setSeekBarHeight(int progressBarHeight) {
        float density = DisplayObserver.getInstance().getDensity();
        int heightProgressBar = (int) (progressBarHeight * density);

        seekBar.getLayoutParams().height = heightProgressBar;
        seekBar.requestLayout();

        audioMiniControllerView.getSeekBar().getLayoutParams().height = heightProgressBar;
    }

    /**
     * Sets the same text on the video and audio subtitle views and recolors both from the palette.
     */
    public void setSubtitle(String sub) {
        subtitle.setText(sub);
        subtitleAudio.setText(sub);

        VideoControllerView.setTextViewSubtitleColor(subtitle, palette);
        VideoControllerView.setTextViewSubtitleColor(subtitleAudio, palette);
    }

    /**
     * Sets the same text on the video and audio title views and recolors both from the palette.
     */
    public void setTitle(String titleText) {
        title.setText(titleText);
        titleAudio.setText(titleText);
        VideoControllerView.setTextViewFontColor(title, palette);
        VideoControllerView.setTextViewFontColor(titleAudio, palette);
    }

    /**
     * Side style hides the top gradient and gives title and subtitle a right-to-left gradient
     * whose middle stop has alpha 150, scaled by the palette's UI alpha percentage; otherwise
     * their backgrounds are cleared with resource 0.
     */
    public void setTitleStyle(boolean sideTitleView) {
        sideTitle = sideTitleView;

        if (sideTitleView) {
            titleGradientBackground.setVisibility(GONE);
            int[] colors = {
                    palette.getUiColor(),
                    ColorUtils.setAlphaComponent(palette.getUiColor(), 150),
                    0x00000000
            };
            int transparent = (int) ((palette.getUiAlpha() / 100.f) * 255);
            GradientDrawable gradientTitleBackground = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
            gradientTitleBackground.setAlpha(transparent);
            title.setBackground(gradientTitleBackground);
            subtitle.setBackground(gradientTitleBackground);
        } else {
            title.setBackgroundResource(0);
            subtitle.setBackgroundResource(0);

        }
    }

    public void setUIIconColor() {
        tvControllersView.setUIIconColor(palette);
        tvLiveControllersView.setUIIconColor(palette);
        audioMiniControllerView.getTvControllersView().setAudioUiIconColor(palette);
    }

    /**
     * The fields are stored before isPreviewThumbsEnable is called, so the change handler and the
     * main bar see the new state; the mini bar never allows visual seek.
     */
    public void setUseThumbs(boolean useThumbs, boolean hasThumbs, String thumbsUrl, int thumbInterval) {
        this.useThumbs = useThumbs;
        this.hasThumbs = hasThumbs;
        this.thumbsUrl = thumbsUrl;
        this.thumbInterval = thumbInterval;
        tvOnSeekBarChangeHandler.setPreviewThumbsEnable(isPreviewThumbsEnable());
        seekBar.setAllowVisualSeek((isPreviewThumbsEnable() && allowVisualSeek));
        audioMiniControllerView.getSeekBar().setAllowVisualSeek(false);
    }

    /**
     * Call setMenuShouldBeVisible first. While the menu may show, the layout is rebuilt only when
     * the type changes, and then the show/hide policy is applied again with a forced show. When
     * the menu must not show, the type goes back to UNDEFINED and every control is hidden, so the
     * next allowed call rebuilds.
     */
    public void setupUIType(TvUIType type) {
        if (menuShouldBeVisible) {
            if (type != tvUIType) {
                tvUIType = type;
                switch (type) {
                    case AUDIO_TV_UI:
                        setupAudioTvUI(type.isRequestFocus());
                        break;
                    case RADIO_TV_UI:
                        setupRadioTvUI(type.isRequestFocus());
                        break;
                    case CLASSIC_TV_UI:
                        setupClassicTvUI(type.isRequestFocus());
                        break;
                    case LIVE_TV_UI:
                        setupLiveTvUI(type.isRequestFocus());
                        break;
                }

                setNeverHideMenu(neverHideMenu, true);
            }
        } else {
            tvUIType = TvUIType.UNDEFINED;
            setupEmptyTvUI();
        }
    }

    /**
     * Audio and radio types show the audio title pair; other types show the titles view and,
     * unless the side style is on, the top gradient.
     */
    public void showTitle() {
        if (tvUIType == TvUIType.AUDIO_TV_UI || tvUIType == TvUIType.RADIO_TV_UI) {
            titleAudio.setVisibility(VISIBLE);
            subtitleAudio.setVisibility(VISIBLE);
        } else {
            titlesView.setVisibility(View.VISIBLE);
            if (!sideTitle) {
                titleGradientBackground.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows the UI when it is hidden, exit display is off and the menu may show; extend forces it
     * even when the UI is already up, restarting the fade and the detector.
     */
    public void showUI(boolean extend) {
        if ((!uiVisible && !exitDisplayEnabled && menuShouldBeVisible) || extend) {
            requestPlayFocus();
            uiVisible = true;
            userActionDetector.start();
            nexxSubtitleView.animateUp(true);
            onHideShowTvUICallback.execute(true);
            // A cancelled hide set still runs its end listener and sets the groups GONE, so it is
            // cancelled before the show set makes them visible again.
            if (uiAnimatorSet != null) {
                uiAnimatorSet.cancel();
            }
            uiAnimatorSet = getFadeAnimatorSet(true);
            uiAnimatorSet.start();
        }
    }

    /**
     * Mode "remaining" makes the duration label count down; any other value, or null, shows the
     * total. The bar range is rebuilt from the current duration.
     */
    public void timeBarEnabled(boolean enabled, String mode) {
        VideoControllerView.changeSeekBarColor(seekBar, palette.getAccentColor());
        VideoControllerView.changeSeekBarColor(audioMiniControllerView.getSeekBar(), palette.getAccentColor());
        totalTimeMode = mode;
        timeProgressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(enabled ? View.VISIBLE : View.GONE);
        setupSeekBarProperties();
    }

    /**
     * Called while scrubbing with the chosen position in milliseconds; it stores the position for
     * a later confirm and updates labels only, leaving the player where it is.
     */
    @Override
    public void updateCurrentTime(long positionTime) {
        if (handleHotSpot != null) {
            // The cast applies before the division, so the hotspot listener gets whole seconds:
            // 47,900 ms becomes 47.
            handleHotSpot.onClick((int) positionTime / 1000);
        }

        ITvControllersView tvControllersView = getControlView();
        tvControllersView.updatePausePlay();

        selectedSeekPosition = positionTime;
        int duration = mediaPlayerControl.getDuration();

        if (totalTimeMode != null && totalTimeMode.equals("remaining")) {
            textDurationTime.setText(VideoControllerView.stringForTime(duration - positionTime));
            audioMiniControllerView.getTextDurationTime()
                    .setText(VideoControllerView.stringForTime(duration - positionTime));
        } else {
            textDurationTime.setText(VideoControllerView.stringForTime(duration));
            audioMiniControllerView.getTextDurationTime()
                    .setText(VideoControllerView.stringForTime(duration));
        }

        textCurrentTime.setText(VideoControllerView.stringForTime(positionTime));
        audioMiniControllerView.getTextCurrentTime()
                .setText(VideoControllerView.stringForTime(positionTime));
    }

    /**
     * Refreshes play/pause on all three controller sets, whichever one is visible.
     */
    public void updatePausePlay() {
        tvLiveControllersView.updatePausePlay();
        tvControllersView.updatePausePlay();
        audioMiniControllerView.getTvControllersView().updatePausePlay();
    }

    public void addVisualFeedback(VisualFeedbackListener visualFeedbackListener) {
        tvControllersView.addVisualFeedback(visualFeedbackListener);
    }

    public void buttonNextEpisodeEnabled(boolean enabled) {
        tvControllersView.buttonNextEpisodeEnabled(enabled);
    }

    /**
     * After clearing, scene descriptions passed to the preview views are empty strings.
     */
    public void clearScenesMediaDescriptions() {
        scenesMediaDescriptionBuilder = null;
    }

    public IAudioHeroControllerView getAudioMiniControllerView() {
        return audioMiniControllerView;
    }

    public VideoControllerView.MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public ConstraintLayout getNormalPlayerStyleLayout() {
        return normalPlayerStyleLayout;
    }

    public void handleHotSpotPositionChangeListener(NexxLayout.ChangePositionOnClickListener movePositionListener) {
        handleHotSpot = movePositionListener;
    }

    /**
     * True while either bar is in drag mode; setProgress and BACK handling both rely on it.
     */
    public boolean isDragging() {
        boolean isDragging = (seekBar.isDragging() || (audioMiniControllerView.getSeekBar().isDragging()));
        return isDragging;
    }

    public void setHideOverlayListener(NexxLayout.OnClickListener hideOverlayListener) {
        this.hideOverlayListener = hideOverlayListener;
    }

    public void setHideShowTvUICallback(OnHideShowTvUICallback hideShowTvUICallback) {
        onHideShowTvUICallback = hideShowTvUICallback;
    }

    /**
     * Only stores the flag; it takes effect on the next setupUIType or showUI call.
     */
    public void setMenuShouldBeVisible(boolean menuState) {
        menuShouldBeVisible = menuState;
    }

    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener nextEpisodeOnClick) {
        tvControllersView.setNextEpisodeOnClickListener(nextEpisodeOnClick);
    }

    public void setNexxSubtitleView(NexxSubtitleView subtitleView) {
        nexxSubtitleView = subtitleView;
    }

    public void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder) {
        this.scenesMediaDescriptionBuilder = scenesMediaDescriptionBuilder;
    }

    /**
     * Added in seconds to every snapped thumbnail position and passed to the visual seeking view.
     */
    public void setSeekPreviewViewDelay(final float delaySeconds) {
        this.seekPreviewViewDelay = delaySeconds;
    }

    /**
     * Package-level entry points like the public static ones above, for callers that hold only the
     * view.
     */
    static void runHideUIDeferred(NexxTVView v) { v.hideUIDeferred(); }
    static void runSeekBarLoseFocusHandler(NexxTVView v, boolean hasFocus) { v.seekBarLoseFocusHandler(hasFocus); }
    static void runContinueWatchFromSeekBar(NexxTVView v) { v.continueWatchFromSeekBar(); }
    static void runSeekBackClickCallback(NexxTVView v, NexxLayout.OnClickListener listener) { v.seekBackAndUpdate(listener); }
    static void runSeekBackClickCallbackAlt(NexxTVView v, NexxLayout.OnClickListener listener) { v.seekForwardAndUpdateAlt(listener); }
    /**
     * Toggles playback: pauses a playing player, otherwise resumes, then refreshes every
     * play/pause icon; without a player it does nothing.
     */
    static void runSetupPlayerControlsCallback(NexxTVView v) {
        if (v.mediaPlayerControl == null) return;
        if (v.mediaPlayerControl.isPlaying()) v.mediaPlayerControl.pause(); else v.mediaPlayerControl.resume();
        v.updatePausePlay();
    }
}
