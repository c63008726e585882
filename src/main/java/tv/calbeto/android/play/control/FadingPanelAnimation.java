/*
 * Fades up to six panel views in or out together. The Builder collects the views and two optional
 * listeners. build() then loads four Animation objects: fast or normal fade resources, or empty
 * ones when the display prefers reduced motion. Each start call first clears the running animation
 * on every set view. It then starts the shared animations only on views that are non-null and
 * VISIBLE. The listeners are attached to the second in and out animations, which only the left and
 * right panels run.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class FadingPanelAnimation implements PanelAnimationInterface {
    /**
     * slideIn1 and slideOut1 run on the buttons, titles, full-screen back and background views;
     * slideIn2 and slideOut2 run on the left and right panels and are the ones that carry the
     * listeners.
     */
    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideOut1;
    private final Animation slideOut2;

    /**
     * These are assigned by the Builder right after construction; any of them may be null and is
     * then skipped by every method.
     */
    private View controlPanelLeft;
    private View controlPanelRight;
    private View controlPanelButtonsLeft;
    private View controlPanelTitlesRight;
    private View panelFullScreenBack;
    private View background;
    private Animation.AnimationListener startListener;
    private Animation.AnimationListener endListener;

    /**
     * contentOnly selects the fast fade resources, and reducedMotion overrides both choices with
     * the empty animations. Each pair loads the same resource but as separate Animation objects,
     * so a listener set on the second does not fire for views running the first.
     */
    private FadingPanelAnimation(final Context context, final boolean contentOnly, final boolean reducedMotion) {
        int animin1;
        int animin2;
        int animout1;
        int animout2;

        if(contentOnly) {
            animin1 = R.anim.pure_fadein_fast;
            animin2 = R.anim.pure_fadein_fast;
            animout1 = R.anim.pure_fadeout_fast;
            animout2 = R.anim.pure_fadeout_fast;
        } else {
            animin1 = R.anim.pure_fadein;
            animin2 = R.anim.pure_fadein;
            animout1 = R.anim.pure_fadeout;
            animout2 = R.anim.pure_fadeout;
        }

        slideIn1 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : animin1);
        slideIn2 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : animin2);
        slideOut1 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : animout1);
        slideOut2 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : animout2);

        // Fill-after keeps each view at the animation's final state once it ends, so a faded-out
        // panel stays transparent until clearAnimation is called.
        slideIn1.setFillAfter(true);
        slideIn2.setFillAfter(true);
        slideOut1.setFillAfter(true);
        slideOut2.setFillAfter(true);
    }

    private void clearAll() {
        clearAnimation(controlPanelLeft);
        clearAnimation(controlPanelRight);
        clearAnimation(controlPanelButtonsLeft);
        clearAnimation(controlPanelTitlesRight);
        clearAnimation(panelFullScreenBack);
        clearAnimation(background);
    }

    @Override
    public void startSlideInAnimation() {
        // Clearing first stops any fade still running on each view, such as a fade-out interrupted
        // by a fade-in, and drops its filled end state.
        clearAll();
        // With no startListener, slideIn2 gets no listener at all, since nothing else in this
        // class sets one.
        if(startListener!=null) {
            slideIn2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    startListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    startListener.onAnimationRepeat(animation);
                }
            });
        }
        // A panel that is GONE or INVISIBLE is not animated, so if neither left nor right panel is
        // visible, slideIn2 never starts and the start listener is not called.
        if(controlPanelLeft!=null && controlPanelLeft.getVisibility()==View.VISIBLE) controlPanelLeft.startAnimation(slideIn2);
        if(controlPanelRight!=null && controlPanelRight.getVisibility()==View.VISIBLE) controlPanelRight.startAnimation(slideIn2);

        if(controlPanelButtonsLeft!=null && controlPanelButtonsLeft.getVisibility()==View.VISIBLE)
            controlPanelButtonsLeft.startAnimation(slideIn1);
        if(controlPanelTitlesRight!=null && controlPanelTitlesRight.getVisibility()==View.VISIBLE)
            controlPanelTitlesRight.startAnimation(slideIn1);
        if(panelFullScreenBack!=null && panelFullScreenBack.getVisibility()==View.VISIBLE)
            panelFullScreenBack.startAnimation(slideIn1);

        if(background!=null && background.getVisibility()==View.VISIBLE)
            background.startAnimation(slideIn1);
    }

    @Override
    public void startSlideOutAnimation() {
        clearAll();
        if(endListener!=null) {
            slideOut2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    endListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    endListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    endListener.onAnimationRepeat(animation);
                }
            });
        }
        // As with the fade-in, the end listener depends on the left or right panel being visible,
        // because only those two run slideOut2.
        if(controlPanelLeft!=null && controlPanelLeft.getVisibility()==View.VISIBLE)
            controlPanelLeft.startAnimation(slideOut2);
        if(controlPanelRight!=null && controlPanelRight.getVisibility()==View.VISIBLE)
            controlPanelRight.startAnimation(slideOut2);

        if(controlPanelButtonsLeft!=null && controlPanelButtonsLeft.getVisibility()==View.VISIBLE)
            controlPanelButtonsLeft.startAnimation(slideOut1);
        if(controlPanelTitlesRight!=null && controlPanelTitlesRight.getVisibility()==View.VISIBLE)
            controlPanelTitlesRight.startAnimation(slideOut1);
        if(panelFullScreenBack!=null && panelFullScreenBack.getVisibility()==View.VISIBLE)
            panelFullScreenBack.startAnimation(slideOut1);

        if(background!=null && background.getVisibility()==View.VISIBLE)
            background.startAnimation(slideOut1);
    }

    @Override
    public boolean isRunning() {
        // Reports only on slideOut2, that is, the fade-out of the left and right panels, not on
        // any fade-in or the other views.
        return !slideOut2.hasEnded();
    }

    private void clearAnimation(View view) {
        if(view != null) {
            view.clearAnimation();
        }
    }

    /**
     * All setters are optional and may be called in any order; unset views stay null and are
     * skipped, and the fast flag becomes the contentOnly choice.
     */
    public static class Builder {
        private final Context context;
        private final boolean fast;
        private View controlPanelLeft;
        private View controlPanelRight;
        private View controlPanelButtonsLeft;
        private View controlPanelTitlesRight;
        private View panelFullScreenBack;
        private View background;
        private Animation.AnimationListener startListener;
        private Animation.AnimationListener endListener;

        public Builder(Context c, boolean f) {
            context = c;
            fast = f;
        }

        public FadingPanelAnimation build() {
            final FadingPanelAnimation animation = new FadingPanelAnimation(context,
                    fast, DisplayObserver.getInstance().prefersReducedMotion());
            animation.controlPanelLeft = controlPanelLeft;
            animation.controlPanelRight = controlPanelRight;
            animation.controlPanelButtonsLeft = controlPanelButtonsLeft;
            animation.controlPanelTitlesRight = controlPanelTitlesRight;
            animation.panelFullScreenBack = panelFullScreenBack;
            animation.background = background;
            animation.endListener = endListener;
            animation.startListener = startListener;
            return animation;
        }

        public Builder endListener(final Animation.AnimationListener listener) {
            endListener = listener;
            return this;
        }

        /**
         * Fills the background view, which is faded with slideIn1 and slideOut1 like the button
         * and title views.
         */
        public Builder panelBackgroundRight(final View p) {
            background = p;
            return this;
        }

        public Builder panelButtonsLeft(final View p) {
            controlPanelButtonsLeft = p;
            return this;
        }

        public Builder panelFullScreenBack(final View p) {
            panelFullScreenBack = p;
            return this;
        }

        public Builder panelLeft(final View p) {
            controlPanelLeft = p;
            return this;
        }

        public Builder panelRight(final View p) {
            controlPanelRight = p;
            return this;
        }

        public Builder panelTitlesRight(final View p) {
            controlPanelTitlesRight = p;
            return this;
        }

        public Builder startListener(final Animation.AnimationListener listener) {
            startListener = listener;
            return this;
        }
    }
}
