/*
 * Adapts the TV player controller on top of EmptyControllerView. It routes remote-control key
 * events, forwards most controller settings to the NexxTVView found in initControllerView, and
 * builds the caption and audio-language overlays as lists of inflated radio-button rows.
 * onKeyEvent picks a handler by state in a fixed order: ads, disabled layout, start screen,
 * text-track overlay, language overlays, info overlay, clickable hot spot, and finally the
 * thumbnail recycler or the TV view. nexxTvView, the hot-spot layouts and tvRecyclerView are only
 * assigned in initControllerView, and most methods dereference them unchecked, so that call must
 * come first. Menu flags set before it are cached and applied once the view exists.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.IAudioControllerView;
import tv.calbeto.android.play.control.IAudioHeroControllerView;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.NexxSubtitleView;
import tv.calbeto.android.play.control.ScenesMediaDescriptionBuilder;
import tv.calbeto.android.play.control.ScenesSeekbarDotsDrawer;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

public class NexxTVControllerView extends EmptyControllerView {
    /**
     * True while the start screen owns key input. enableStartScreen sets it from isHistoryView,
     * and handleStartScreenKeyEvent clears it on BACK or DPAD_CENTER.
     */
    private boolean startScreenEnabled;
    /**
     * The palette last passed to setPalette. The background, colour and feedback helpers read it
     * without a null check, so setPalette must run before any of them.
     */
    private NexxLayout.Palette palette;
    /**
     * Thumbnail container. While it reports that it catches key events, onKeyEvent sends ordinary
     * up and down events to it instead of the TV view; resetExitUIState turns that off.
     */
    private TVRecyclerView tvRecyclerView;
    /**
     * Called on every TV UI show or hide in the callback installed by initControllerView, with no
     * null check, so it must be set before the UI first changes visibility.
     */
    private NexxLayout.OnClickListener watermarkUpdateListener;
    /**
     * Zero means titles are hidden and any other value means they are shown. Both title-enable
     * setters write this one field, so the last call decides for both lines.
     */
    private int allowTitle = 1;
    /**
     * The three hot-spot layouts and the hint layout are looked up inside nexxTvView during
     * initControllerView and are null until then.
     */
    private ConstraintLayout layoutGeneralHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    private ConstraintLayout layoutCenterHotSpots;
  private LinearLayout layoutHintView;
    private NexxTVView nexxTvView;
    /**
     * Cached copies of the menu flags, so values set before initControllerView can be pushed into
     * the TV view once it is found.
     */
    private boolean neverHideMenu;
    private boolean menuShouldBeVisible = false;
    /**
     * Handler bound to the constructing thread's looper; it delays overlay closing by 500 ms after
     * a selection.
     */
    private final Handler handler = new Handler();
    private static final String TAG = NexxTVControllerView.class.getCanonicalName();
    /**
     * While true, onKeyEvent returns false for DPAD_CENTER so the key is not consumed here.
     */
    private boolean isAdsActive;
    /**
     * Draw listener that re-requests focus on buttonInitPlay on each draw pass. It is removed on
     * the first key event the start screen handles.
     */
    private ViewTreeObserver.OnDrawListener buttonInitPlayDrawListener;
    /**
     * disableClicks is read at click time inside each listener, so toggling it takes effect
     * without reinstalling listeners.
     */
    private final GlobalPlayerSettings globalPlayerSettings = GlobalPlayerSettings.getInstance();

    public NexxTVControllerView(Context context) {
        super(context);
    }

    /**
     * Shows a transient copy of the pressed button's icon text in the centre, growing from half
     * size and zero alpha to full over 600 ms, then removes it. Nothing happens when the display
     * prefers reduced motion. It reads palette, so setPalette must have run.
     */
    private void performVisualFeedback(Button buttonIcon) {
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            Button icon = new Button(context, null, R.style.FontAwesome);
            icon.setTextAppearance(context, R.style.TVFontAwesome);
            icon.setText(buttonIcon.getText());
            icon.setTextSize(40f);
            setButtonColor(icon, palette.getUiIconColor());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                    , FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            icon.setAlpha(0);
            icon.setScaleX(0.5f);
            icon.setScaleY(0.5f);
            icon.setLayoutParams(layoutParams);
            // Added as the newest child and brought to front so it draws over the other controller
            // children.
            addView(icon);
            icon.bringToFront();
            icon.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setDuration(600)
                    .withEndAction(() -> removeView(icon)
                    );
        }
    }

    /**
     * Handles keys while the start screen is up and returns true (consumed) for everything it does
     * not forward. Key up BACK leaves the start screen and forwards; key up DPAD_CENTER leaves it,
     * clicks the init-play button and switches the TV view to its playing state; key down BACK
     * leaves it and forwards. Because key down BACK already clears the flag, the matching key up
     * goes through the later branches of onKeyEvent instead.
     */
    private boolean handleStartScreenKeyEvent(KeyEvent event) {
        // Detaching the listener stops it from pulling focus back to buttonInitPlay on every
        // frame, so focus can move once the user presses any key.
        if (buttonInitPlayDrawListener != null) {
            buttonInitPlay.getViewTreeObserver().removeOnDrawListener(buttonInitPlayDrawListener);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                startScreenEnabled = false;
                return nexxTvView.onKeyUp(event.getKeyCode(), event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                startScreenEnabled = false;

                buttonInitPlay.performClick();
                nexxTvView.playUIState();
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                startScreenEnabled = false;
                return nexxTvView.onKeyDown(event.getKeyCode(), event);
            }
        }
        return true;
    }

    /**
     * Key handling while the info overlay is open. On key up, the horizontal key pointing toward
     * the start of the layout (LEFT in LTR, RIGHT in RTL) is forwarded as BACK, the opposite one
     * and diagonals are consumed, and everything else is forwarded unchanged. On key down, left,
     * right and diagonals are consumed so default focus search cannot move.
     */
    private boolean handleTvInfoSelectionKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            final boolean layoutInRTL = DisplayObserver.getInstance().layoutInRTL();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (layoutInRTL) {
                        return true;
                    } else {
                        // The key code is replaced with BACK, but the original DPAD event object
                        // is passed along with it.
                        return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (layoutInRTL) {
                        return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
                default:
                    return nexxTvView.onKeyUp(event.getKeyCode(), event);
            }

        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return true;
                default:
                    return nexxTvView.onKeyDown(event.getKeyCode(), event);
            }
        }
        // Actions other than up and down are not consumed.
        return false;
    }

    /**
     * Key handling while a selection list is open. UP and DOWN on key up move focus one row within
     * the given container, and left or right behave as in the info overlay. On key down every DPAD
     * direction is consumed, so focus moves only once per press, on release. Example: four rows
     * with row 2 focused; DPAD_UP up focuses row 1.
     */
    private boolean handleTvSelectionKeyEvent(LinearLayout buttonsContainerLayout, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            final boolean layoutInRTL = DisplayObserver.getInstance().layoutInRTL();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // -1 marks that no row in the container holds focus.
                    int selectedIndex = -1;
                    // find the focused button
                    for (int i = 0; i < buttonsContainerLayout.getChildCount(); i++) {
                        if (buttonsContainerLayout.getChildAt(i).isFocused()) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    if (selectedIndex == -1 && buttonsContainerLayout.getChildCount() > 0) {
                        buttonsContainerLayout.getChildAt(0);
                    } else if (selectedIndex > -1) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            handleTvSelectionUp(buttonsContainerLayout, selectedIndex);
                        } else {
                            handleTvSelectionDown(buttonsContainerLayout, selectedIndex);
                        }
                    }
                    // Consumed even when focus did not move, so vertical keys never reach the TV
                    // view while the list is open.
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (layoutInRTL) {
                        return true;
                    } else {
                        return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (layoutInRTL) {
                        return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
                default:
                    return nexxTvView.onKeyUp(event.getKeyCode(), event);
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                default:
                    return nexxTvView.onKeyDown(event.getKeyCode(), event);
            }
        }
        return false;
    }

    /**
     * Moves focus to the previous row. At index 0 nothing happens, so the list does not wrap.
     */
    private void handleTvSelectionUp(LinearLayout buttonsContainerLayout, int selectedIndex) {
        if (selectedIndex > 0) {
            buttonsContainerLayout.getChildAt(selectedIndex - 1).requestFocus();
        }
    }

    /**
     * Moves focus to the next row. With four rows, index 3 is the last (childCount - 1) and stays
     * put.
     */
    private void handleTvSelectionDown(LinearLayout buttonsContainerLayout, int selectedIndex) {
        if (selectedIndex < buttonsContainerLayout.getChildCount() - 1) {
            buttonsContainerLayout.getChildAt(selectedIndex + 1).requestFocus();
        }
    }

    // Moves the focus to the clickable hot spots once the TV UI is hidden
    private void handleFocusAfterHideTvUI() {
        // Iterates the superclass's hot-spot map; when several are clickable, each later request
        // can take focus from the earlier one.
        for (HotSpotView hotSpotView : hotSpotViewMap.values()) {
            if (hotSpotView.isClickable()) {
                hotSpotView.requestFocus();
            }
        }
    }

    /**
     * Reads the cached palette, so calling this before setPalette throws a NullPointerException.
     */
    public int getAccentColor() {
        return palette.getAccentColor();
    }

    /**
     * Builds a fresh state list with only a focused entry: a rounded rectangle in the shadow
     * colour. No state matches when the row is unfocused, so it draws no background. A new
     * drawable is made per row because drawables carry state.
     */
    private Drawable createOverlayButtonBackground() {
        GradientDrawable defaultBackground = new GradientDrawable();
        defaultBackground.setCornerRadius((int) context.getResources().getDimension(R.dimen.radius_corner));
        defaultBackground.setColor(palette.getUiShadowColor());
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_focused}, defaultBackground);
        return listDrawable;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if ((isAdsActive) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        if (enableLayout) {
            if (nexxTvView == null || playerViewStyle != PlayerViewStyle.NORMAL) {
                return false;
            }
            if (startScreenEnabled) {
                return handleStartScreenKeyEvent(event);
            } else if (isTextTracksSelectionShowing()) {
                return handleTvSelectionKeyEvent(textTracksButtonsContainer, event);
            } else if (isLanguagesSelectionShowing()) {
                // If the language overlay counts as showing but neither audio layout is visible,
                // no branch returns and the method falls through to return false.
                if (audioLanguageSelectLayout.getVisibility() == View.VISIBLE) {
                    return handleTvSelectionKeyEvent(audioLanguageButtonsContainer, event);
                } else if (audioRackAlternativeLanguageSelectLayout.getVisibility() == View.VISIBLE) {
                    return handleTvSelectionKeyEvent(audioRackAlternativeLanguageButtonsContainer, event);
                }
            } else if (isInfoSelectionShowing()) {
                return handleTvInfoSelectionKeyEvent(event);
            } else if (handleTVDPadCenter(event)) {
                // If a clickable hot spot is showing, pass DPAD CENTER through to it
                return false;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // The recycler claims key events only while its catch flag is set;
                // resetExitUIState clears it.
                if (tvRecyclerView.isCatchOnKeyEvent()) {
                    return tvRecyclerView.onKeyUp(event.getKeyCode(), event);
                } else {
                    return nexxTvView.onKeyUp(event.getKeyCode(), event);
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (tvRecyclerView.isCatchOnKeyEvent()) {
                    return tvRecyclerView.onKeyDown(event.getKeyCode(), event);
                } else {
                    return nexxTvView.onKeyDown(event.getKeyCode(), event);
                }
            }
        } else {
            // A disabled layout swallows every key, so nothing behind the controller reacts.
            return true;
        }
        return false;
    }

    /**
     * True only when the controller UI is hidden, the key is DPAD_CENTER and a clickable hot spot
     * is showing. Both the up and down actions match.
     */
    private boolean handleTVDPadCenter(KeyEvent keyEvent) {
        return !isShowing() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && isClickableHotSpotShowing();
    }

    public void setupUIType(TvUIType tvUIType) {
        nexxTvView.setupUIType(tvUIType);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        nexxTvView.setEnabled(enabled);
    }

    @Override
    public void timeBarEnabled(boolean enabled, String srt) {
        super.setEnabled(enabled);
        nexxTvView.timeBarEnabled(enabled, srt);
    }

    /**
     * This setter and the forwarding methods below pass their arguments straight to the TV view
     * and need initControllerView to have run.
     */
    @Override
    public void setSeekBarHeight(int ratio) {
        nexxTvView.setSeekBarHeight(ratio);
    }

    @Override
    public void setSeekBarColor(String palette) {
        nexxTvView.setSeekBarColor(palette);
    }

    @Override
    public void setSeekBarBGColor(int colour) {
        nexxTvView.setSeekBarBGColor(colour);
    }

    @Override
    public void seekButtonsEnabled(boolean enabled, String srt) {
        nexxTvView.seekButtonsEnabled(enabled, srt);
    }

    @Override
    public void buttonNextMediaEnabled(boolean enabled) {
        nexxTvView.buttonNextMediaEnabled(enabled);
    }

    @Override
    public void buttonNextEpisodeEnabled(boolean enabled) {
        nexxTvView.buttonNextEpisodeEnabled(enabled);
    }

    @Override
    public void buttonPrevMediaEnabled(boolean enabled) {
        nexxTvView.buttonPrevMediaEnabled(enabled);
    }

    @Override
    public void buttonBigReplayOnClickListener(final NexxLayout.OnClickListener listener) {
        final View.OnClickListener onClickListener = v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            buttonGoBack.clearAnimation();
            listener.onClick();
            // INVISIBLE keeps the button's layout space, unlike GONE.
            buttonGoBack.setVisibility(View.INVISIBLE);
            resetExitUIState();
        };
        buttonGoBack.setOnClickListener(onClickListener);
    }

    @Override
    public void buttonExitViewPlayOnclickListener(NexxLayout.ChangePositionOnClickListener listener) {
        super.buttonExitViewPlayOnclickListener(position -> {
            listener.onClick(position);
            resetExitUIState();
        });
    }

    @Override
    public void buttonRevolverCancelOnClickListener(final NexxLayout.OnClickListener listener) {
        buttonRevolverCancel.setText(UserMessages.getInstance().getCancelMessage());
        buttonRevolverCancel.setOnClickListener(v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            listener.onClick();
        });
        setupRevolverCancelBackground();
    }

    /**
     * Two shadowed rounded backgrounds. Unfocused uses the button background colour at alpha 100
     * of 255 (about 39 percent); focused uses the button font colour at full alpha, which inverts
     * the button's look on focus.
     */
    private void setupRevolverCancelBackground() {
        Drawable unselectedBackground = InternalUtils.updateBackgroundWithShadow(buttonRevolverCancel,
                palette.getUiButtonBgColor(), R.color.gray_transparent, false, R.dimen.radius_corner,
                R.dimen.radius_corner, R.dimen.radius_corner, R.dimen.radius_corner, palette.getUiShadowColor(), 10, 10, 10, 10);
        unselectedBackground.setAlpha(100);
        Drawable selectedBackground = InternalUtils.updateBackgroundWithShadow(buttonRevolverCancel,
                palette.getUiButtonFontColor(), R.color.gray_transparent, false, R.dimen.radius_corner,
                R.dimen.radius_corner, R.dimen.radius_corner, R.dimen.radius_corner, palette.getUiShadowColor(), 10, 10, 10, 10);

        StateListDrawable backgroundStates = new StateListDrawable();

        backgroundStates.addState(new int[]{android.R.attr.state_focused}, selectedBackground);
        // The empty state set matches every state, so it goes last. StateListDrawable picks the
        // first match, and listing it first would hide the focused entry.
        backgroundStates.addState(new int[]{}, unselectedBackground);

        buttonRevolverCancel.setBackground(backgroundStates);
    }

    @Override
    public void buttonLayoutExitViewOnClickListener(NexxLayout.OnClickListener listener) {
        super.buttonLayoutExitViewOnClickListener(() -> {
            listener.onClick();
            resetExitUIState();
        });
    }

    @Override
    public void buttonRevolverPlayOnClickListener(NexxLayout.OnClickListener listener) {
        super.buttonRevolverPlayOnClickListener(() -> {
            listener.onClick();
            resetExitUIState();
        });
    }

    @Override
    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonNextMediaOnClickListener(listener);
    }

    @Override
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonSeekBackOnClickListener(listener);
    }

    @Override
    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonSeekForwardOnClickListener(listener);
    }

    @Override
    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonPreviousMediaOnClickListener(listener);
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.setHistoryOnClickListener(listener);
    }

    @Override
    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.setNextEpisodeOnClickListener(listener);
    }

    @Override
    public void updatePausePlay() {
        nexxTvView.updatePausePlay();
    }

    @Override
    public void setAllowVisualSeek(int allow) {
        nexxTvView.setAllowVisualSeek(allow);
    }

    @Override
    public void titleFirstLineEnabled(int allow) {
        this.allowTitle = allow;
        if (allowTitle == 0) {
            nexxTvView.hideTitle();
        } else {
            nexxTvView.showTitle();
        }
    }

    @Override
    public void titleSecondLineEnabled(int allow) {
        this.allowTitle = allow;
        if (allowTitle == 0) {
            nexxTvView.hideTitle();
        } else {
            nexxTvView.showTitle();
        }
    }

    @Override
    public void setTitleFirstLine(String title) {
        if (allowTitle != 0) {
            nexxTvView.setTitle(title);
        } else {
            nexxTvView.hideTitle();
        }
        // update the title for audio hero layout
        getAudioHeroPlayerStyleLayout().setTitleFirstLine(title);
    }

    @Override
    public void setTitleSecondLine(String title) {
        if (allowTitle != 0) {
            nexxTvView.setSubtitle(title);
        }
        // update the sub title for audio hero layout
        getAudioHeroPlayerStyleLayout().setTitleSecondLine(title);
    }

    @Override
    public void setTitleStyle(String title) {
        this.titleStyle = title;
        nexxTvView.setTitleStyle(isSideTitle());
    }

    @Override
    public void historyEnabled(boolean enabled) {
        nexxTvView.historyEnabled(enabled);
    }

    @Override
    public void setFontStyle(int style) {
        super.setFontStyle(style);
        nexxTvView.setFontStyle(style);
    }

    @Override
    public void setFontColor() {
        nexxTvView.setFontColor();
    }

    @Override
    public void setPalette(NexxLayout.Palette palette) {
        super.setPalette(palette);
        nexxTvView.setPalette(palette);
        this.palette = palette;
        updateSidebarOverlayBackground();
    }

    /**
     * Alpha 150 of 255 (about 59 percent) applied to the shadow colour. The two audio layouts
     * share an inner-layout id, but each lookup searches only its own parent.
     */
    private void updateSidebarOverlayBackground() {
        int transparentUIColor = androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiShadowColor(), 150);
        captionSelectLayout.findViewById(R.id.subtitle_select_inner_layout).setBackgroundColor(transparentUIColor);
        audioLanguageSelectLayout.findViewById(R.id.audio_language_select_inner_layout).setBackgroundColor(transparentUIColor);
        audioRackAlternativeLanguageSelectLayout.findViewById(R.id.audio_language_select_inner_layout).setBackgroundColor(transparentUIColor);
        infoSelectionLayout.findViewById(R.id.info_overlay_inner_layout).setBackgroundColor(transparentUIColor);
    }

    @Override
    public void setUIIconColor(String palette) {
        super.setUIIconColor(palette);
        nexxTvView.setUIIconColor();
        setTvUIIconColor(this.palette);

    }

    private void setTvUIIconColor(NexxLayout.Palette palette) {
        for (View layout : getPlayerView()) {
            if (layout != null) {
                for (Button button : getPlayerView()) {
                    if (button != null) {
                        // Each button gets a selector built from the cached palette's icon, UI and
                        // shadow colours.
                        TvControllersView.makeSelector(button, palette.getUiIconColor(),
                                palette.getUiIconColor(), palette.getUiColor(), palette.getUiShadowColor());
                    }
                }
            }
        }

        // Cancel text uses the button background colour when pressed or focused and the font
        // colour otherwise. This mirrors setupRevolverCancelBackground, whose focused background
        // is the font colour, so the text stays readable in both states.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{}  // default
        };

        int[] colors = new int[]{
                palette.getUiButtonBgColor(),
                palette.getUiButtonBgColor(),
                palette.getUiButtonFontColor()
        };
        ColorStateList myList = new ColorStateList(states, colors);
        buttonRevolverCancel.setTextColor(myList);
    }

    @Override
    public void setUseThumbs(boolean useThumbs, boolean isCover, String thumbsUrl, int interval) {
        super.setUseThumbs(useThumbs, isCover, thumbsUrl, interval);
        nexxTvView.setUseThumbs(useThumbs, isCover, thumbsUrl, interval);
    }
    @Override
    public void infoButtonEnabled(boolean enabled) {
        // Each call also reinstalls the info listener, which opens the info overlay and reports
        // the result to overlayShowed.
        nexxTvView.infoButtonEnabled(enabled);
        nexxTvView.setInfoOnClickListener(() -> nexxTvView.overlayShowed(showInfoSelection(true)));
    }

    /**
     * Appends one caption row to the text-track list. The label goes through the language template
     * unless it equals the localized "no" message, and a non-empty description is added in
     * parentheses: template result T with description D gives "T (D)". The row is then wired for
     * focus and click.
     */
    public void addTextTrackButton(boolean selected, String trackImgSrcLabel, String trackImgSrcLabelDescription, String trackImgSrcLabelOnImage, final NexxLayout.OnClickListener onCheckedChangeListener) {
        // Inflated without a parent, so the row receives the container's default layout params
        // when addView runs.
        final ConstraintLayout languageButton = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.overlay_select_tv_button, null);
        final TextView textViewButton = languageButton.findViewById(R.id.btn_language);
        textViewButton.setTextColor(palette.getFontColor());
        languageButton.setBackground(createOverlayButtonBackground());

        // Focused or selected text is drawn in the accent colour, otherwise in the font colour.
        // This list replaces the plain colour set just above.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_selected},
                new int[]{}  // default
        };

        int[] colors = new int[]{
                palette.getAccentColor(),
                palette.getAccentColor(),
                palette.getFontColor()
        };
        ColorStateList myList = new ColorStateList(states, colors);
        textViewButton.setTextColor(myList);
        // trackImgSrcLabel is dereferenced here, so it must not be null.
        if (!trackImgSrcLabel.equals(UserMessages.getInstance().getNoMessage())) {
            trackImgSrcLabel = UserMessages.getInstance().getLanguageTemplate(trackImgSrcLabel);
        }
        textViewButton.setText(!TextUtils.isEmpty(trackImgSrcLabelDescription)
                ? trackImgSrcLabel + " " + String.format("(%s)", trackImgSrcLabelDescription)
                : trackImgSrcLabel);
	    final CardView cvFlag = languageButton.findViewById(R.id.cv_language_flag);
	    final ImageView ivFlag = languageButton.findViewById(R.id.iv_language_flag);
	    final RadioButton radioButton = languageButton.findViewById(R.id.rb_caption_language);

	    // The flag card is hidden when the image fails to load and shown when it arrives.
	    // Returning false lets Glide go on with its own handling of the target.
	    Glide.with(ivFlag).load(trackImgSrcLabelOnImage).listener(new RequestListener() {
		    @Override
		    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
			    cvFlag.setVisibility(View.GONE);
			    return false;
		    }

		    @Override
		    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
			    cvFlag.setVisibility(View.VISIBLE);
			    return false;
		    }
	    }).into(ivFlag);
        // Every row is inflated from the same layout, so each radio button gets a generated id to
        // keep them from sharing one id.
        radioButton.setId(View.generateViewId());
        radioButton.setChecked(selected);
	    radioButton.setFocusable(true);
        // The radio tint is the accent colour when checked and gray otherwise.
        radioButton.setButtonTintList(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                getAccentColor(),
                                Color.GRAY
                        }
                )
        );
        languageButton.setOnClickListener(v -> {
            // A click toggles the radio. If that checks it while the list is open, the row becomes
            // the only checked one, the listener fires and the list closes after 500 ms.
            // Otherwise, if no row is left checked, the first row's radio is checked; the listener
            // is not called in that case. Example: row 1 checked, click row 1, it unchecks, then
            // row 0 is checked.
            radioButton.setChecked(!radioButton.isChecked());
            if (radioButton.isChecked() && isTextTracksSelectionShowing()) {
                setActiveTextTrackButton(radioButton);
                onCheckedChangeListener.onClick();
                handler.postDelayed(() -> nexxTvView.overlayShowed(showTextTrackSelection(false)), 500);
            } else if (textTracksButtonsContainer.getChildCount() > 0) {
                RadioButton fallbackRadioButton = null;
                boolean hasSelected = false;
                for (int i = 0; i < textTracksButtonsContainer.getChildCount(); i++) {
                    View child = textTracksButtonsContainer.getChildAt(i);
                    if (child instanceof ConstraintLayout) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) child;
                        for (int j = 0; j < constraintLayout.getChildCount(); j++) {
                            View childView = constraintLayout.getChildAt(j);
                            if (childView instanceof RadioButton) {
                                // Only the radio in the first row (i == 0) can become the
                                // fallback.
                                if (i == 0) {
                                    fallbackRadioButton = (RadioButton) childView;
                                }
                                if (((RadioButton) childView).isChecked()) {
                                    hasSelected = true;
                                }
                            }
                        }
                    }
                }
                if (!hasSelected && fallbackRadioButton != null) {
                    fallbackRadioButton.setChecked(true);
                    setActiveTextTrackButton(fallbackRadioButton);
                }
            }
        });
        textTracksButtonsContainer.addView(languageButton);
        // Focus links are rebuilt after each add, because the new last row changes its neighbour's
        // links.
        setButtonsNextFocus(textTracksButtonsContainer);
    }

    @NonNull
    @Override
    public ConstraintLayout getLayoutComingUpNextHotSpots() {
        // Assigned in initControllerView; before that call the field is still null.
        return layoutComingUpNextHotSpots;
    }

    @NonNull
    @Override
    public ConstraintLayout getLayoutGeneralHotSpots() {
        return layoutGeneralHotSpots;
    }

    @Override
    public ConstraintLayout getLayoutCenterHotSpots() {
        return layoutCenterHotSpots;
    }

  @Override
  public LinearLayout getLayoutHintView() {
    return layoutHintView;
  }

    @Override
    public ViewGroup getLayoutPlayControlView() {
        // The TV view itself serves as the play-control layout.
        return nexxTvView;
    }

  @Override
    public void handleHotSpotPositionChangeListener(NexxLayout.ChangePositionOnClickListener listener) {
        nexxTvView.handleHotSpotPositionChangeListener(listener);
    }

    /**
     * Main audio-language row; clickable is true, so clicking toggles the radio.
     */
    public void addTVLanguageButton(boolean selected, String trackImgSrcLabel, String trackImgSrcLabelDescription, String trackImgSrcLabelOnImage, NexxLayout.OnClickListener onCheckedChangeListener) {
        addLanguageButton(selected, true, trackImgSrcLabel, trackImgSrcLabelDescription, trackImgSrcLabelOnImage, onCheckedChangeListener, audioLanguageSelectLayout, audioLanguageButtonsContainer);
    }

    /**
     * Rack alternative-language row; clickable is false, so a click always checks and never
     * unchecks.
     */
    public void addRackTVLanguageButton(boolean selected, String trackImgSrcLabel, String trackImgSrcLabelDescription, String trackImgSrcLabelOnImage, NexxLayout.OnClickListener onCheckedChangeListener) {
        addLanguageButton(selected, false, trackImgSrcLabel, trackImgSrcLabelDescription, trackImgSrcLabelOnImage, onCheckedChangeListener, audioRackAlternativeLanguageSelectLayout, audioRackAlternativeLanguageButtonsContainer);
    }

    /**
     * Shared row builder for both audio lists. Unlike addTextTrackButton, the text is set only
     * when the label is not the localized "no" message; otherwise the inflated layout's text
     * stays. Colours, flag loading, radio id and tint follow the text-track row.
     */
    private void addLanguageButton(boolean selected, final boolean clickable, String trackImgSrcLabel, String trackImgSrcLabelDescription, String trackImgSrcLabelOnImage,
                                   final NexxLayout.OnClickListener onCheckedChangeListener, final LinearLayout selectLayout, final LinearLayout buttonsContainer) {
        final ConstraintLayout languageButton = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.overlay_select_tv_button, null);
        final TextView textViewButton = languageButton.findViewById(R.id.btn_language);
        textViewButton.setTextColor(palette.getFontColor());
        languageButton.setBackground(createOverlayButtonBackground());

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_selected},
                new int[]{}  // default
        };

        int[] colors = new int[]{
                palette.getAccentColor(),
                palette.getAccentColor(),
                palette.getFontColor()
        };
        ColorStateList myList = new ColorStateList(states, colors);
        textViewButton.setTextColor(myList);
        if (!trackImgSrcLabel.equals(UserMessages.getInstance().getNoMessage())) {
            trackImgSrcLabel = UserMessages.getInstance().getLanguageTemplate(trackImgSrcLabel);
            textViewButton.setText(!TextUtils.isEmpty(trackImgSrcLabelDescription)
                    ? trackImgSrcLabel + " " + String.format("(%s)", trackImgSrcLabelDescription)
                    : trackImgSrcLabel);
        }

	    final CardView cvFlag = languageButton.findViewById(R.id.cv_language_flag);
	    final ImageView ivFlag = languageButton.findViewById(R.id.iv_language_flag);
	    final RadioButton radioButton = languageButton.findViewById(R.id.rb_caption_language);

	    Glide.with(ivFlag).load(trackImgSrcLabelOnImage).listener(new RequestListener() {
		    @Override
		    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
			    cvFlag.setVisibility(View.GONE);
			    return false;
		    }

		    @Override
		    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
			    cvFlag.setVisibility(View.VISIBLE);
			    return false;
		    }
	    }).into(ivFlag);
	    radioButton.setId(View.generateViewId());
        radioButton.setChecked(selected);
	    radioButton.setFocusable(true);
        radioButton.setButtonTintList(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                getAccentColor(),
                                Color.GRAY
                        }
                )
        );
        languageButton.setOnClickListener(v -> {
            if (clickable) {
                // With clickable false the radio ends up checked, so while the list is open the
                // first branch always runs.
                radioButton.setChecked(!radioButton.isChecked());
            } else {
                radioButton.setChecked(true);
            }
            if (radioButton.isChecked() && isLanguagesSelectionShowing()) {
                // Unchecks the other buttons of the container this button belongs to.
                setActiveButtonInContainer(buttonsContainer, radioButton);
                onCheckedChangeListener.onClick();
                // The layout and container captured for this row are closed, so a rack row closes
                // the rack overlay and a main row closes the main one.
                handler.postDelayed(() -> nexxTvView.overlayShowed(showLanguagesSelection(selectLayout, buttonsContainer, false)), 500);
            } else if (buttonsContainer.getChildCount() > 0) {
                RadioButton fallbackRadioButton = null;
                boolean hasSelected = false;
                for (int i = 0; i < buttonsContainer.getChildCount(); i++) {
                    View child = buttonsContainer.getChildAt(i);
                    if (child instanceof ConstraintLayout) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) child;
                        for (int j = 0; j < constraintLayout.getChildCount(); j++) {
                            View childView = constraintLayout.getChildAt(j);
                            if (childView instanceof RadioButton) {
                                if (i == 0) {
                                    fallbackRadioButton = (RadioButton) childView;
                                }
                                if (((RadioButton) childView).isChecked()) {
                                    hasSelected = true;
                                }
                            }
                        }
                    }
                }
                if (!hasSelected && fallbackRadioButton != null) {
                    fallbackRadioButton.setChecked(true);
                    setActiveLanguagesButton(fallbackRadioButton);
                }
            }
        });

        buttonsContainer.addView(languageButton);
        setButtonsNextFocus(buttonsContainer);
    }

    /**
     * Chains each row's left and up to the previous row and its right and down to the next. The
     * first row's up and the last row's down point to themselves, so focus stops at the ends
     * instead of leaving the list. Example, rows A, B, C: A up goes to A, A down to B, C down to
     * C.
     */
    public void setButtonsNextFocus(final LinearLayout rootLinearLayout) {
        final int childCount = rootLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = rootLinearLayout.getChildAt(i);
            if (i == 0) {
                child.setNextFocusLeftId(child.getId());
                child.setNextFocusUpId(child.getId());
            } else {
                child.setNextFocusLeftId(rootLinearLayout.getChildAt(i - 1).getId());
                child.setNextFocusUpId(rootLinearLayout.getChildAt(i - 1).getId());
            }
            if (i == childCount - 1) {
                child.setNextFocusRightId(child.getId());
                child.setNextFocusDownId(child.getId());
            } else {
                child.setNextFocusRightId(rootLinearLayout.getChildAt(i + 1).getId());
                child.setNextFocusDownId(rootLinearLayout.getChildAt(i + 1).getId());
            }
        }
    }

    /**
     * The installed callback opens the text-track overlay and reports it to overlayShowed, unless
     * clicks are disabled.
     */
    public void enableCaptionsSelection(final boolean enable) {
        nexxTvView.enableCaptionsSelection(enable, () -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            nexxTvView.overlayShowed(showTextTrackSelection(true));
        });
    }

    public void enableLanguagesSelection(boolean enable) {
        // The overlay title is set to the localized audio-toggle text before the TV view enables
        // the button.
        TextView textView = audioLanguageSelectLayout.findViewById(R.id.audio_language_select_title);
        textView.setText(UserMessages.getInstance().getOptionToggleAudio());
        nexxTvView.enableLanguagesSelection(enable, () -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            nexxTvView.overlayShowed(showLanguagesSelection(audioLanguageSelectLayout, audioLanguageButtonsContainer, true));
        });
    }

    ///IAudioControllerView for mini player
    @Override
    public IAudioControllerView getAudioMiniPlayerStyleLayout() {
        // Null until initControllerView has found the TV view.
        if (nexxTvView != null) {
            return nexxTvView.getAudioMiniControllerView();
        }
        return null;
    }

    @Override
    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer() {
        // The current playerViewStyle is passed so the TV view picks the matching seek bar.
        return nexxTvView.getScenesSeekbarDotsDrawer(playerViewStyle);
    }

    @Override
    public void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder builder) {
        nexxTvView.setScenesMediaDescriptions(builder);
    }

    @Override
    public void clearScenesMediaDescriptions() {
        nexxTvView.clearScenesMediaDescriptions();
    }

    @Override
    public IAudioHeroControllerView getAudioHeroPlayerStyleLayout() {
        if (nexxTvView != null) {
            // Returns the TV view's mini controller, the same object getAudioMiniPlayerStyleLayout
            // returns.
            return nexxTvView.getAudioMiniControllerView();
        }
        return null;
    }

    @Override
    public View getNormalPlayerStyleLayout() {
        if (nexxTvView != null) {
            return nexxTvView.getNormalPlayerStyleLayout();
        }
        return null;
    }

    @Override
    public void initControllerView(View view) {
        nexxTvView = view.findViewById(R.id.nexx_tv_view);
        super.initControllerView(view);
        nexxTvView.setMenuShouldBeVisible(menuShouldBeVisible);
        nexxTvView.addVisualFeedback((visualFeedbackFlingBtn) -> performVisualFeedback(visualFeedbackFlingBtn));
        layoutGeneralHotSpots = nexxTvView.findViewById(R.id.layoutGeneralHotSpots);
        layoutComingUpNextHotSpots = nexxTvView.findViewById(R.id.layoutComingUpNextHotSpots);
        layoutCenterHotSpots = nexxTvView.findViewById(R.id.layoutCenterHotSpots);
	    layoutHintView = nexxTvView.findViewById(R.id.baseLayoutHint);
	    tvRecyclerView = view.findViewById(R.id.thumbsContainer);
        // Closes whichever overlay is open (main audio, rack audio, text tracks or info) and tells
        // the TV view none is shown; with nothing open it does nothing.
        nexxTvView.setHideOverlayListener(() -> {
            if (isLanguagesSelectionShowing()) {
                if (audioLanguageSelectLayout.getVisibility() == View.VISIBLE) {
                    showLanguagesSelection(audioLanguageSelectLayout, audioLanguageButtonsContainer, false);
                } else if (audioRackAlternativeLanguageSelectLayout.getVisibility() == View.VISIBLE) {
                    showLanguagesSelection(audioRackAlternativeLanguageSelectLayout,
                            audioRackAlternativeLanguageButtonsContainer, false);
                }
                nexxTvView.overlayShowed(false);
            } else if (isTextTracksSelectionShowing()) {
                showTextTrackSelection(false);
                nexxTvView.overlayShowed(false);
            } else if (isInfoSelectionShowing()) {
                showInfoSelection(false);
                nexxTvView.overlayShowed(false);
            }
        });
        nexxTvView.setNexxSubtitleView(getNexxSubtitleView());
        // Mirrors TV UI visibility into the superclass's showing state, refreshes the watermark
        // and, when hidden, moves focus to clickable hot spots.
        nexxTvView.setHideShowTvUICallback(visibility -> {
            setShowing(visibility);
            watermarkUpdateListener.onClick();
            if (!visibility) {
                handleFocusAfterHideTvUI();
            }
        });
	    setUpButtonsImages();
        // The cached value set before the TV view existed is applied here with the same false
        // second argument setNeverHideMenu uses.
        nexxTvView.setNeverHideMenu(neverHideMenu, false);
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return (ViewGroup) getRoot();
    }

    @Override
    public void enableStartScreen(String title, boolean isHistoryView, boolean isNextSuggestion, final NexxLayout.OnClickListener onPlayPauseClickListener) {
        if (playerViewStyle == PlayerViewStyle.NORMAL && !playerViewStyle.isAudioHero() || (!playerViewStyle.isAudio() && !globalPlayerSettings.isAudio())) {
            //show TV UI
        } else {
            //show AudioMiniUI
            getAudioMiniPlayerStyleLayout().requestPlayFocus();
            isHistoryView = false;
        }
        super.enableStartScreen(title, isHistoryView, isNextSuggestion, onPlayPauseClickListener);
        startScreenEnabled = isHistoryView;
        buttonInitPlayDrawListener = buttonInitPlay::requestFocus;
        if (isHistoryView) {
            buttonInitPlayDrawListener = buttonInitPlay::requestFocus;
            // requestFocus runs on every draw pass, pinning focus to the init-play button until
            // handleStartScreenKeyEvent removes the listener.
            buttonInitPlay.getViewTreeObserver().addOnDrawListener(buttonInitPlayDrawListener);
        }
    }

    /**
     * The rows are separate parents, not a RadioGroup, so exclusivity is done by hand: every radio
     * in the text-track container is unchecked, then rb is checked.
     */
    public void setActiveTextTrackButton(RadioButton rb) {
        for (int i = 0; i < textTracksButtonsContainer.getChildCount(); i++) {
            View child = textTracksButtonsContainer.getChildAt(i);
            if (child instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) child;
                for (int j = 0; j < constraintLayout.getChildCount(); j++) {
                    View childView = constraintLayout.getChildAt(j);
                    if (childView instanceof RadioButton) {
                        ((RadioButton) childView).setChecked(false);
                    }
                }
            }
        }
        rb.setChecked(true);
    }

    /**
     * ViewGroup.getChildAt returns null for an out-of-range index, so a bad index fails the
     * instanceof check and nothing changes.
     */
    public void setActiveLanguagesButton(int index) {
        View child = audioLanguageButtonsContainer.getChildAt(index);
        if (child instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) child;
            for (int j = 0; j < constraintLayout.getChildCount(); j++) {
                View childView = constraintLayout.getChildAt(j);
                if (childView instanceof RadioButton) {
                    setActiveLanguagesButton((RadioButton) childView);
                }
            }
        }
    }

    /**
     * Unchecks every radio inside each row of the given container, then checks rb, even if rb
     * belongs to another container.
     */
    private void setActiveButtonInContainer(LinearLayout container, RadioButton rb) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) child;
                for (int j = 0; j < constraintLayout.getChildCount(); j++) {
                    View childView = constraintLayout.getChildAt(j);
                    if (childView instanceof RadioButton) {
                        ((RadioButton) childView).setChecked(false);
                    }
                }
            }
        }
        rb.setChecked(true);
    }

    /**
     * Always targets the main audio-language container.
     */
    public void setActiveLanguagesButton(RadioButton rb) {
        setActiveButtonInContainer(audioLanguageButtonsContainer, rb);
    }

    /**
     * Enable or disable all UI of TV layout
     */
    public void setAdsUiVisible(boolean visible) {
        // Disabling the layout happens before the flag is set, so while ads show every key but
        // DPAD_CENTER is swallowed and DPAD_CENTER passes on.
        enableLayout(!visible);
        isAdsActive = visible;
    }

    @Override
    public void enableLayout(boolean enable) {
        if (!enable) {
            enableLayout = false;
        }
        setEnabled(enable);
        nexxTvView.enableLayout(enable);
        nexxTvView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            enableLayout = true;
        }
    }

    /**
     * Stops the recycler from claiming key events and takes the TV view out of exit display.
     */
    public void resetExitUIState() {
        tvRecyclerView.setCatchOnKeyEvent(false);
        nexxTvView.setExitDisplayEnabled(false);
    }

    @Override
    public void setLayoutReplay() {
        nexxTvView.setExitDisplayEnabled(true);
        buttonGoBack.setVisibility(View.VISIBLE);
        nexxTvView.hideOverlay();
	    super.setLayoutReplay();
	    // Loaded on every call; it is used only in the animated branch.
	    Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
	    if (!DisplayObserver.getInstance().prefersReducedMotion()) {
		    if (getNormalPlayerStyleLayout().getVisibility() != View.VISIBLE) {
			    getAudioMiniPlayerStyleLayout().getButtonPlayPause().startAnimation(rotateAnimation);
			    getAudioMiniPlayerStyleLayout().getButtonPlayPause().requestFocus();
			    getAudioMiniPlayerStyleLayout()
				    .getButtonPlayPause().setOnClickListener(v -> {
					    if (!globalPlayerSettings.disableClicks) {
						    buttonGoBack.performClick();
						    ((TVAudioControllerView) getAudioMiniPlayerStyleLayout()).getTvControllersView().updatePausePlay(true);
					    }
				    });
		    } else {
			    buttonGoBack.startAnimation(rotateAnimation);
			    buttonGoBack.requestFocus();
		    }
	    } else {
		    if (getNormalPlayerStyleLayout().getVisibility() != View.VISIBLE) {
			    getAudioMiniPlayerStyleLayout().getButtonPlayPause().requestFocus();
		    } else {
			    buttonGoBack.requestFocus();
		    }
	    }
	    if (getNormalPlayerStyleLayout().getVisibility() != View.VISIBLE) {
            ((TVAudioControllerView) getAudioMiniPlayerStyleLayout()).getSeekBar().setEnabled(false);
        }
    }

    @Override
    public void setLayoutExitView() {
        nexxTvView.setExitDisplayEnabled(true);
        buttonGoBack.setVisibility(View.VISIBLE);
        nexxTvView.hideOverlay();
        super.setLayoutExitView();
    }

    @Override
    public void setLayoutRevolverPlay() {
        super.setLayoutRevolverPlay();
        nexxTvView.setExitDisplayEnabled(true);
        nexxTvView.hideOverlay();
    }

    public void payPreviewEnded() {
        // A white circle with black text for the big play button once the paid preview is over.
        buttonBigPlayPause.setBackground(TvControllersView.createCircle(Color.WHITE));
        buttonBigPlayPause.setTextColor(Color.BLACK);
    }

    @Override
    public void setMediaPlayer(VideoControllerView.MediaPlayerControl player) {
        // The superclass and the TV view receive the same player control.
        super.setMediaPlayer(player);
        nexxTvView.setMediaPlayer(player);
    }

    @Override
    public void setMenuShouldBeVisible(boolean isMenuVisible) {
        // Forwarded when the TV view exists and always cached, so initControllerView can apply it
        // later.
        if (nexxTvView != null) {
            nexxTvView.setMenuShouldBeVisible(isMenuVisible);
        }
        this.menuShouldBeVisible = isMenuVisible;
    }

    @Override
    public void setNeverHideMenu(boolean neverHide) {
        if (nexxTvView != null) {
            nexxTvView.setNeverHideMenu(neverHide, false);
        }
        this.neverHideMenu = neverHide;
    }

    public void requestPlayFocus() {
        nexxTvView.requestPlayFocus();
    }

    @Override
    public void hideAllOverlays(boolean hasTransition) {
        nexxTvView.hideOverlay();
    }

    @Override
    public void setSeekPreviewViewDelay(float delay) {
        super.setSeekPreviewViewDelay(delay);
        nexxTvView.setSeekPreviewViewDelay(delay);
    }

    @Override
    public void setWatermarkUpdateListener(NexxLayout.OnClickListener watermarkUpdateListener) {
        // Must be set before the TV UI changes visibility, since the visibility callback calls it
        // without a null check.
        this.watermarkUpdateListener = watermarkUpdateListener;
    }

    @Override
    public void addHotSpotListener(HotSpotView hotSpotView) {
        if (hotSpotView instanceof ComingUpNextBarHotSpotView) {
            ComingUpNextBarHotSpotView comingUpNextBarHotSpotView = (ComingUpNextBarHotSpotView) hotSpotView;
            comingUpNextBarHotSpotView.setVisibilityChangeListener(hide -> {
                if (hide) {
                    nexxTvView.hideUI(true);
                }
            });
            comingUpNextBarHotSpotView.setSkipListener(() -> {
                removeComingUpNextListener.onClick();
            });
        }
    }

    @Override
    public void setupSubtitleView() {
        // The upward offset is negated; the drop offset stays positive.
        float offset = -getResources().getDimension(R.dimen.subtitle_text_bottom_animation_value_tv);
        float dropOffset = getResources().getDimension(R.dimen.subtitle_text_bottom_down_animation_value_tv);

        // A new subtitle view replaces the field and goes inside the TV view, so nexxTvView must
        // already exist.
        nexxSubtitleView = new NexxSubtitleView(context, offset, dropOffset, true, true);
        nexxTvView.addView(nexxSubtitleView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void rackEnabled(boolean isRackEnabled, int position, List<MediaDisplayModel> mediaDisplayModelList, final NexxLayout.ChangePositionOnClickListener onRackPositionChangeListener, String title) {
        nexxTvView.rackEnabled(isRackEnabled);
        TextView textView = audioRackAlternativeLanguageSelectLayout.findViewById(R.id.audio_language_select_title);
        textView.setText(title);
        nexxTvView.setRackClickListener(() -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            nexxTvView.overlayShowed(showLanguagesSelection(audioRackAlternativeLanguageSelectLayout, audioRackAlternativeLanguageButtonsContainer, true));
        });
    }

    /**
     * Buffering is shown by asking the TV view to refresh its progress.
     */
    public void tvBuffering() {
        nexxTvView.setProgress();
    }

    private void setUpButtonsImages() {
        // Sets the redo icon on the go-back button that the replay state shows and spins.
        VideoControllerView.updateButtonImage(buttonGoBack, R.string.fa_redo);
    }

    // Bridges for the package's merged callback classes; each runs what the matching inline lambda above runs.
    static void invokeEnableLanguagesSelection(NexxTVControllerView v) {
        // Opens the main audio-language list. No disableClicks check is made here.
        v.nexxTvView.overlayShowed(v.showLanguagesSelection(v.audioLanguageSelectLayout, v.audioLanguageButtonsContainer, true));
    }
    /**
     * Calls hideAllOverlays, which ignores the transition flag.
     */
    static void invokeHideOpenOverlays(NexxTVControllerView v) { v.hideAllOverlays(true); }
    static void invokeInitControllerVisibility(NexxTVControllerView v, boolean visibility) {
        // Same steps as the visibility callback in initControllerView, with the same need for a
        // watermark listener.
        v.setShowing(visibility);
        v.watermarkUpdateListener.onClick();
        if (!visibility) v.handleFocusAfterHideTvUI();
    }
    /**
     * Opens the info overlay and reports the result, as infoButtonEnabled's listener does.
     */
    static void invokeInfoButtonClick(NexxTVControllerView v) { v.nexxTvView.overlayShowed(v.showInfoSelection(true)); }
    static void invokeEnableCaptionsSelection(NexxTVControllerView v) { v.nexxTvView.overlayShowed(v.showTextTrackSelection(true)); }
    /**
     * Only a hide request has an effect; showing leaves the TV UI as it is.
     */
    static void invokeHotSpotVisibilityChange(NexxTVControllerView v, boolean hide) { if (hide) v.nexxTvView.hideUI(true); }
    static void invokeComingUpNextSkip(NexxTVControllerView v) { v.removeComingUpNextListener.onClick(); }
    static void invokeRackEnabledCallback(NexxTVControllerView v) {
        v.nexxTvView.overlayShowed(v.showLanguagesSelection(v.audioRackAlternativeLanguageSelectLayout, v.audioRackAlternativeLanguageButtonsContainer, true));
    }
    static void invokePerformVisualFeedback(NexxTVControllerView v, Button button) { v.performVisualFeedback(button); }
    /**
     * Runs only the listener; v and view are not read and no disableClicks check is made.
     */
    static void invokeRevolverCancelClick(NexxTVControllerView v, NexxLayout.OnClickListener listener, View view) { listener.onClick(); }
    static void invokeBigReplayClick(NexxTVControllerView v, NexxLayout.OnClickListener listener, View view) {
        // Runs the listener, then resetExitUIState; the go-back button's animation and visibility
        // are left as they are.
        listener.onClick();
        v.resetExitUIState();
    }
    static void invokeButtonLayoutExitClick(NexxTVControllerView v, NexxLayout.OnClickListener listener) { listener.onClick(); v.resetExitUIState(); }
    static void invokeRevolverPlayClick(NexxTVControllerView v, NexxLayout.OnClickListener listener) { listener.onClick(); v.resetExitUIState(); }
    public static void invokeTextTrackButtonClick(NexxTVControllerView v, RadioButton button, NexxLayout.OnClickListener listener, View view) {
        // Checks the given radio and runs the listener; other rows stay as they are and the
        // overlay stays open.
        button.setChecked(true);
        listener.onClick();
    }
}
