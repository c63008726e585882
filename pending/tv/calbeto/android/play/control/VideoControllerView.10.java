package tv.calbeto.android.play.control;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Map;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
    private static final String TAG = VideoControllerView.class.getCanonicalName();
    private String audioBackgroundThumbUrl;
    public AudioControllerView audioControllerView;
    public AudioHeroControllerView audioHeroControllerView;
    public LinearLayout audioLanguageButtonsContainer;
    public LinearLayout audioRackAlternativeLanguageButtonsContainer;
    private String audioThumbUrl;
    private Button buttonFavourites;
    private Button buttonHistory;
    private Button buttonPlayPause;
    private Button buttonPodcast;
    private Button buttonPodcastStartScreen;
    private Button buttonRack;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private List<PodcastButton> currentPodcastButtons;
    private ImageView ivAudioBackground;
    private ImageView ivAudioForeground;
    private RelativeLayout layoutStartScreen;
    public MediaPlayerControl mediaPlayerControl;
    private NexxLayout.Palette palette;
    private ProgressBar progressBar;

    private boolean scenesSeekbarEnabled;
    private SeekPreviewView seekPreviewView;
    private SmallInformationPartView smallInformationPartView;
    private TextView textCurrentTime;
    private TextView textDurationTime;
    private TextView textRevolverNextVideoMessage;
    private TextView textRevolverTitle;
    public LinearLayout textTracksButtonsContainer;
    private View vAudioBackgroundShadow;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private ViewGroup viewGroupAnchor;
    private View viewRoot;
    private boolean fastAnimations = false;
    private boolean buttonPrevMediaEnabled;
    private boolean buttonNextMediaEnabled;
    public final Map<HotSpotData, HotSpotView> hotSpotViewMap;
    private List<Float> scenePositions;
    private HintType hintType;

    private float castedTime;
    private boolean castIsPlaying;
    private final View.OnClickListener mPauseListener;
    private boolean seekButtonsVisible;
    public Context context;
    private final GlobalPlayerSettings globalPlayerSettings;

    @Override
    public void onCastEvent(String event, String data) {
        // Time updates arrive continuously while casting, so they are left out of the log to keep
        // it readable.
        if (!event.equals("timeupdate")) {
            Log.d(TAG, "GOT CAST EVENT " + event);
        }

        switch (event) {
            case "play":
                this.castIsPlaying = true;
                updateButtonImage(this.buttonPlayPause, R.string.fa_pause);
                break;
            case "pause":
                this.castIsPlaying = false;
                updateButtonImage(this.buttonPlayPause, R.string.fa_play);
                break;
            case "timeupdate":
                // Cast time data must be a numeric string; anything else makes Float.parseFloat
                // throw NumberFormatException before the progress is redrawn.
                this.castedTime = Float.parseFloat(data);
                setProgress();
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change the layout may differ, so the stored visibility flags,
        // scene dots, blur background and hot spots are applied again from the fields that hold
        // the last requested state.
        setSeekButtonsVisibility(seekButtonsVisible);
        setNextButtonsVisibility(true, buttonNextMediaEnabled);
        setNextButtonsVisibility(false, buttonPrevMediaEnabled);
        updateUiResponsively();

        setScenesSeekbarEnabled(scenesSeekbarEnabled, scenePositions);

        if (globalPlayerSettings.blurThumbUrl != null) {
            setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(), globalPlayerSettings.blurThumbUrl.getDescription());
        }

        updateHotSpot();

        ViewGroup anchor = getViewGroupAnchor(this);
        // The watermark depends on the anchor's final size, which is only known after the next
        // layout pass; the listener removes itself so it runs once per configuration change.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup anchor = getViewGroupAnchor(VideoControllerView.this);
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                runAdjustWatermark(VideoControllerView.this);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The controller view is built only once a root view has been set; until then inflation
        // finishing does nothing here.
        if (this.viewRoot != null)
            initControllerView(this.viewRoot);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoControllerView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControllerView.class.getName());
    }

    public boolean onKeyEvent(KeyEvent event) {
        if (mediaPlayerControl == null) {
            return super.dispatchKeyEvent(event);
        }

        // Key handling needs a MediaPlayerControl; until one is attached every key goes to the
        // default FrameLayout dispatch without showing the controls.
        int keyCode = event.getKeyCode();
        // Seeking acts only on the first ACTION_DOWN of a press, so holding rewind or fast forward
        // does not jump again on every auto-repeat event.
        boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        // volume keys are passed on unchanged
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND && uniqueDown) {
                    // Rewind and fast forward step by 15000 ms; from position 40000 rewind asks
                    // for 25000 and fast forward for 55000. The target is not clamped here, so
                    // from 10000 rewind requests -5000.
                    mediaPlayerControl.seekTo(mediaPlayerControl.getCurrentPosition() - 15000);
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && uniqueDown) {
                    mediaPlayerControl.seekTo(mediaPlayerControl.getCurrentPosition() + 15000);
                }
                // Any key other than volume, back and menu shows the controls for 3000 ms and is
                // still passed on to the default dispatch.
                show(3000);
                return super.dispatchKeyEvent(event);
            }

            // While the start screen is active, back is passed on unconsumed so the default
            // handling can act on it.
            if (keyCode == KeyEvent.KEYCODE_BACK && isStartScreenActive()) {
                return super.dispatchKeyEvent(event);
            }
            // Otherwise back and menu hide the controls on their first down event and are always
            // consumed, so the default handling never sees them.
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateThumbsContainerSize(h);
        updateSceneContainerSize(h);
        updateRackAlternativeContainerSize(h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.log(VideoControllerView.class.getSimpleName(), "onTouchEvent");
        // Any touch shows the controls for 3000 ms and is always consumed, so touches never reach
        // views below this one.
        show(3000);
        return true;
    }

    @Override
    public void podcastButtonEnabled(boolean enabled, List<PodcastButton> podcastButtons) {
        if (enabled) {
            // The stored podcast buttons are cleared when the feature is disabled, so no stale
            // list is used afterwards.
            this.currentPodcastButtons = podcastButtons;
        } else {
            this.currentPodcastButtons = null;
        }
        setupPodcastButton(this.buttonPodcast, enabled);
        // The audio hero controller may be absent; in that case null is passed and
        // setupPodcastButton receives no button.
        setupPodcastButton(audioHeroControllerView != null ? audioHeroControllerView.getButtonPodcast() : null, enabled);
        // The start screen podcast button is set up only when the start screen layout exists.
        if (layoutStartScreen != null) {
            setupPodcastButton(this.buttonPodcastStartScreen, enabled);
        }
    }

    @Override
    public void premiereJoinButtonEnabled(boolean premiereJoinButton, boolean activePremiere, NexxLayout.OnClickListener activePremiereClickListener,
                                          NexxLayout.OnClickListener inactivePremiereClickListener) {
        if (smallInformationPartView != null) {
            // The listener is built with mode 2 and handed over with the current anchor height
            // alongside the two premiere listeners.
            ControllerLayoutClickListener wrappedListener = new ControllerLayoutClickListener(this, 2);
            smallInformationPartView.premiereJoinButtonEnabled(premiereJoinButton, activePremiere, activePremiereClickListener, inactivePremiereClickListener, wrappedListener, getViewGroupAnchor(this).getHeight());
        }
    }

    @Override
    public void rackEnabled(boolean rackEnabled, int hasNext, List<MediaDisplayModel> rackItems, NexxLayout.ChangePositionOnClickListener listener, String dialogTitle) {
        if (buttonRack == null) {
            return;
        }
        // A disabled rack keeps its previous click listener but is hidden with GONE, so it can
        // neither be clicked nor take layout space.
        if (rackEnabled) {
            buttonRack.setOnClickListener(v -> VideoControllerView.this.handleRackClick(rackItems, hasNext, listener, dialogTitle, v));
        }
        buttonRack.setVisibility(rackEnabled ? VISIBLE : GONE);
    }

    @Override
    public void removeAllLanguageButtons() {
        if (audioLanguageButtonsContainer != null) {
            audioLanguageButtonsContainer.removeAllViews();
        }
    }

    @Override
    public void removeAllTextTracksButtons() {
        if (this.textTracksButtonsContainer != null) {
            this.textTracksButtonsContainer.removeAllViews();
        }
    }

    @Override
    public void removeHotSpot(List<HotSpotData> hotSpotData) {
        // find corresponding hotStotView from hotStotDatas and remove it
        for (HotSpotData data : hotSpotData) {
            // Each entry is removed from the map before its view is detached, so the map only ever
            // holds views that are still shown; data without a view is skipped.
            HotSpotView hotView = hotSpotViewMap.remove(data);
            if (hotView != null) {
                hotView.removeFromView();
            }
        }
    }

    @Override
    public void removeRackAlternativeAllLanguageButtons() {
        if (audioRackAlternativeLanguageButtonsContainer != null) {
            audioRackAlternativeLanguageButtonsContainer.removeAllViews();
        }
    }

    public void removeScenesSeekbarDots() {
        if (getScenesSeekbarDotsDrawer() != null) {
            getScenesSeekbarDotsDrawer().removeScenesSeekbarDots();
        }
    }

    @Override
    public void resetHintView(HintType hintType) {
        // The stored hint type is cleared first, while the passed hint type still selects which
        // hint view to hide.
        this.hintType = null;
        hideLayoutHintView(hintType);
    }

    @Override
    public void revolverNextTitle(String title) {
        textRevolverTitle.setText(title);
        setTextViewFontColor(textRevolverTitle, palette);
    }

    @Override
    public void revolverNextVideoMessage(String message) {
        textRevolverNextVideoMessage.setText(message);
        setTextViewSubtitleColor(textRevolverNextVideoMessage, palette);
    }

    @Override
    public void seekButtonsEnabled(boolean pEnabled, String style) {
        // hide the seek buttons if the previous item button is enabled
        this.seekButtonsVisible = !buttonPrevMediaEnabled && pEnabled;
        setSeekButtonsVisibility(this.seekButtonsVisible);

        switch (style) {
            case "stripes":
                // In right-to-left layouts the glyphs of the main seek buttons are swapped so each
                // arrow still points in its direction of travel; the audio hero buttons always
                // keep the left-to-right glyphs.
                if (isRTL()) {
                    updateButtonImage(buttonSeekForward, R.string.fa_angle_double_left);
                    updateButtonImage(buttonSeekBack, R.string.fa_angle_double_right);
                } else {
                    updateButtonImage(buttonSeekBack, R.string.fa_angle_double_left);
                    updateButtonImage(buttonSeekForward, R.string.fa_angle_double_right);
                }
                updateButtonImage(audioHeroControllerView.getButtonSeekBack(), R.string.fa_angle_double_left);
                updateButtonImage(audioHeroControllerView.getButtonSeekForward(), R.string.fa_angle_double_right);
                break;
            case "arrows":
                if (isRTL()) {
                    updateButtonImage(buttonSeekForward, R.string.fa_undo);
                    updateButtonImage(buttonSeekBack, R.string.fa_redo);
                } else {
                    updateButtonImage(buttonSeekBack, R.string.fa_undo);
                    updateButtonImage(buttonSeekForward, R.string.fa_redo);
                }
                updateButtonImage(audioHeroControllerView.getButtonSeekBack(), R.string.fa_undo);
                updateButtonImage(audioHeroControllerView.getButtonSeekForward(), R.string.fa_redo);
                break;
        }

        // Seek buttons are dimmed to 60% opacity unless an overlay dialog is showing.
        if (!isOverlayDialogVisible()) {
            buttonSeekBack.setAlpha(0.6f);
            buttonSeekForward.setAlpha(0.6f);
        }
    }

    @Override
    public void setActiveLanguagesTextViewButton(LinearLayout linearLayout, int position) {
        // Each child of the container must be a ConstraintLayout, or the cast throws
        // ClassCastException; the position must lie within the child count.
        ViewGroup viewGroup = (ConstraintLayout) linearLayout.getChildAt(position);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                setActiveLanguagesTextViewButton(linearLayout, (TextView) view);
            }
        }
    }

    @Override
    public void setActiveTextTrackTextViewButton(LinearLayout linearLayout, int position) {
        ViewGroup viewGroup = (ConstraintLayout) linearLayout.getChildAt(position);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                setActiveLanguagesTextViewButton(linearLayout, (TextView) view);
            }
        }
    }

    public void setActiveTrickPlayTextViewButton(LinearLayout linearLayout, TextView tvPosition, TextView tvInterval, TextView tvSpeed) {
        // All trick play entries are first reset to the list item colours, and only text views
        // that already have a background get a recoloured one; then the three chosen entries are
        // styled as active.
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            ViewGroup viewGroup = (ConstraintLayout) linearLayout.getChildAt(j);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tf = (TextView) view;
                    tf.setTextColor(palette.getUiListItemFontColor());
                    if (tf.getBackground() != null) {
                        tf.setBackground(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor()));
                    }
                }
            }
        }

        addActiveButtonStyling(tvPosition, true);
        addActiveButtonStyling(tvInterval, true);
        addActiveButtonStyling(tvSpeed, true);
    }

    @Override
    public void setAudioThumbUrl(String audioThumbUrl, String audioThumbDescription, String audioBackgroundThumbUrl, String audioBackgroundDescription, boolean forceUpdate) {
        // If ivAudioBackground is not shown then the whole audio layout is also not visible and
        // in this case we need to return and ignore any audio thumb changes.
        if (ivAudioBackground != null && ivAudioForeground != null) {
            ivAudioBackground.setVisibility(VISIBLE);
            ivAudioForeground.setVisibility(VISIBLE);
            vAudioBackgroundShadow.setVisibility(View.VISIBLE);
            ivAudioForeground.setOnClickListener(mPauseListener);

            // A thumb is reloaded only when it is the first one, when its URL changed, or when
            // forceUpdate is set, so repeated calls with the same URL do not reload the image.
            if (this.audioThumbUrl == null || (!this.audioThumbUrl.equals(audioThumbUrl) || forceUpdate)) {

                Glide.with(context)
                        .load(!audioThumbUrl.contains("http://") && !audioThumbUrl.contains("https://") ?
                                Uri.fromFile(new File(audioThumbUrl)) : audioThumbUrl).into(ivAudioForeground);

                ivAudioForeground.setContentDescription(audioThumbDescription);

                if (audioControllerView != null) {
                    audioControllerView.setAudioThumbUrl(audioThumbUrl, audioThumbDescription);
                }

                if(getAudioHeroPlayerStyleLayout() != null){
                    getAudioHeroPlayerStyleLayout().setAudioThumbUrl(audioThumbUrl, audioThumbDescription);
                }


            }

            // The background image goes through the same change check and path rule, with a blur
            // applied before it is shown.
            if (this.audioBackgroundThumbUrl == null || (!this.audioBackgroundThumbUrl.equals(audioBackgroundThumbUrl) || forceUpdate)) {
                Glide.with(context)
                        .load(
                                !audioBackgroundThumbUrl.contains("http://") && !audioBackgroundThumbUrl.contains("https://") ?
                                        Uri.fromFile(new File(audioBackgroundThumbUrl)) : audioBackgroundThumbUrl)
                        .transform(new GlideBlurTransformation(context))
                        .into(ivAudioBackground);
                ivAudioBackground.setContentDescription(audioBackgroundDescription);
            }

            // The URLs are stored only after both loads were started, so the next call compares
            // against what is now displayed.
            this.audioThumbUrl = audioThumbUrl;
            this.audioBackgroundThumbUrl = audioBackgroundThumbUrl;

        }
    }

    @Override
    public void setBlurBackground(boolean useBlurBackground, String thumbUrl, String description) {
        ConstraintLayout constraintLayout = getVideoPlayerBackgroundLayout(this);
        // The blur is set up now and again once the next layout pass is done, when the background
        // layout has its final size; the listener removes itself so the second setup runs only
        // once.
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ConstraintLayout cl = getVideoPlayerBackgroundLayout(VideoControllerView.this);
                cl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                runSetupBlurBackground(VideoControllerView.this, useBlurBackground, thumbUrl, description);
            }
        });

        setupBlurBackground(useBlurBackground, thumbUrl, description);
    }

    public void setButtonColor(Button button, int color) {
        if (button != null) {
            button.setTextColor(color);
            // The shadow radius of 10 is applied together with the colour so buttons stay readable
            // over video.
            setTextViewShadow(button, palette, 10);
        }
    }

    /**
     * Focus moves through the buttons in a chain: left and up go to the previous child, right and
     * down to the next, and the first and last children point at themselves so focus cannot leave
     * the row. Each child needs an id for this to work.
     */
    public void setCaptionButtonsNextFocus(LinearLayout linearLayout) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = linearLayout.getChildAt(i);
            //left
            if (i == 0) {
                child.setNextFocusLeftId(child.getId());
                child.setNextFocusUpId(child.getId());
            } else {
                child.setNextFocusLeftId(linearLayout.getChildAt(i - 1).getId());
                child.setNextFocusUpId(linearLayout.getChildAt(i - 1).getId());
            }

            //right
            if (i == childCount - 1) {
                child.setNextFocusRightId(child.getId());
                child.setNextFocusDownId(child.getId());
            } else {
                child.setNextFocusRightId(linearLayout.getChildAt(i + 1).getId());
                child.setNextFocusDownId(linearLayout.getChildAt(i + 1).getId());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (buttonPlayPause != null) {
            buttonPlayPause.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        if (audioControllerView != null && audioControllerView.getMediaControllerProgress() != null) {
            audioControllerView.getMediaControllerProgress().setEnabled(enabled);
        }
        if (audioHeroControllerView != null && audioHeroControllerView.getMediaControllerProgress() != null) {
            audioHeroControllerView.getMediaControllerProgress().setEnabled(enabled);
        }
        // Unsupported buttons are disabled again after each change, so enabling the controller
        // never turns on a button the player cannot use.
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void setFastAnimations(boolean fastAnimations) {
        this.fastAnimations = fastAnimations;
        setUpAnimations();
    }

    @Override
    public void setFavoriteClick(NexxLayout.OnClickListener onClickListener) {
        if (buttonFavourites != null) {
            buttonFavourites.setOnClickListener(new VideoControllerActionClickListener(this, onClickListener, 3));
        }

        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setOnClickListener(new VideoControllerModeClickListener(this, onClickListener, 5));
        }
    }

    @Override
    public void setFontColor() {
        setTextViewFontColor(this.textDurationTime, palette);
        setTextViewFontColor(this.textCurrentTime, palette);
        this.seekPreviewView.setFontColor(palette);
        this.audioControllerView.getSeekPreviewViewMini().setFontColor(palette);
        this.audioControllerView.getSeekPreviewViewMicro().setFontColor(palette);
        this.audioHeroControllerView.getSeekPreviewView().setFontColor(palette);
    }

    @Override
    public void setFontStyle(int id) {
        Typeface typeface = ResourcesCompat.getFont(context, id);
        for (View view : getPlayerView()) {
            // Only TextView entries, including Button, take the typeface; null entries and other
            // views are skipped.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener onClickListener) {
        if (buttonHistory != null) {
            buttonHistory.setOnClickListener(new VideoControllerModeClickListener(this, onClickListener, 2));
        }
    }

    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        void pause();

        void resume();

        void seekTo(long pos);

        void start();

        boolean isFullScreen();

        void toggleFullScreen(String type);
    }
}
