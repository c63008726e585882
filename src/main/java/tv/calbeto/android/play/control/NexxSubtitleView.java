/*
 * Shows subtitle cue text in a fixed stack of seven TextViews inflated from a layout. Words are
 * wrapped greedily to the video width, and the group can slide between two vertical offsets.
 * setCues is the main entry point: it splits a cue into words, makeLines measures and joins them
 * into lines, and the lines fill the stack from the top or the bottom depending on gravity.
 * disabled, isHideTemporary and lastState together decide whether cues are shown. hideTemporary
 * and setToLastState must be called as a pair to restore the state saved before hiding. setStyle
 * applies either a user caption style or a palette-based "bg" or "shadow" tile style.
 */
package tv.calbeto.android.play.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.util.InternalUtils;

public class NexxSubtitleView extends RelativeLayout {

    private View llSubtitleGroup;
    /**
     * Index 0 holds subtitle_text_7 and index 6 holds subtitle_text_1. Its size of seven caps both
     * line joining in makeLines and the number of lines shown in setCues.
     */
    private final List<TextView> textViewArray = new ArrayList<>();
    private boolean setUp = false;
    private boolean disabled = false;
    private boolean lastState = false;
    /**
     * 80 is Gravity.BOTTOM (0x50), so lines fill from index 0 by default until changeGravity is
     * called.
     */
    private int gravity = 80;
    private float animationUpValue;
    private final float animationDownValue;
    private ObjectAnimator animation;
    /**
     * Exactly one of upAnimated and downAnimated is true after construction. Each animate method
     * only runs when the group is in the opposite state, then swaps the flags.
     */
    public boolean upAnimated;
    public boolean downAnimated;
    private final boolean isLargeSubtitle;

    /**
     * A defaultValue of true means the group counts as already up, so the first animateUp does
     * nothing and animateDown is the first call that moves it.
     */
    public NexxSubtitleView(Context context, float animationUpValue, float animationDownValue, boolean defaultValue, boolean isLargeSubtitle) {
        super(context);
        this.animationUpValue = animationUpValue;
        this.animationDownValue = animationDownValue;
        this.downAnimated = !defaultValue;
        this.upAnimated = defaultValue;
        this.isLargeSubtitle = isLargeSubtitle;
        _setUpViews();
    }

