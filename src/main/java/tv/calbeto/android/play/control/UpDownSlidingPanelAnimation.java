/*
 * Slides up to six control-bar views in and out together using XML animations chosen at
 * construction. The Builder collects the views and optional listeners. build() reads the
 * reduced-motion preference from DisplayObserver and hands it, with the speed and title style, to
 * the private constructor, which loads six Animation objects once. Each start method first clears
 * running animations on every view, then animates only the views that are non-null and visible.
 * isRunning() looks only at slideOut1, the animation that also carries the end listener.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class UpDownSlidingPanelAnimation implements PanelAnimationInterface {
    /**
     * Collects panel views and listeners. Every setter returns the builder for chaining, and any
     * view left unset stays null, which the start methods treat as absent.
     */
    public static class Builder {
        private final Context context;
        private final boolean fast;
        /**
         * Compared with "top" in the constructor; it must be non-null because equals is called on
         * it.
         */
        private final String titleStyle;

        private View panelRight;
        private View panelLeft;
        private View panelButtonsLeft;
        private View panelTitlesRight;
        private View panelFullScreenBack;
        private View panelBackgroundRight;

        /**
         * Wrapped onto slideOut1 when a slide-out starts, so it receives that animation's
         * callbacks.
         */
        private AnimationListener endListener;
        /**
         * Wrapped onto slideIn2 when a slide-in starts.
         */
        private AnimationListener startListener;

        public Builder(final Context context, final boolean fast, final String titleStyle) {
            this.context = context;
            this.fast = fast;
            this.titleStyle = titleStyle;
        }

        /**
         * The reduced-motion preference is read here, so changing it later does not affect an
         * instance that is already built. The Builder's panelBackgroundRight becomes the
         * background field.
         */
        public UpDownSlidingPanelAnimation build()
        {
            final UpDownSlidingPanelAnimation result = new UpDownSlidingPanelAnimation(this.context, this.fast, this.titleStyle, DisplayObserver.getInstance().prefersReducedMotion());
            result.controlPanelLeft = this.panelLeft;
            result.controlPanelRight = this.panelRight;
            result.controlPanelButtonsLeft = this.panelButtonsLeft;
            result.controlPanelTitlesRight = this.panelTitlesRight;
            result.panelFullScreenBack = this.panelFullScreenBack;
            result.background = this.panelBackgroundRight;
            result.endListener = this.endListener;
            result.startListener = this.startListener;
            return result;
        }

        public Builder endListener(final AnimationListener endListener) {
            this.endListener = endListener;
            return this;
        }

        public Builder panelBackgroundRight(final View panelBackgroundRight) {
            this.panelBackgroundRight = panelBackgroundRight;
            return this;
        }

        public Builder panelButtonsLeft(final View panelButtonsLeft) {
            this.panelButtonsLeft = panelButtonsLeft;
            return this;
        }

        public Builder panelFullScreenBack(final View panelFullScreenBack) {
            this.panelFullScreenBack = panelFullScreenBack;
            return this;
        }

        public Builder panelLeft(final View panelLeft) {
            this.panelLeft = panelLeft;
            return this;
        }

        public Builder panelRight(final View panelRight) {
            this.panelRight = panelRight;
            return this;
        }

        public Builder panelTitlesRight(final View panelTitlesRight) {
            this.panelTitlesRight = panelTitlesRight;
            return this;
        }

        public Builder startListener(final AnimationListener startListener) {
            this.startListener = startListener;
            return this;
        }
    }

    /**
     * slideIn1 drives the left buttons and the full-screen back view, slideIn2 the left and right
     * panels, and slideIn3 the right titles and the background.
     */
    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideIn3;

    /**
     * The out-animations are paired with the same views as their in-animation counterparts: 1 for
     * the left buttons and back view, 2 for the panels, 3 for the titles and background.
     */
    private final Animation slideOut1;
    private final Animation slideOut2;
    private final Animation slideOut3;

    /**
     * Any of these views may be null; every use checks for null first.
     */
    private View controlPanelLeft;
    private View controlPanelRight;
    private View controlPanelButtonsLeft;
    private View controlPanelTitlesRight;
    private View panelFullScreenBack;
    private View background;

    /**
     * Both are optional. When one is null, no listener is attached to its animation.
     */
    private AnimationListener startListener;
    private AnimationListener endListener;

    /**
     * Resource ids are chosen in three steps. Speed selects the normal or _fast variant, a "top"
     * title style swaps the right-hand pair to vertical slides, and reduced motion replaces all
     * six with the empty in/out animations. Example: fast=true, titleStyle="top" and reduced
     * motion off give slideIn3 = slide_in_up_down_fast.
     */
    private UpDownSlidingPanelAnimation(final Context context, final boolean fast, final String titleStyle,
            final boolean prefersReducedMotion) {
        final boolean fastAnimation = fast;
        final int slideInFromLeft = fastAnimation ? R.anim.slide_in_from_left_fast
                : R.anim.slide_in_from_left;
        final int slideInDownUp = fastAnimation ? R.anim.slide_in_down_up_fast
                : R.anim.slide_in_down_up;
        int slideInFromRight = fastAnimation ? R.anim.slide_in_from_right_fast
                : R.anim.slide_in_from_right;
        final int slideOutToLeft = fastAnimation ? R.anim.slide_out_to_left_fast
                : R.anim.slide_out_to_left;
        final int slideOutUpDown = fastAnimation ? R.anim.slide_out_up_down_fast
                : R.anim.slide_out_up_down;
        int slideOutToRight = fastAnimation ? R.anim.slide_out_to_right_fast
                : R.anim.slide_out_to_right;

        // With titles on top, the right-hand panels slide vertically instead of sideways
        if (titleStyle.equals("top")) {
            slideInFromRight = fastAnimation ? R.anim.slide_in_up_down_fast
                    : R.anim.slide_in_up_down;
            slideOutToRight = fastAnimation ? R.anim.slide_out_down_up_fast
                    : R.anim.slide_out_down_up;
        }

        // Reduced motion overrides both speed and title style, so all three in-animations load the
        // same empty_animation_in resource.
        this.slideIn1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : slideInFromLeft);
        this.slideIn2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : slideInDownUp);
        this.slideIn3 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : slideInFromRight);

        this.slideOut1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : slideOutToLeft);
        this.slideOut2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : slideOutUpDown);
        this.slideOut3 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : slideOutToRight);

        // Fill-after keeps each view at the end state of its animation, so a panel that has slid
        // out stays off screen instead of snapping back.
        this.slideIn1.setFillAfter(true);
        this.slideIn2.setFillAfter(true);
        this.slideIn3.setFillAfter(true);

        this.slideOut1.setFillAfter(true);
        this.slideOut2.setFillAfter(true);
        this.slideOut3.setFillAfter(true);
    }

    /**
     * Stops any animation still attached to each non-null view, so a new slide starts from a
     * cleared state even if a previous one was mid-way.
     */
    private void clearAll() {
        this.clearAnimation(this.controlPanelLeft);
        this.clearAnimation(this.controlPanelRight);
        this.clearAnimation(this.controlPanelButtonsLeft);
        this.clearAnimation(this.controlPanelTitlesRight);
        this.clearAnimation(this.panelFullScreenBack);
        this.clearAnimation(this.background);
    }

    private void clearAnimation(final View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Checks only slideOut1, so it reflects the slide-out on the left buttons and back view; a
     * slide-in in progress is not reported.
     */
    @Override
    public boolean isRunning() {
        return !this.slideOut1.hasEnded();
    }

    /**
     * The start listener goes on slideIn2, the animation shared by the left and right panels, so
     * its callbacks depend on at least one of those two panels being visible and animated.
     */
    @Override
    public void startSlideInAnimation() {
        clearAll();
        if (this.startListener != null) {
            // A fresh forwarding wrapper replaces any listener set on slideIn2 earlier, each time
            // a slide-in starts.
            this.slideIn2.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    startListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                    startListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(final Animation animation) {
                    startListener.onAnimationStart(animation);
                }
            });
        }

        // Hidden or gone views are skipped, so they are neither animated nor able to trigger the
        // listener's callbacks.
        if (this.controlPanelLeft != null
                && this.controlPanelLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelLeft.startAnimation(this.slideIn2);
        }
        if (this.controlPanelRight != null
                && this.controlPanelRight.getVisibility() == View.VISIBLE) {
            this.controlPanelRight.startAnimation(this.slideIn2);
        }
        if (this.controlPanelButtonsLeft != null
                && this.controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelButtonsLeft.startAnimation(this.slideIn1);
        }
        if (this.controlPanelTitlesRight != null
                && this.controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            this.controlPanelTitlesRight.startAnimation(this.slideIn3);
        }
        if (this.panelFullScreenBack != null
                && this.panelFullScreenBack.getVisibility() == View.VISIBLE) {
            this.panelFullScreenBack.startAnimation(this.slideIn1);
        }
        if (this.background != null
                && this.background.getVisibility() == View.VISIBLE) {
            this.background.startAnimation(this.slideIn3);
        }
    }

    /**
     * Mirrors the slide-in, but the end listener goes on slideOut1, which only the left buttons
     * and the full-screen back view use. If neither of them is visible, the end listener receives
     * no callbacks.
     */
    @Override
    public void startSlideOutAnimation() {
        clearAll();
        if (this.endListener != null) {
            this.slideOut1.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    endListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                    endListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(final Animation animation) {
                    endListener.onAnimationStart(animation);
                }
            });
        }

        if (this.controlPanelLeft != null
                && this.controlPanelLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelLeft.startAnimation(this.slideOut2);
        }
        if (this.controlPanelRight != null
                && this.controlPanelRight.getVisibility() == View.VISIBLE) {
            this.controlPanelRight.startAnimation(this.slideOut2);
        }
        if (this.controlPanelButtonsLeft != null
                && this.controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelButtonsLeft.startAnimation(this.slideOut1);
        }
        if (this.controlPanelTitlesRight != null
                && this.controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            this.controlPanelTitlesRight.startAnimation(this.slideOut3);
        }
        if (this.panelFullScreenBack != null
                && this.panelFullScreenBack.getVisibility() == View.VISIBLE) {
            this.panelFullScreenBack.startAnimation(this.slideOut1);
        }
        if (this.background != null
                && this.background.getVisibility() == View.VISIBLE) {
            this.background.startAnimation(this.slideOut3);
        }
    }

}
