package tv.calbeto.android.play.control;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.Arrays;
import java.util.List;
import graphics.ColorTools;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Controller overlay for the player: each setLayout* method switches which sub-layout (buffering,
 * play controls, replay, revolver, error, exit, casting, hint) is visible, so a new state must
 * also hide the views the other states show.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout
{
    private static final String TAG = VideoControllerView.class.getCanonicalName();

    public Context context;
    private boolean neverHideMenu = false;
    private Handler handlerHideHintView;
    public Button buttonBigPlayPause;
    private Button buttonPlayPause;
    private Button buttonSeekBack;
    private Button buttonSeekForward;

    public Button buttonGoBack;
    private Button buttonRevolverPlay;
    private LinearLayout exitDisplayNotOverlayUI;
    private TextView textErrorReport;

    public MediaPlayerControl mediaPlayerControl;
    private boolean disableClicks;

    private HintType hintType;
    private boolean buttonPrevMediaEnabled;
    private boolean buttonNextMediaEnabled;

    public FrameLayout normalPlayerStyleLayout;
    public AudioHeroControllerView audioHeroControllerView;
    private RelativeLayout layoutCastingView;
    private ImageView chromecastImageBackground;

    private RelativeLayout layoutPlayControlView;
    private ConstraintLayout layoutReplay;
    private RelativeLayout layoutErrorView;
    public View buttonsLeftOverlay;

    public RelativeLayout layoutBufferingView;
    private View layoutInProgress;
    private View v;
    private TextView textCastingMessage;
    private int currentLayoutId;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
    private String mediaThumbUrl;
    private RelativeLayout layoutRevolverPlay;
    private Button buttonLike;
    private ViewGroup viewGroupAnchor;
    private boolean isCasting;
    private boolean castIsPlaying;
    private boolean isAudio;
    private boolean isInPipMode;
    private boolean mustRestorePiP = false;
    private Palette palette;
    public PlayerViewStyle playerViewStyle;

    private final GlobalPlayerSettings globalPlayerSettings;
    private final List<Button> hiddenButtonList;

    /**
     * Turning casting on hides the PiP button and the seek and big play buttons, and remembers
     * what it hid; turning it off restores exactly those, so calls are expected to alternate
     * on/off.
     */
    @Override
    public void setIsCasting(boolean isCasting, String castingTitle, String mediaThumbUrl, String contentDescription) {
        this.isCasting = isCasting;
        this.mediaThumbUrl = mediaThumbUrl;
        if (isCasting) {
            String castingMessage = UserMessages.getInstance().getIsCasting() + " <b>" + castingTitle + "</b>";
            textCastingMessage.setText(Html.fromHtml(castingMessage));

            if (chromecastImageBackground != null && this.mediaThumbUrl != null && !this.mediaThumbUrl.isEmpty()) {
                Glide.with(chromecastImageBackground).load(this.mediaThumbUrl).into(chromecastImageBackground);
                chromecastImageBackground.setContentDescription(contentDescription);
            }
            layoutCastingView.setVisibility(View.VISIBLE);

            // mustRestorePiP records whether the PiP button was showing before casting, so ending
            // the cast does not reveal a button that was already GONE.
            if (getButtonPiP() != null) {
                if (getButtonPiP().getVisibility() != View.GONE) {
                    mustRestorePiP = true;
                    getButtonPiP().setVisibility(View.GONE);
                } else {
                    mustRestorePiP = false;
                }
            }

            // The list is cleared first so that repeated "casting on" calls do not pile up
            // buttons; showOverlayIcons later restores only the buttons from the latest call.
            hiddenButtonList.clear();
            hiddenButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
            // While casting, the local play/pause shows pause and castIsPlaying starts as true.
            updateButtonImage(buttonPlayPause, R.string.fa_pause);
            castIsPlaying = true;
        } else {
            showOverlayIcons(hiddenButtonList);

            layoutCastingView.setVisibility(View.GONE);
            if (mustRestorePiP) {
                getButtonPiP().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On TV the whole root is hidden in PiP, but only for video; audio keeps its UI visible.
     */
    @Override
    public void setIsPipLayout(boolean isPip)
    {
        isInPipMode = isPip;
        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(isPip);
        }
        if (DeviceManager.getInstance().isTV()) {
            if (!isAudio) {
                getRoot().setVisibility(isPip ? GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Looks the title view up in the current hierarchy each time, because setLayout replaces all
     * child views.
     */
    @Override
    public void setLanguagesSelectText(String text)
    {
        TextView outStreamTextView = findViewById(R.id.audio_language_select_title);
        outStreamTextView.setText(text);
        setTextViewFontColor(outStreamTextView, palette);
    }

    /**
     * The in-progress loader hangs on the anchor, not on this view, so it is detached on its own;
     * removeAllViews would not reach it.
     */
    public void setLayout(int layoutId)
    {
        Utils.log(TAG, "setLayout " + layoutId);
        // layoutInProgress is still non-null after this, so setLayoutInProgressView will not
        // inflate it again. Making it visible shows a view that is no longer attached.
        if (viewGroupAnchor != null) {
            viewGroupAnchor.removeView(layoutInProgress);
        }

        currentLayoutId = layoutId;
        FrameLayout.LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.removeAllViews();
        this.addView(makeControllerView(layoutId), tlp);
        updateUiResponsively();
    }

    /**
     * A PAY_PREVIEW hint stays visible during buffering; other hints are hidden.
     */
    @Override
    public void setLayoutBufferingView()
    {
        layoutReplay.setVisibility(View.GONE);
        if (layoutBufferingView != null && playerViewStyle == PlayerViewStyle.NORMAL) {
            layoutBufferingView.setVisibility(View.VISIBLE);
        }

        // With neverHideMenu set, the play controls stay as they are while buffering.
        if (!neverHideMenu) {
            layoutPlayControlView.setVisibility(View.INVISIBLE);
        }

        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if ((hintType != null) && (hintType != HintType.PAY_PREVIEW)) hideLayoutHintView(null);
    }

    /**
     * A new error layout is inflated on every call. A layout added to the anchor by an earlier
     * call is not removed here.
     */
    @Override
    public void setLayoutErrorView(@Nullable Integer errorViewBackgroundColor)
    {
        Utils.log(TAG, "setLayoutErrorView");
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Pair<Integer, Integer> dimensions = DisplayObserver.getInstance().getViewDimensions();
        // Height thresholds: below micro_player_height gives the micro layout, below
        // mini_player_height the mini layout, otherwise the full one. A height of 0 or less (not
        // yet measured) always gets the full layout.
        if (dimensions.second>0 && dimensions.second < context.getResources().getDimension(R.dimen.micro_player_height)) {
            // player size is very small - use small error layout
            layoutErrorView = (RelativeLayout)inflater.inflate(R.layout.error_layout_part_micro, null);
        } else if (dimensions.second>0 && dimensions.second < context.getResources().getDimension(R.dimen.mini_player_height)) {
            // player size is small - use medium error layout
            layoutErrorView = (RelativeLayout)inflater.inflate(R.layout.error_layout_part_mini, null);
        } else {
            // player size big enough - default error layout
            layoutErrorView = (RelativeLayout)inflater.inflate(R.layout.error_layout_part, null);
        }
        layoutErrorView.setVisibility(View.VISIBLE);

        // Without an anchor the error view is inflated and styled but never attached.
        if (viewGroupAnchor != null) {
            final FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutErrorView, layoutParams);
        }

        Button errorButton = layoutErrorView.findViewById(R.id.error_view);

        if (palette != null) {
            setButtonColor(errorButton, palette.getUiIconColor());
        }

        textErrorReport = layoutErrorView.findViewById(R.id.error_view_message);
        setTextViewFontColor(textErrorReport, palette);

        if (errorViewBackgroundColor != null) {
            layoutErrorView.findViewById(R.id.layoutErrorView_background)
                    .setBackgroundColor(errorViewBackgroundColor);
        }
    }

    /**
     * End-of-content screen: turns off swipe gestures and next/prev/seek/big-play, then shows the
     * replay layout with a spinning restart icon.
     */
    @Override
    public void setLayoutExitView()
    {
        Utils.log(TAG, "setLayoutExitView");
        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        // Next/prev are only turned off when the normal (non-audio) style layout is showing.
        if (normalPlayerStyleLayout.getVisibility() == View.VISIBLE) {
            buttonNextMediaEnabled(false);
            buttonPrevMediaEnabled(false);
        }

        seekButtonsEnabled(false, "");
        show(0);
        buttonBigPlayEnabled(false);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }

        layoutReplay.setVisibility(View.VISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.VISIBLE);
        // bringToFront keeps the replay layout above the sibling overlays so it gets the touches.
        layoutReplay.bringToFront();

        // The gradient behind the replay layout is made inert so that taps fall through to the
        // restart button.
        LinearLayout gradientView = (LinearLayout)v.findViewById(R.id.ll_replay_gradient);
        gradientView.setOnClickListener(null);
        gradientView.setClickable(false);
        gradientView.setFocusable(false);

        updateButtonImage(buttonGoBack, R.string.fa_sync);
        buttonGoBack.setAlpha(1f);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);

        // The rotation is skipped when the user prefers reduced motion; the restart icon then
        // stays still.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.startAnimation(rotation);
        }

        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        buttonGoBack.requestFocus();
        setViewInfos(buttonGoBack, "option_restart", null);
        setViewInfos(buttonPlayPause, "option_restart", null);

        RecyclerView thumbsContainer = findViewById(R.id.thumbsContainer);
        if (thumbsContainer != null) {
            thumbsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hintType is stored before the null check, so later buffering/play-control calls treat the
     * hint as shown even when this type has no view.
     */
    @Override
    public void setLayoutHintView(HintType hintType, String message)
    {
        Utils.log(TAG, "setLayoutHintView");
        this.hintType = hintType;
        View layoutHintView = getLayoutHintView(hintType);
        if (layoutHintView == null) {
            return;
        }

        // Background fades from the UI colour at the edge on the hint's side (chosen by text
        // direction) to transparent.
        GradientDrawable gradientDrawable = new GradientDrawable(isRTL() ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT,
                                            new int[] {palette.getUiColor(), ColorTools.withAlpha(palette.getUiColor(),50), 0});
        layoutHintView.setBackground(gradientDrawable);
        Button hintViewButton = layoutHintView.findViewById(R.id.hint_icon);
        TextView hintViewTextView = layoutHintView.findViewById(R.id.hint_message);
        setTextViewFontColor(hintViewButton, palette);
        hintViewButton.setAlpha(0.6f);
        setTextViewFontColor(hintViewTextView, palette);
        hintViewTextView.setText(message);

        // Removes any pending auto-hide callbacks so that a newer hint is not hidden by a timer
        // left from an earlier one.
        handlerHideHintView.removeCallbacksAndMessages(null);
        // The slide-in runs only when the view was not visible, so updating a hint that is already
        // shown does not animate it again.
        if (layoutHintView.getVisibility() != View.VISIBLE) {
            layoutHintView.setVisibility(View.VISIBLE);
            if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                int animID = isRTL() ? R.anim.slide_in_from_left_fast_hot_spot : R.anim.slide_in_from_right_fast_hot_spot;
                Animation fadeIn = AnimationUtils.loadAnimation(context, animID);
                layoutHintView.startAnimation(fadeIn);
            }
        }

        switch (hintType){
            // An error hint also blocks clicks both here and in the global settings; nothing in
            // this method turns them back on.
            case ERROR:
                hintViewButton.setText(getResources().getString(R.string.fa_engine_warning));
                hideLayoutBufferingView();
                layoutPlayControlView.setVisibility(View.INVISIBLE);
                layoutRevolverPlay.setVisibility(View.INVISIBLE);
                disableClicks = true;
                globalPlayerSettings.disableClicks = true;
                break;

            case CAST:
                hintViewButton.setText(R.string.fa_wifi);
                break;

            case DOWNLOAD:
                hintViewButton.setText(R.string.fa_clock);
                break;

            case AUTO_RESUME:
                hintViewButton.setText(getResources().getString(R.string.fa_history));
                break;

            case SUCCESS:
                hintViewButton.setText(getResources().getString(R.string.fa_check));
                break;

            // These hints have no icon and take focus, so a TV remote can act on them right away.
            case PAY_PREVIEW:
            case PREPARE_TO_AD:
                hintViewButton.setVisibility(View.GONE);
                layoutHintView.requestFocus();
                break;

            default:
                break;
        }
    }

    /**
     * The loader is inflated once per instance and cached. backgroundColor is applied only on that
     * first inflation and ignored on later calls.
     */
    @Override
    public void setLayoutInProgressView(@Nullable Integer backgroundColor)
    {
        Utils.log(TAG, "setLayoutInProgressView");
        if ((layoutInProgress == null) && viewGroupAnchor != null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInProgress = inflater.inflate(InternalUtils.loaderSkinToLayoutId(loaderSkin), null);

            if (backgroundColor != null) {
                layoutInProgress.findViewById(R.id.layoutBufferingView).setBackgroundColor(backgroundColor);
            }

            final FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutInProgress, layoutParams);
        }

        if (layoutInProgress != null) {
            layoutInProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLayoutPlayControlView()
    {
        Utils.log(TAG, "setLayoutPlayControlView");
        if (layoutPlayControlView == null) {
            return;
        }

        hideLayoutBufferingView();
        // On TV and in PiP the play controls stay GONE, even in the playing state.
        layoutPlayControlView.setVisibility((DeviceManager.getInstance().isTV() || isInPipMode) ? View.GONE : View.VISIBLE);
        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        // As in the buffering state, a PAY_PREVIEW hint stays visible.
        if ((hintType != null) && (hintType != HintType.PAY_PREVIEW)) hideLayoutHintView(null);

        buttonBigPlayEnabled(false);
        if (buttonsLeftOverlay != null) {
            buttonsLeftOverlay.setVisibility(View.GONE);
        }

        if (audioHeroControllerView != null) {
            if (audioHeroControllerView.getButtonsLeftOverlay() != null) {
                audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The spinning icon is on the big play button. When the animation runs, buttonGoBack is hidden
     * so that two restart icons are not shown at once.
     */
    @Override
    public void setLayoutReplay()
    {
        Utils.log(TAG, "setLayoutReplay");
        hideAllOverlays(false);
        hideWatermark();
        hideLayoutBufferingView();
        show(0);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);
        layoutReplay.setVisibility(View.VISIBLE);
        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);
        updateButtonImage(buttonBigPlayPause, R.string.fa_sync);
        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        if (DeviceManager.getInstance().isTV()) {
            updateButtonImage(buttonGoBack, R.string.fa_sync);
        }
        buttonBigPlayPause.setAlpha(1f);
        buttonGoBack.setVisibility(View.VISIBLE);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.setVisibility(View.INVISIBLE);
            buttonBigPlayPause.startAnimation(rotation);
        }

        RecyclerView thumbsContainer = findViewById(R.id.thumbsContainer);
        if (thumbsContainer != null) {
            thumbsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Autoplay-next ("revolver") screen: turns off the controls like the exit view does, then
     * brings the revolver layout forward and gives its button focus for remote navigation.
     */
    @Override
    public void setLayoutRevolverPlay()
    {
        Utils.log(TAG, "setLayoutRevolverPlay");
        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        buttonNextMediaEnabled(false);
        buttonPrevMediaEnabled(false);

        seekButtonsEnabled(false, "");
        show(0);

        buttonBigPlayEnabled(false);

        updateButtonImage(buttonPlayPause, R.string.fa_sync);

        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.VISIBLE);

        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }

        layoutRevolverPlay.bringToFront();

        layoutErrorView.setVisibility(View.INVISIBLE);
        buttonRevolverPlay.requestFocus();
    }

    @Override
    public void setLayoutStop()
    {
        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);
        updateButtonImage(buttonBigPlayPause, R.string.fa_play);
        updateButtonImage(buttonPlayPause, R.string.fa_play);
    }

   /**
    * The like button gets two different listener types: a click listener for the normal button and
    * an action listener for the audio hero button. Both use action code 0.
    */
   @Override
   public void setLikeClick(NexxLayout.OnClickListener clickListener)
    {
        if (buttonLike != null) {
            buttonLike.setOnClickListener(new VideoControllerClickListener(this, clickListener, 0));
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setOnClickListener(new VideoControllerActionClickListener(this, clickListener, 0));
        }
    }

    /**
     * Refreshes play/pause and fullscreen right away so the icons reflect the new player's state.
     */
    public void setMediaPlayer(VideoControllerView.MediaPlayerControl player)
    {
        mediaPlayerControl = player;
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Player callbacks used by the controller. Positions and duration are int while seekTo takes a
     * long.
     */
    public interface MediaPlayerControl
    {
        void start();
        void pause();
        void resume();
        int getDuration();
        int getCurrentPosition();
        void seekTo(long pos);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        boolean isFullScreen();
        void toggleFullScreen(String source);
    }
}
