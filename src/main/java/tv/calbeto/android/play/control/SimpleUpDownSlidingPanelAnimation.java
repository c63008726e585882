/*
 * Slides a player's control panels in and out. The left and right panels use one pair of
 * animations, and the button and title panels use the other. The Builder collects the four panels,
 * a speed flag and an optional listener, and build reads the reduced-motion preference once and
 * creates the instance. Each start method clears all four panels, then starts the matching
 * animation on each panel that is set and visible. The listener is forwarded only for slide-out,
 * and isRunning reports on that same slide-out animation.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class SimpleUpDownSlidingPanelAnimation implements PanelAnimationInterface {

    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideOut1;
    private final Animation slideOut2;
    private LinearLayout controlPanelLeft;
    private RelativeLayout controlPanelRight;
    private LinearLayout controlPanelButtonsLeft;
    private LinearLayout controlPanelTitlesRight;
    /**
     * Read when startSlideOutAnimation runs; the wrapper installed there reads this field at each
     * callback, so assigning it again later redirects the events.
     */
    public Animation.AnimationListener listener;

    /**
     * fast selects the quicker resource for each direction, and prefersReducedMotion replaces both
     * with the empty in or out animation. Each Animation object is shared by the two panels it is
     * started on.
     */
    private SimpleUpDownSlidingPanelAnimation(final Context c, final boolean fast, final boolean prefersReducedMotion) {

        final int slide_in_up_down = fast ? R.anim.slide_in_up_down_fast : R.anim.slide_in_up_down;
        final int slide_in_down_up = fast ? R.anim.slide_in_down_up_fast : R.anim.slide_in_down_up;
        final int slide_out_down_up = fast ? R.anim.slide_out_down_up_fast : R.anim.slide_out_down_up;
        final int slide_out_up_down = fast ? R.anim.slide_out_up_down_fast : R.anim.slide_out_up_down;

        this.slideIn1 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_in : slide_in_up_down));
        this.slideIn2 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_in : slide_in_down_up));
        this.slideOut1 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_out : slide_out_down_up));
        this.slideOut2 = AnimationUtils.loadAnimation(c,
                (prefersReducedMotion ?
                        R.anim.empty_animation_out : slide_out_up_down));

        // fillAfter keeps each panel at the animation's final transform after it ends, for example
        // slid out of view, until clearAnimation is called.
        this.slideIn1.setFillAfter(true);
        this.slideIn2.setFillAfter(true);
        this.slideOut1.setFillAfter(true);
        this.slideOut2.setFillAfter(true);
    }

    /**
     * Removes any running or held animation from all four panels before a new one starts. It calls
     * each panel without a null check, so all four must be set before either start method runs.
     */
    private void clearAll() {
        this.controlPanelLeft.clearAnimation();
        this.controlPanelRight.clearAnimation();
        this.controlPanelButtonsLeft.clearAnimation();
        this.controlPanelTitlesRight.clearAnimation();
    }

    /**
     * Outer panels get slideIn2 and the button and title panels get slideIn1; hidden or missing
     * panels are skipped.
     */
    public void startSlideInAnimation() {
        clearAll();
        if (this.controlPanelLeft != null && this.controlPanelLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelLeft.startAnimation(this.slideIn2);
        }
        if (this.controlPanelRight != null && this.controlPanelRight.getVisibility() == View.VISIBLE) {
            this.controlPanelRight.startAnimation(this.slideIn2);
        }
        if (this.controlPanelButtonsLeft != null && this.controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelButtonsLeft.startAnimation(this.slideIn1);
        }
        if (this.controlPanelTitlesRight != null && this.controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            this.controlPanelTitlesRight.startAnimation(this.slideIn1);
        }
    }

    public void startSlideOutAnimation() {
        clearAll();

        if (this.controlPanelLeft != null && this.controlPanelLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelLeft.startAnimation(this.slideOut2);
        }
        if (this.controlPanelRight != null && this.controlPanelRight.getVisibility() == View.VISIBLE) {
            this.controlPanelRight.startAnimation(this.slideOut2);
        }
        if (this.controlPanelButtonsLeft != null && this.controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            this.controlPanelButtonsLeft.startAnimation(this.slideOut1);
        }
        if (this.controlPanelTitlesRight != null && this.controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            this.controlPanelTitlesRight.startAnimation(this.slideOut1);
        }

        // startAnimation only schedules the animation and callbacks come as frames are drawn, so
        // attaching the listener after it in the same call still catches onAnimationStart. Each
        // call installs a new wrapper in place of the previous one.
        if (this.listener != null) {
            this.slideOut1.setAnimationListener(new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(final Animation animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                    listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(final Animation animation) {
                    listener.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * True while slideOut1 has not ended; it tracks only that animation, which runs on the button
     * and title panels.
     */
    @Override
    public boolean isRunning(){
       return !this.slideOut1.hasEnded();
    }

    /**
     * The Builder fills the private panel fields through these static setters, which can also
     * replace a panel after build.
     */
    public static void setControlPanelLeft(final SimpleUpDownSlidingPanelAnimation simpleSliderAnimation, final LinearLayout _left) {
        simpleSliderAnimation.controlPanelLeft = _left;
    }

    public static void setControlPanelRight(final SimpleUpDownSlidingPanelAnimation simpleSliderAnimation, final RelativeLayout _right) {
        simpleSliderAnimation.controlPanelRight = _right;
    }

    public static void setControlPanelButtonsLeft(final SimpleUpDownSlidingPanelAnimation simpleSliderAnimation, final LinearLayout _left) {
        simpleSliderAnimation.controlPanelButtonsLeft = _left;
    }

    public static void setControlPanelTitlesRight(final SimpleUpDownSlidingPanelAnimation simpleSliderAnimation, final LinearLayout _right) {
        simpleSliderAnimation.controlPanelTitlesRight = _right;
    }

    /**
     * Only the context and the speed flag are required; panels and the listener stay null when
     * their methods are not called.
     */
    public static class Builder {
        private Context context;
        private boolean fast;
        private LinearLayout controlPanelLeft;
        private RelativeLayout controlPanelRight;
        private LinearLayout controlPanelButtonsLeft;
        private LinearLayout controlPanelTitlesRight;
        private Animation.AnimationListener listener;

        public Builder(final Context _context, final boolean _fast) {
            this.context = _context;
            this.fast = _fast;
        }

        public Builder panelLeft(final LinearLayout panelLeft) {
            this.controlPanelLeft = panelLeft;
            return this;
        }

        public Builder panelRight(final RelativeLayout panelRight) {
            this.controlPanelRight = panelRight;
            return this;
        }

        public Builder panelButtonsLeft(final LinearLayout panelButtonsLeft) {
            this.controlPanelButtonsLeft = panelButtonsLeft;
            return this;
        }

        public Builder panelTitlesRight(final LinearLayout panelTitlesRight) {
            this.controlPanelTitlesRight = panelTitlesRight;
            return this;
        }

        public Builder endListener(final Animation.AnimationListener _endListener) {
            this.listener = _endListener;
            return this;
        }

        /**
         * The reduced-motion preference is read here, so a later change to it does not reach an
         * instance already built.
         */
        public SimpleUpDownSlidingPanelAnimation build() {
            final SimpleUpDownSlidingPanelAnimation simpleSliderAnimation = new SimpleUpDownSlidingPanelAnimation(this.context, this.fast, DisplayObserver.getInstance().prefersReducedMotion());
            setControlPanelLeft(simpleSliderAnimation, this.controlPanelLeft);
            setControlPanelRight(simpleSliderAnimation, this.controlPanelRight);
            setControlPanelButtonsLeft(simpleSliderAnimation, this.controlPanelButtonsLeft);
            setControlPanelTitlesRight(simpleSliderAnimation, this.controlPanelTitlesRight);
            simpleSliderAnimation.listener = this.listener;
            return simpleSliderAnimation;
        }
    }
}
