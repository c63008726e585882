/*
 * Animates a player's control overlay in and out by sliding the controls wrapper and fading the
 * button, title, full-screen back and background views. The Builder gathers up to five views, a
 * speed flag and optional start and end listeners. build creates the instance with the
 * reduced-motion preference read at that moment. Each start method first clears animations on all
 * views, forwards its listener through a wrapper on the fade animation, then starts animations on
 * the views that are set and visible. Any view may be null, since both clearing and starting check
 * for it.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class SingleUpDownSlideAnimation implements PanelAnimationInterface {

    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideOut1;
    private final Animation slideOut2;
    /**
     * startListener is forwarded from slideIn1 during slide-in, and endListener from slideOut1
     * during slide-out.
     */
    private Animation.AnimationListener startListener;
    private Animation.AnimationListener endListener;
    private View controls_wrapper;
    private View background;
    private View controlPanelButtonsLeft;
    private View controlPanelTitlesRight;
    private View panelFullScreenBack;

    /**
     * slideIn1 and slideOut1 are fades, and slideIn2 and slideOut2 are slides. fast picks the
     * quicker resources, and prefersReducedMotion replaces all four with empty in or out
     * animations. fillAfter is not set here, so whether a view holds its final state depends on
     * the animation resources.
     */
    private SingleUpDownSlideAnimation(final Context c, final boolean fast, final boolean prefersReducedMotion) {

        final int pure_fadein = fast ? R.anim.pure_fadein_fast : R.anim.pure_fadein;
        final int slide_in_down_up = fast ? R.anim.slide_in_down_up_fast : R.anim.slide_in_down_up;
        final int pure_fadeout = fast ? R.anim.pure_fadeout_fast : R.anim.pure_fadeout;
        final int slide_out_up_down = fast ? R.anim.slide_out_up_down_fast : R.anim.slide_out_up_down;

        this.slideIn1 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_in : pure_fadein));
        this.slideIn2 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_in : slide_in_down_up));
        this.slideOut1 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_out : pure_fadeout));
        this.slideOut2 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_out : slide_out_up_down));
    }

    /**
     * Clears every view whether visible or not, so a view hidden since the last run keeps no old
     * animation.
     */
    private void clearAll() {
        clearAnimation(this.controls_wrapper);
        clearAnimation(this.controlPanelButtonsLeft);
        clearAnimation(this.controlPanelTitlesRight);
        clearAnimation(this.panelFullScreenBack);
        clearAnimation(this.background);
    }

    public void startSlideInAnimation() {
        clearAll();

        // The wrapper reads startListener at each callback, so a later setStartListener call
        // redirects events from a wrapper already installed. It is attached before any view starts
        // slideIn1, and each call replaces the previous wrapper.
        if (this.startListener != null) {
            this.slideIn1.setAnimationListener(new Animation.AnimationListener() {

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

        // Only the controls wrapper slides. The other four views share the one slideIn1 instance,
        // so the start listener follows that fade; if none of those views is visible, slideIn1
        // never runs and the listener gets no callbacks.
        if (this.controls_wrapper != null && this.controls_wrapper.getVisibility() == View.VISIBLE) {
            this.controls_wrapper.startAnimation(this.slideIn2);
        }
        if (this.controlPanelButtonsLeft != null && this.controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelButtonsLeft.startAnimation(this.slideIn1);
        }
        if (this.controlPanelTitlesRight != null && this.controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            this.controlPanelTitlesRight.startAnimation(this.slideIn1);
        }
        if (this.panelFullScreenBack != null && this.panelFullScreenBack.getVisibility() == View.VISIBLE) {
            this.panelFullScreenBack.startAnimation(this.slideIn1);
        }
        if (this.background != null && this.background.getVisibility() == View.VISIBLE) {
            this.background.startAnimation(this.slideIn1);
        }
    }

    public void startSlideOutAnimation() {
        clearAll();

        // The end listener is attached to the fade-out, so if none of the four fading views is
        // visible it receives no callbacks, even when the controls wrapper slides out.
        if (this.endListener != null) {
            this.slideOut1.setAnimationListener(new Animation.AnimationListener() {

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

        if (this.controls_wrapper != null && this.controls_wrapper.getVisibility() == View.VISIBLE) {
            this.controls_wrapper.startAnimation(this.slideOut2);
        }
        if (this.controlPanelButtonsLeft != null && this.controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelButtonsLeft.startAnimation(this.slideOut1);
        }
        if (this.controlPanelTitlesRight != null && this.controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            this.controlPanelTitlesRight.startAnimation(this.slideOut1);
        }
        if (this.panelFullScreenBack != null && this.panelFullScreenBack.getVisibility() == View.VISIBLE) {
            this.panelFullScreenBack.startAnimation(this.slideOut1);
        }
        if (this.background != null && this.background.getVisibility() == View.VISIBLE) {
            this.background.startAnimation(this.slideOut1);
        }
    }

    /**
     * True while slideOut1 has not ended; the sliding controls wrapper is not considered.
     */
    @Override
    public boolean isRunning() {
        return !this.slideOut1.hasEnded();
    }

    /**
     * This null check lets every view in the Builder stay optional.
     */
    private void clearAnimation(final View _view) {
        if (_view != null) {
            _view.clearAnimation();
        }
    }

    /**
     * context and fast are fixed in the constructor; every view and listener is optional and stays
     * null if not given.
     */
    public static class Builder {
        private final Context context;
        private Animation.AnimationListener startListener;
        private Animation.AnimationListener endListener;
        private final boolean fast;
        private View controls_wrapper;
        private View background;
        private View controlPanelButtonsLeft;
        private View controlPanelTitlesRight;
        private View panelFullScreenBack;

        public Builder(final Context _context, final boolean _fast) {
            this.context = _context;
            this.fast = _fast;
        }

        public Builder controls_wrapper(final View controls_wrapper) {
            this.controls_wrapper = controls_wrapper;
            return this;
        }

        public Builder panelButtonsLeft(final View controlPanelButtonsLeft) {
            this.controlPanelButtonsLeft = controlPanelButtonsLeft;
            return this;
        }

        public Builder panelTitlesRight(final View controlPanelTitlesRight) {
            this.controlPanelTitlesRight = controlPanelTitlesRight;
            return this;
        }

        public Builder startListener(final Animation.AnimationListener _startListener) {
            this.startListener = _startListener;
            return this;
        }

        public Builder endListener(final Animation.AnimationListener _endListener) {
            this.endListener = _endListener;
            return this;
        }

        public Builder panelFullScreenBack(final View panelFullScreenBack) {
            this.panelFullScreenBack = panelFullScreenBack;
            return this;
        }

        /**
         * Stores into the background field, which fades together with the button, title and
         * full-screen back views.
         */
        public Builder panelBackgroundRight(final View right) {
            this.background = right;
            return this;
        }

        /**
         * Reads the reduced-motion preference at build time, and the instance keeps the animations
         * chosen then. Views and listeners are copied in through the static setters.
         */
        public SingleUpDownSlideAnimation build() {
            final SingleUpDownSlideAnimation slideAnimation = new SingleUpDownSlideAnimation(this.context, this.fast, DisplayObserver.getInstance().prefersReducedMotion());
            setControlsWrapper(slideAnimation, this.controls_wrapper);
            setControlPanelButtonsLeft(slideAnimation, this.controlPanelButtonsLeft);
            setControlPanelTitlesRight(slideAnimation, this.controlPanelTitlesRight);
            setPanelFullScreenBack(slideAnimation, this.panelFullScreenBack);
            setBackground(slideAnimation, this.background);
            setEndListener(slideAnimation, this.endListener);
            setStartListener(slideAnimation, this.startListener);
            return slideAnimation;
        }
    }

    /**
     * These static setters reach the private fields from the Builder or from other code; a
     * replaced view is used from the next clear or start call onward.
     */
    public static void setControlsWrapper(final SingleUpDownSlideAnimation slideAnimation, final View _controls_wrapper) {
        slideAnimation.controls_wrapper = _controls_wrapper;
    }

    public static void setBackground(final SingleUpDownSlideAnimation slideAnimation, final View _background) {
        slideAnimation.background = _background;
    }

    public static void setControlPanelTitlesRight(final SingleUpDownSlideAnimation slideAnimation, final View _controlPanelTitlesRight) {
        slideAnimation.controlPanelTitlesRight = _controlPanelTitlesRight;
    }

    public static void setControlPanelButtonsLeft(final SingleUpDownSlideAnimation slideAnimation, final View _controlPanelButtonsLeft) {
        slideAnimation.controlPanelButtonsLeft = _controlPanelButtonsLeft;
    }

    public static void setPanelFullScreenBack(final SingleUpDownSlideAnimation slideAnimation, final View _panelFullScreenBack) {
        slideAnimation.panelFullScreenBack = _panelFullScreenBack;
    }

    public static void setStartListener(final SingleUpDownSlideAnimation slideAnimation, final Animation.AnimationListener _startListener) {
        slideAnimation.startListener = _startListener;
    }

    public static void setEndListener(final SingleUpDownSlideAnimation slideAnimation, final Animation.AnimationListener _endListener) {
        slideAnimation.endListener = _endListener;
    }

    /**
     * Returns the listener currently stored, which is the one an installed wrapper will call.
     */
    public static Animation.AnimationListener getStartListener(final SingleUpDownSlideAnimation slideAnimation) {
        return slideAnimation.startListener;
    }

    public static Animation.AnimationListener getEndListener(final SingleUpDownSlideAnimation slideAnimation) {
        return slideAnimation.endListener;
    }
}