    private void _setUpViews() {
        if (setUp) {
            return;
        }
        // Inflated with attachToRoot false and then added explicitly, so viewRoot is the inflated
        // RelativeLayout itself and can be searched for the seven text views.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewRoot = (RelativeLayout) inflater.inflate(R.layout.subtitle_text, this, false);

        addView(viewRoot);

        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_7));
        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_6));
        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_5));
        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_4));
        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_3));
        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_2));
        textViewArray.add(viewRoot.findViewById(R.id.subtitle_text_1));

        llSubtitleGroup = viewRoot.findViewById(R.id.ll_subtitle_group);

        if (isLargeSubtitle) {
            for (TextView textView : textViewArray) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_subtitle_text_size));
            }
        }

        setUp = true;
        // Starts GONE; only a non-empty setCues makes the view visible.
        setVisibility(GONE);
    }

    /**
     * Calls setVisibility only when the value actually changes, avoiding a redundant call on every
     * cue.
     */
    private void _setVisibilityECO(int visibility) {
        if (getVisibility() != visibility) {
            setVisibility(visibility);
        }
    }

    /**
     * The padding and margin dimensions are multiplied by the observed display density before they
     * are subtracted. With videoWidth 1080, padding 16, margin 8 and density 2, the result is 1080
     * - 32 - 16 = 1032.
     */
    private int calculateMaxSubtitleWidth(final int videoWidth) {

        final Resources resources = getResources();
        final float density = DisplayObserver.getInstance().getDensity();
        return (int) (videoWidth - (resources.getDimension(R.dimen.subtitle_text_horizontal_padding) * density) - (resources.getDimension(R.dimen.subtitle_text_horizontal_margin) * density));
    }

    /**
     * Greedy wrap: a line starts with one word and keeps taking the next word while the
     * HTML-stripped text stays narrower than maxWidth. A word that does not fit is given back
     * (i--) to start the next line. With maxWidth 250, words "a b c" and measured widths "a"=100,
     * "a b"=210, "a b c"=320, the lines are "a b" then "c", returned reversed as ["c","a b"]. A
     * single word wider than maxWidth still forms its own line. Once seven lines exist, each
     * further word becomes its own line.
     */
    private String[] makeLines(final String[] words, final int width) {
        int maxWidth = calculateMaxSubtitleWidth(width);

        ArrayList<String> mLines = new ArrayList<>();
        Rect textRect = new Rect();
        Paint textViewPaint = textViewArray.get(0).getPaint();

        for (int i = 0; i < words.length; i++) {
            StringBuilder line = new StringBuilder(words[i]);
            textViewPaint.getTextBounds(line.toString(), 0, line.length(), textRect);
            while (textRect.width() < maxWidth) {
                if (words.length - 1 > i && mLines.size() < textViewArray.size()) {
                    int previousLength = line.length();
                    line.append(" ");
                    line.append(words[++i]);
                    String test = Html.fromHtml(line.toString()).toString();
                    textViewPaint.getTextBounds(test, 0, test.length(), textRect);
                    if (textRect.width() >= maxWidth) {
                        line.setLength(previousLength);
                        i--;
                        break;
                    }
                } else {
                    break;
                }
            }
            mLines.add(line.toString());
        }

        Collections.reverse(mLines);
        return mLines.toArray(new String[0]);
    }

    /**
     * Cancels any running animator first so two animators do not fight over translationY. isShort
     * picks 250 ms over 600 ms.
     */
    public void animateDown(boolean isShort) {
        if (upAnimated) {
            downAnimated = true;
            upAnimated = false;
            if (animation != null) {
                animation.cancel();
            }

            animation = ObjectAnimator.ofFloat(llSubtitleGroup,
                    "translationY", animationDownValue);
            animation.setDuration(isShort ? 250 : 600).start();
        }
    }

    public void animateUp(boolean isShort) {

        if (downAnimated) {
            upAnimated = true;
            downAnimated = false;
            if (animation != null) {
                animation.cancel();
            }

            animation = ObjectAnimator.ofFloat(llSubtitleGroup,
                    "translationY", animationUpValue);
            animation.setDuration(isShort ? 250 : 600).start();
        }
    }
    private boolean isHideTemporary = false;

    /**
     * Saves the current disabled flag into lastState and forces disabled. Repeated calls return
     * early, so the saved state is not overwritten with true.
     */
    public void hideTemporary() {
        if (isHideTemporary) {
            return;
        }
        lastState = disabled;
        // Must run before isHideTemporary is set, because setDisabled ignores every call while
        // that flag is true.
        this.setDisabled(true);
        isHideTemporary = true;
    }

    /**
     * Jumps to the new up offset with a zero-length animation even when the group is flagged as
     * down, and leaves both flags unchanged.
     */
    public void setAnimationUpValue(float value) {
        animationUpValue = value;
        if (animation != null) {
            animation.cancel();
        }

        animation = ObjectAnimator.ofFloat(llSubtitleGroup,
                "translationY", animationUpValue);
        animation.setDuration(0).start();
    }

    /**
     * Cues arriving while disabled are dropped and the view is not updated. A null or empty cue
     * hides the whole view.
     */
    public void setCues(String cues, int width) {

        if (disabled) {
            return;
        }

        if (cues != null && cues.length() > 0) {
            String[] lines = prepareLines(cues, width);

            for (TextView textView : textViewArray) {
                // With bottom gravity the unused rows collapse (GONE). Otherwise they stay
                // INVISIBLE and keep their space, so top-filled lines stay in fixed positions.
                textView.setVisibility((gravity == Gravity.BOTTOM) ? View.GONE : View.INVISIBLE);
            }

            // Lines beyond the seven views are discarded.
            int smallest = Math.min(lines.length, textViewArray.size());
            for (int i = 0; i < smallest; i++) {
                // Bottom gravity fills from index 0 upward in the list. Any other gravity fills
                // from index 6 backward, so with two lines lines[0] goes to index 6 and lines[1]
                // to index 5.
                TextView textView = textViewArray.get((gravity == Gravity.BOTTOM) ? i : textViewArray.size() - i - 1);
                textView.setText(Html.fromHtml(lines[i]));
                textView.setVisibility(View.VISIBLE);
                textView.forceLayout();
            }
            _setVisibilityECO(VISIBLE);
            forceLayout();
        } else {
            _setVisibilityECO(GONE);
        }

    }

    /**
     * Ignored while temporarily hidden. Re-enabling does not show the view; it waits for the next
     * setCues.
     */
    public void setDisabled(boolean disabled) {
        if (isHideTemporary) {
            return;
        }

        this.disabled = disabled;
        if (disabled) {
            _setVisibilityECO(GONE);
        }
    }


    /**
     * An enabled user style takes precedence over tileStyle. A tileStyle other than "bg" or
     * "shadow", or null, leaves the views as they are. These branches size text from
     * subtitle_text_size, replacing the large size set at setup.
     */
    public void setStyle(String tileStyle, NexxLayout.Palette palette, NexxUserTextTrackStyle style) {


        if (style.isEnabled()) {

            for (TextView textView : textViewArray) {
                if (style.getHasForegroundColor()) {
                    textView.setTextColor(style.getForegroundColor());
                } else {
                    textView.setTextColor(palette.getCaptionFontColor());
                }

                if (style.getHasBackgroundColor()) {
                    textView.setBackgroundColor(style.getBackgroundColor());
                } else {
                    textView.setBackgroundResource(0);
                }

                // A positive fontScale multiplies the base dimension, so 40 px at scale 1.5
                // becomes 60 px. A zero or negative scale restores the base size.
                if (style.getFontScale() > 0) {
                    float size = textView.getResources().getDimension(R.dimen.subtitle_text_size);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * style.getFontScale());
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(R.dimen.subtitle_text_size));
                }
            }

        } else if (tileStyle != null) {
            if (tileStyle.equals("bg")) {
                for (TextView textView : textViewArray) {
                    textView.setTextColor(palette.getCaptionFontColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(R.dimen.subtitle_text_size));
                    VideoControllerView.setTextViewShadow(textView, palette, 3);

                    Drawable cDrawable = InternalUtils.changeResourceDrawableColor(
                            getContext(),
                            R.drawable.background_round_corners_lighter,
                            palette.getCaptionBgColor()
                    );

                    textView.setBackground(cDrawable);

                    final Resources resources = getResources();
                    int horizontalPadding = (int) resources.getDimension(R.dimen.subtitle_text_horizontal_padding);
                    int verticalPadding = (int) resources.getDimension(R.dimen.subtitle_text_vertical_padding);

                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
            } else if (tileStyle.equals("shadow")) {
                for (TextView textView : textViewArray) {
                    textView.setTextColor(palette.getCaptionFontColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(R.dimen.subtitle_text_size));
                    textView.setBackgroundResource(0);
                    VideoControllerView.setTextViewShadow(textView, palette, 3);
                }
            }
        }
    }

    /**
     * Clears the temporary flag before calling setDisabled, which would otherwise ignore the call
     * and keep the view disabled.
     */
    public void setToLastState() {
        isHideTemporary = false;
        setDisabled(lastState);
    }

    /**
     * Splits on single spaces only, so consecutive spaces produce empty words, which makeLines
     * treats like any other word.
     */
    private String[] prepareLines(String cues, int videoWidth) {
        String[] words = cues.split(" ");
        return makeLines(words, videoWidth);
    }

    /**
     * Only affects how the next setCues call fills the rows; lines already shown stay where they
     * are.
     */
    public void changeGravity(int gravity) {
        this.gravity = gravity;
    }
}
