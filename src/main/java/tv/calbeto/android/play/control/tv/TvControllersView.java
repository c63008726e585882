/*
 * Builds the TV control bar for the player. It inflates a row of icon buttons and draws their
 * glyphs through VideoControllerView.updateButtonImage. Each click goes through a static onX
 * wrapper into an instance handler, which checks the global disableClicks flag, may fire visual
 * feedback, and then calls the listener the host registered. Play/pause acts directly on the
 * MediaPlayerControl set by the host, and the icon is then refreshed from the player's actual
 * state. In right-to-left layouts the two seek buttons swap roles and the button list is reversed,
 * so D-pad focus moves walk the visible buttons in that order.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class TvControllersView extends ITvControllersView {

    /**
     * Parsed once when the class loads, and used as every stop of the gradient built in
     * createCircle.
     */
    public static final int SHADOW_COLOR = Color.parseColor("#e5e5e5");

    /**
     * Stays null until the host calls setMediaPlayerControl. Until then doPauseResume and
     * updatePausePlay return early without doing anything.
     */
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    /**
     * Stays null until the first updatePausePlay that gets past its early return. The null means
     * the first refresh always redraws the icon and attaches the click listener.
     */
    private LastPlayerState lastPlayerState;

    private View rootView;
    private Button buttonPlayPause;
    private Button buttonNext;
    private Button buttonPrev;
    private Button buttonSeekForward;
    private Button buttonSeekBack;
    private Button captionsBtn, infoBtn, audioTracksBtn;
    private Button buttonHistory;
    private Button buttonRack;
    private Button buttonShuffle;
    private Button buttonNextEpisode;
    private LinearLayout llLeftControls;
    private LinearLayout llRightControls;

    /**
     * Optional. performVisualFeedback skips the call when no listener was added.
     */
    private NexxTVView.VisualFeedbackListener visualFeedbackListener;

    /**
     * Called after every play/pause toggle in doPauseResume. It must be registered before the
     * first such click, because it is called without a null check.
     */
    private NexxLayout.OnClickListener buttonPlayPauseOnClickListener;
    /**
     * Fetched in initLayout before any listener is attached, so every click handler can read
     * disableClicks without a null check.
     */
    private GlobalPlayerSettings globalPlayerSettings;

    /**
     * Every constructor calls initLayout, so the buttons exist before any setter on this view can
     * be used.
     */
    public TvControllersView(Context context) {
        super(context);
        this.initLayout();
    }

    public TvControllersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout();
    }

    public TvControllersView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initLayout();
    }

    public TvControllersView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initLayout();
    }

    /**
     * The click is dropped entirely while disableClicks is set. The view argument is not used.
     */
    private void handleRackClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        onClickListener.onClick();
    }

    /**
     * This static wrapper and the ones below forward from the lambdas attached to the buttons into
     * the matching instance handler. Clicks reach the private handlers only through these
     * wrappers.
     */
    public static void onRackClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleRackClick(onClickListener, view);
    }

    private void handleHistoryClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        onClickListener.onClick();
    }

    public static void onHistoryClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleHistoryClick(onClickListener, view);
    }

    private void handleInfoClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        onClickListener.onClick();
    }

    public static void onInfoClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleInfoClick(onClickListener, view);
    }

    private void handleNextEpisodeClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        onClickListener.onClick();
    }

    public static void onNextEpisodeClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleNextEpisodeClick(onClickListener, view);
    }

    /**
     * Unlike most other handlers, this one does not check disableClicks, so captions stay
     * selectable while other clicks are blocked.
     */
    private static void handleCaptionsClick(NexxLayout.OnClickListener onClickListener, View view) {
        onClickListener.onClick();
    }

    public static void onCaptionsClick(NexxLayout.OnClickListener onClickListener, View view) {
        handleCaptionsClick(onClickListener, view);
    }

    /**
     * Like captions, language selection skips the disableClicks check.
     */
    private static void handleLanguagesClick(NexxLayout.OnClickListener onClickListener, View view) {
        onClickListener.onClick();
    }

    public static void onLanguagesClick(NexxLayout.OnClickListener onClickListener, View view) {
        handleLanguagesClick(onClickListener, view);
    }

    /**
     * Play/pause does its own gating inside doPauseResume rather than here.
     */
    private void handlePlayPauseClick(View view) {
        doPauseResume();
    }

    public static void onPlayPauseClick(TvControllersView tvControllersView, View view) {
        tvControllersView.handlePlayPauseClick(view);
    }

    /**
     * Feedback is shown on the button before the listener runs. A disabled click gives no feedback
     * at all.
     */
    private void handlePreviousMediaClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        performVisualFeedback(buttonPrev);
        onClickListener.onClick();
    }

    public static void onPreviousMediaClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handlePreviousMediaClick(onClickListener, view);
    }

    private void handleSeekForwardClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        // In RTL the physical back button carries the forward role, matching the icons swapped in
        // initControllersLayout. The feedback therefore targets the button that was actually
        // pressed.
        performVisualFeedback(isRTL() ? buttonSeekBack : buttonSeekForward);
        onClickListener.onClick();
    }

    public static void onSeekForwardClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleSeekForwardClick(onClickListener, view);
    }

    private void handleSeekBackClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        // Mirror of the forward case: in RTL the physical forward button acts as seek back.
        performVisualFeedback(isRTL() ? buttonSeekForward : buttonSeekBack);
        onClickListener.onClick();
    }

    public static void onSeekBackClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleSeekBackClick(onClickListener, view);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE buttons are left out of focus navigation.
     */
    private static boolean isVisibleButton(Button button) {
        return button.getVisibility() == VISIBLE;
    }

    private void handleNextMediaClick(NexxLayout.OnClickListener onClickListener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        performVisualFeedback(buttonNext);
        onClickListener.onClick();
    }

    public static void onNextMediaClick(TvControllersView tvControllersView, NexxLayout.OnClickListener onClickListener, View view) {
        tvControllersView.handleNextMediaClick(onClickListener, view);
    }

    /**
     * Read from the DisplayObserver singleton on every call, not cached, so each use reflects the
     * current layout direction.
     */
    private boolean isRTL() {
        return DisplayObserver.getInstance().layoutInRTL();
    }

    /**
     * Remembers the last icon state drawn, so updatePausePlay can skip redundant redraws.
     */
    public enum LastPlayerState {
        LAST_PLAYER_STATE_PLAYED,
        LAST_PLAYER_STATE_PAUSED
    }

    public static boolean isButtonVisible(Button button) {
        return isVisibleButton(button);
    }

    /**
     * Inflates with attachToRoot false and then adds the root explicitly. rootView therefore holds
     * the inflated layout itself, which initControllersLayout searches for the buttons.
     */
    private void initLayout() {
        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.tv_controllers_view_layout, this, false);
        addView(rootView);

        this.initControllersLayout();
    }

    /**
     * Sets the default glyphs. Play is shown first, because no player state is known yet.
     */
    private void initControllersLayout() {
        this.buttonPlayPause = rootView.findViewById(R.id.play_main);
        this.buttonNext = rootView.findViewById(R.id.next);
        this.buttonPrev = rootView.findViewById(R.id.prev);
        this.buttonSeekForward = rootView.findViewById(R.id.seekForward);
        this.buttonSeekBack = rootView.findViewById(R.id.seekBack);
        this.infoBtn = rootView.findViewById(R.id.info_button);
        this.captionsBtn = rootView.findViewById(R.id.texttrack_button);
        this.audioTracksBtn = rootView.findViewById(R.id.audiotrack_button);
        this.buttonHistory = rootView.findViewById(R.id.history);
        this.buttonRack = rootView.findViewById(R.id.rack);
        this.buttonShuffle = rootView.findViewById(R.id.shuffle);
        this.buttonNextEpisode = rootView.findViewById(R.id.next_episode);
        this.llLeftControls = rootView.findViewById(R.id.ll_left_controls);
        this.llRightControls = rootView.findViewById(R.id.ll_right_controls);

        VideoControllerView.updateButtonImage(buttonPlayPause, R.string.fa_play);
        VideoControllerView.updateButtonImage(buttonPrev, R.string.fa_backward);
        VideoControllerView.updateButtonImage(buttonNext, R.string.fa_forward);
        // In RTL the two seek buttons trade glyphs, so the one on screen that points forward is
        // wired as forward by the listener setters.
        VideoControllerView.updateButtonImage(buttonSeekBack, isRTL() ? R.string.fa_redo : R.string.fa_undo);
        VideoControllerView.updateButtonImage(buttonSeekForward, isRTL() ? R.string.fa_undo : R.string.fa_redo);
        VideoControllerView.updateButtonImage(infoBtn, R.string.fa_info_circle);
        VideoControllerView.updateButtonImage(captionsBtn, R.string.fa_closed_captioning);
        VideoControllerView.updateButtonImage(audioTracksBtn, R.string.fa_language);
        VideoControllerView.updateButtonImage(buttonHistory, R.string.fa_history);
        VideoControllerView.updateButtonImage(buttonRack, R.string.fa_cards_blank);
        VideoControllerView.updateButtonImage(buttonShuffle, R.string.fa_random);
        VideoControllerView.updateButtonImage(buttonNextEpisode, R.string.fa_step_forward);
    }

    public void setMediaPlayerControl(
            VideoControllerView.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    /**
     * Only stores the callback. The button's own click listener is attached later, in
     * updatePausePlay.
     */
    public void buttonPlayPauseOnClickListener(NexxLayout.OnClickListener onClickListener) {
        this.buttonPlayPauseOnClickListener = onClickListener;
    }

    /**
     * Toggles the player from its current state and notifies the host. It then calls
     * updatePausePlay(false), which redraws the icon only if the state really changed. Example:
     * playing, then pause() runs, isPlaying becomes false, the state differs from PLAYED, and the
     * play glyph is drawn.
     */
    private void doPauseResume() {
        if (globalPlayerSettings.disableClicks || mediaPlayerControl == null) {
            return;
        }

        if (mediaPlayerControl.isPlaying()) {
            mediaPlayerControl.pause();

        } else {
            mediaPlayerControl.resume();
        }

        buttonPlayPauseOnClickListener.onClick();

        updatePausePlay();
    }

    @Override
    public void updatePausePlay(boolean forced) {
        if (mediaPlayerControl == null) {
            return;
        }

        final LastPlayerState currentPlayerState = mediaPlayerControl.isPlaying() ? LastPlayerState.LAST_PLAYER_STATE_PLAYED
                : LastPlayerState.LAST_PLAYER_STATE_PAUSED;
        if (lastPlayerState != null && lastPlayerState == currentPlayerState && !forced) {
            return;
        }

        lastPlayerState = currentPlayerState;
        buttonPlayPause.clearAnimation();
        buttonPlayPause.setOnClickListener(view -> onPlayPauseClick(this, view));
        VideoControllerView.updateButtonImage(buttonPlayPause,
                mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
    }

    @Override
    public void updatePausePlay() {
        updatePausePlay(false);
    }

    /**
     * Replaces any earlier listener. Only one listener is kept.
     */
    public void addVisualFeedback(NexxTVView.VisualFeedbackListener visualFeedbackListener) {
        this.visualFeedbackListener = visualFeedbackListener;
    }

    private void performVisualFeedback(Button button) {
        if (visualFeedbackListener != null) {
            visualFeedbackListener.execute(button);
        }
    }

    /**
     * For each non-null entry, restyles every button with makeSelector. The icon colour fills the
     * pressed/focused circle and is also the text colour at rest, while the UI colour is the text
     * colour on top of that circle.
     */
    public void setUIIconColor(NexxLayout.Palette palette) {
        for (View tvButton : getPlayerView()) {
            if (tvButton != null) {
                for (Button button : getPlayerView()) {
                    TvControllersView.makeSelector(button, palette.getUiIconColor(),
                            palette.getUiIconColor(), palette.getUiColor(), palette.getUiShadowColor());
                }
            }
        }
    }

    /**
     * Same scheme as setUIIconColor with the audio palette colours. It passes shadow colour 0,
     * which is fully transparent in ARGB, so the text shadow is invisible.
     */
    public void setAudioUiIconColor(NexxLayout.Palette palette) {
        for (View tvButton : getPlayerView()) {
            if (tvButton != null) {
                for (Button button : getPlayerView()) {
                    TvControllersView.makeSelector(button, palette.getAudioUiIconColor(),
                            palette.getAudioUiIconColor(), palette.getAudioBackgroundColor(), 0);
                }
            }
        }
    }

    /**
     * newStyle is a font resource id resolved through ResourcesCompat.getFont. Null buttons are
     * skipped.
     */
    public void setFontStyle(int newStyle) {
        Typeface font = ResourcesCompat.getFont(getContext(), newStyle);
        for (Button tvButton : getPlayerView()) {
            if (tvButton != null)
                tvButton.setTypeface(font);
        }
    }

    /**
     * Rebuilt on every call as a fixed-size list in left-to-right order. In RTL it is reversed in
     * place, so index order, and with it focus navigation, runs the other way.
     */
    private List<Button> getPlayerView() {
        List<Button> list = Arrays.asList(buttonHistory, buttonRack, buttonShuffle,
                buttonNextEpisode, buttonPrev, buttonSeekBack, buttonPlayPause,
                buttonSeekForward, buttonNext, infoBtn, captionsBtn, audioTracksBtn);

        if (this.isRTL()) {
            Collections.reverse(list);
        }

        return list;
    }

    /**
     * Filters on VISIBLE only. Indices here therefore differ from getPlayerView whenever any
     * button is hidden.
     */
    private List<Button> getVisiblePlayerView() {
        return com.google.common.collect.FluentIterable.from(getPlayerView())
                .filter(button -> isButtonVisible(button))
                .toList();
    }

    /**
     * In RTL the listener goes on the physical back button. handleSeekForwardClick swaps the same
     * way, so feedback lands on the button that was pressed.
     */
    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener onClickListener) {
        (isRTL() ? buttonSeekBack : buttonSeekForward).setOnClickListener(view -> onSeekForwardClick(this, onClickListener, view));
    }

    /**
     * Mirrors the forward setter. It calls the instance handler directly, which has the same
     * effect as going through onSeekBackClick.
     */
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener onClickListener) {
        (isRTL() ? buttonSeekForward : buttonSeekBack).setOnClickListener(view -> handleSeekBackClick(onClickListener, view));
    }

    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener onClickListener) {
        this.buttonPrev.setOnClickListener(view -> handlePreviousMediaClick(onClickListener, view));
    }

    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener onClickListener) {
        this.buttonNext.setOnClickListener(view -> handleNextMediaClick(onClickListener, view));
    }

    /**
     * seekStyle must not be null, since a switch on a null String throws. Any value other than
     * "stripes" or "arrows" keeps the current glyphs. Visibility is applied in every case, and
     * GONE removes both buttons from focus navigation.
     */
    public void seekButtonsEnabled(boolean flag, String seekStyle) {
        switch (seekStyle) {
            case "stripes":
                // In RTL the glyphs are swapped across the two buttons, matching the role swap
                // used by the click setters.
                if (isRTL()) {
                    VideoControllerView.updateButtonImage(buttonSeekForward, R.string.fa_angle_double_left);
                    VideoControllerView.updateButtonImage(buttonSeekBack, R.string.fa_angle_double_right);
                } else {
                    VideoControllerView.updateButtonImage(buttonSeekBack, R.string.fa_angle_double_left);
                    VideoControllerView.updateButtonImage(buttonSeekForward, R.string.fa_angle_double_right);
                }

                break;

            case "arrows":
                if (isRTL()) {
                    VideoControllerView.updateButtonImage(buttonSeekForward, R.string.fa_undo);
                    VideoControllerView.updateButtonImage(buttonSeekBack, R.string.fa_redo);
                } else {
                    VideoControllerView.updateButtonImage(buttonSeekBack, R.string.fa_undo);
                    VideoControllerView.updateButtonImage(buttonSeekForward, R.string.fa_redo);
                }

                break;
        }

        buttonSeekBack.setVisibility(flag ? View.VISIBLE : View.GONE);
        buttonSeekForward.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void buttonPrevMediaEnabled(boolean flag) {
        this.buttonPrev.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void buttonNextMediaEnabled(boolean flag) {
        this.buttonNext.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void buttonNextEpisodeEnabled(boolean flag) {
        this.buttonNextEpisode.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void infoButtonEnabled(boolean flag) {
        this.infoBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public LinearLayout getLlLeftControls() {
        return llLeftControls;
    }

    public LinearLayout getLlRightControls() {
        return llRightControls;
    }

    /**
     * Returns an oval filled with the given colour. The radius of 100 fills all eight
     * corner-radius slots, four corners with x and y each.
     */
    public static GradientDrawable createCircle(int color) {
        final float r = 100;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setCornerRadii(new float[] { r, r, r, r, r, r, r, r });
        circle.setColor(color);

        RoundRectShape rect = new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null);
        ShapeDrawable shape = new ShapeDrawable(rect);
        shape.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {

                LinearGradient shadow = new LinearGradient(
                        0, 0, 0, height,
                        new int[] { SHADOW_COLOR, SHADOW_COLOR, SHADOW_COLOR, SHADOW_COLOR },
                        new float[] { 0, 0.5f, 0.5f, 1f },
                        Shader.TileMode.REPEAT);
                return shadow;
            }
        });

        LayerDrawable drawable = new LayerDrawable(new Drawable[] { shape, circle });
        drawable.setLayerInset(0, 4, 4, 0, 0);
        drawable.setLayerInset(1, 0, 0, 4, 4);

        return circle;
    }

    /**
     * Builds one background and one text-colour list per button. Both resolve to the first
     * matching state in order: pressed, then focused, then the empty default, which matches
     * everything and so must come last. Example: a focused button gets a circle in the activated
     * colour and text in the normal colour, while an idle one gets a transparent background and
     * text in the focused colour.
     */
    public static void makeSelector(Button button, int activated, int focused, int normal,
            int shadow) {
        StateListDrawable sd = new StateListDrawable();

        final Drawable focusedShadow = createCircle(activated);
        sd.addState(new int[] { android.R.attr.state_pressed }, focusedShadow);

        final Drawable selectorDrawable = createCircle(activated);
        sd.addState(new int[] { android.R.attr.state_focused }, selectorDrawable);

        sd.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));

        int[][] states =
                new int[][] { new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_focused }, new int[0] };

        // Index-aligned with states: pressed and focused use normal, and the default entry uses
        // focused.
        int[] colors = new int[] { normal, normal, focused };
        ColorStateList myList = new ColorStateList(states, colors);

        button.setBackground(sd);
        button.setTextColor(myList);
        // Shadow radius 20 with offset 1,1, drawn in the given shadow colour.
        button.setShadowLayer(20, 1, 1, shadow);
    }

    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener onClickListener) {
        this.buttonNextEpisode.setOnClickListener(view -> onNextEpisodeClick(this, onClickListener, view));
    }

    @Override
    public void setInfoOnClickListener(NexxLayout.OnClickListener onClickListener) {
        this.infoBtn.setOnClickListener(view -> onInfoClick(this, onClickListener, view));
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener onClickListener) {
        this.buttonHistory.setOnClickListener(view -> onHistoryClick(this, onClickListener, view));
    }

    @Override
    public void setRackClickListener(NexxLayout.OnClickListener onClickListener) {
        this.buttonRack.setOnClickListener(view -> onRackClick(this, onClickListener, view));
    }

    /**
     * Falls back to this view's own focus when no button holds focus.
     */
    public boolean isPlayerViewFocused() {
        for (Button button : getPlayerView()) {
            if (button.isFocused()) {
                return true;
            }
        }

        return this.isFocused();
    }

    @Override
    public boolean requestFocusLeft() {
        // Defaults to the first visible button. That index is used when nothing is focused or the
        // first one already is. Example: visible A, B, C with B focused gives index 0, and A gets
        // focus. This expects at least one visible button.
        int selectedPos = 0;
        for (int i = 0; i < getVisiblePlayerView().size(); i++) {
            if (getVisiblePlayerView().get(i).isFocused() && i > 0) {
                selectedPos = i - 1;
                break;
            }
        }

        getVisiblePlayerView().get(selectedPos).requestFocus();
        return true;
    }

    @Override
    public boolean requestFocusRight() {
        // Defaults to the last visible button. Example: visible A, B, C with A focused gives 1,
        // and B gets focus. With C focused, or with nothing focused, C gets focus. This expects at
        // least one visible button.
        int selectedPos = getVisiblePlayerView().size() - 1;
        for (int i = 0; i < getVisiblePlayerView().size(); i++) {
            if (getVisiblePlayerView().get(i).isFocused() && i < selectedPos) {
                selectedPos = i + 1;
                break;
            }
        }

        getVisiblePlayerView().get(selectedPos).requestFocus();
        return true;
    }

    @Override
    public void rackEnabled(boolean visibility) {
        this.buttonRack.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void historyEnabled(boolean visibility) {
        this.buttonHistory.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is attached even when the button is being hidden. A hidden button keeps it and
     * uses it again when shown.
     */
    public void enableCaptionsSelection(boolean enable, NexxLayout.OnClickListener onClickListener) {
        captionsBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        captionsBtn.setOnClickListener(view -> onCaptionsClick(onClickListener, view));
    }

    public void enableLanguagesSelection(boolean enable,
            NexxLayout.OnClickListener onClickListener) {
        audioTracksBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        audioTracksBtn.setOnClickListener(view -> onLanguagesClick(onClickListener, view));
    }

    /**
     * Focuses the play/pause button directly, whatever its visibility.
     */
    @Override
    public void requestPlayFocus() {
        buttonPlayPause.requestFocus();
    }
}
