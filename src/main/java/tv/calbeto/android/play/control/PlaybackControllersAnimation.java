/*
 * Plays matched show and hide animations on a center view and on two groups of side panel views.
 * The Builder collects the views and listeners, records their current alpha and creates the
 * instance. startInAnimation restores those alphas and plays the fade-in and slide-in animations;
 * startOutAnimation plays the fade-out and slide-out ones. Each animation resource is chosen by
 * speed and layout direction, or replaced by an empty animation when reduced motion is preferred.
 * startInAnimation calls setAlpha on the center view directly, so panelCenter must have been set
 * before it runs.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class PlaybackControllersAnimation {

    /**
     * One Animation object per role is shared by every view in that role, so a listener set on it
     * reports for all of them.
     */
    private final Animation fadeIn;
    private final Animation fadeOut;
    private final Animation slideInFL;
    private final Animation slideInFR;
    private final Animation slideOutTL;
    private final Animation slideOutTR;
    private List<View> panelLeft;
    private List<View> panelRight;
    private View centerView;
    /**
     * Alphas that startInAnimation restores; they are read from the views at build time, because
     * the slide-out end handler sets every view to 0.
     */
    private float centerViewAlpha = 0f;
    private float panelLeftAlpha = 0f;
    private float panelRightAlpha = 0f;
    private Animation.AnimationListener endListener;
    private Animation.AnimationListener startListener;

    /**
     * The second argument decides only the speed of the resources, and the third replaces all six
     * animations with empty ones.
     */
    private PlaybackControllersAnimation(Context context, boolean fast,
                                         boolean isAccessibility) {
        // In a right-to-left layout the left and right resources are swapped, so the left panels
        // still slide toward the outer edge, which is then on the right.
        boolean isRTL = DisplayObserver.getInstance().layoutInRTL();
        // Default
        int fast_fade_in = R.anim.pure_fadein_fast;
        int fast_fade_out = R.anim.pure_fadeout_fast;
        int pure_fade_in = R.anim.pure_fadein;
        int pure_fade_out = R.anim.pure_fadeout;
        int slide_in_left_fast = R.anim.slide_fade_in_from_left_fast;
        int slide_in_left = R.anim.slide_fade_in_from_left;
        int slide_out_left_fast = R.anim.slide_fade_out_to_left_fast;
        int slide_out_left = R.anim.slide_fade_out_to_left;
        int slide_in_right_fast = R.anim.slide_fade_in_from_right_fast;
        int slide_in_right = R.anim.slide_fade_in_from_right;
        int slide_out_right_fast = R.anim.slide_fade_out_to_right_fast;
        int slide_out_right = R.anim.slide_fade_out_to_right;

        // Center fades are picked by speed alone, since a fade has no direction.
        int slide_fade_in_fast = fast ? fast_fade_in : pure_fade_in;
        int slide_fade_out_fast = fast ? fast_fade_out : pure_fade_out;

        if (isRTL) { // RTL Layout
            slide_in_left_fast = R.anim.slide_fade_in_from_right_fast;
            slide_in_left = R.anim.slide_fade_in_from_right;
            slide_out_left_fast = R.anim.slide_fade_out_to_right_fast;
            slide_out_left = R.anim.slide_fade_out_to_right;
            slide_in_right_fast = R.anim.slide_fade_in_from_left_fast;
            slide_in_right = R.anim.slide_fade_in_from_left;
            slide_out_right_fast = R.anim.slide_fade_out_to_left_fast;
            slide_out_right = R.anim.slide_fade_out_to_left;
        }
        int slide_in_l = fast ? slide_in_left_fast : slide_in_left;
        int slide_out_l = fast ? slide_out_left_fast : slide_out_left;
        int slide_in_r = fast ? slide_in_right_fast : slide_in_right;
        int slide_out_r = fast ? slide_out_right_fast : slide_out_right;

        fadeIn = isAccessibility ? AnimationUtils.loadAnimation(context, R.anim.empty_animation_in) : AnimationUtils.loadAnimation(context, slide_fade_in_fast);
        fadeOut = isAccessibility ? AnimationUtils.loadAnimation(context, R.anim.empty_animation_out) : AnimationUtils.loadAnimation(context, slide_fade_out_fast);
        slideInFL = isAccessibility ? AnimationUtils.loadAnimation(context, R.anim.empty_animation_in) : AnimationUtils.loadAnimation(context, slide_in_l);
        slideInFR = isAccessibility ? AnimationUtils.loadAnimation(context, R.anim.empty_animation_in) : AnimationUtils.loadAnimation(context, slide_in_r);
        slideOutTL = isAccessibility ? AnimationUtils.loadAnimation(context, R.anim.empty_animation_out) : AnimationUtils.loadAnimation(context, slide_out_l);
        slideOutTR = isAccessibility ? AnimationUtils.loadAnimation(context, R.anim.empty_animation_out) : AnimationUtils.loadAnimation(context, slide_out_r);
        // Fill-after keeps each view at its final animated state, so hidden panels stay hidden
        // instead of snapping back when the animation ends.
        fadeIn.setFillAfter(true);
        fadeOut.setFillAfter(true);
        slideInFL.setFillAfter(true);
        slideInFR.setFillAfter(true);
        slideOutTL.setFillAfter(true);
        slideOutTR.setFillAfter(true);

        // The zeroing happens only if slideOutTL actually starts, that is, if at least one left
        // panel view is visible when startOutAnimation runs.
        slideOutTL.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view alphas are set to 0 so that once the animation is cleared the controls
                // stay invisible, and startInAnimation then restores the saved alphas.
                centerView.setAlpha(0f);
                for (View view : panelLeft) {
                    view.setAlpha(0f);
                }
                for (View view : panelRight) {
                    view.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) { // not necessary
            }
        });
    }

    public PlaybackControllersAnimation(Context context, boolean fast) {
        // Passes true as the speed argument and the caller's second argument as the reduced-motion
        // flag, so this path always loads the fast resources; the Builder passes its
        // reduced-motion preference here.
        this(context, true, fast);
    }

    /**
     * Stops any running in or out animation, so a new run starts from its own first frame instead
     * of blending with the previous one.
     */
    private void clearAll() {
        try {
            centerView.clearAnimation();
            for (View view : panelLeft) {
                view.clearAnimation();
            }
            for (View view : panelRight) {
                view.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startAnimation(View view, final Animation animation) {
        // Views that are GONE or INVISIBLE are skipped, and so are the listener callbacks of an
        // animation that none of them started.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.startAnimation(animation);
        }
    }

    public void startInAnimation() {
        clearAll();
        if (startListener != null) {
            // The proxy is attached to fadeIn and slideInFL only, so right panel animations never
            // report, and the listener can be called more than once in one run.
            Animation.AnimationListener proxyListener = new Animation.AnimationListener() {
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
            };
            fadeIn.setAnimationListener(proxyListener);
            slideInFL.setAnimationListener(proxyListener);
        }
        // Each alpha is reset before the animation starts because the last slide-out may have left
        // it at 0.
        centerView.setAlpha(centerViewAlpha);
        startAnimation(centerView, fadeIn);
        for (View view : panelLeft) {
            view.setAlpha(panelLeftAlpha);
            startAnimation(view, slideInFL);
        }
        for (View view : panelRight) {
            view.setAlpha(panelRightAlpha);
            startAnimation(view, slideInFR);
        }
    }

    public void startOutAnimation() {
        clearAll();
        // Only fadeOut reports to endListener, so it fires only when the center view is visible.
        if (endListener != null) {
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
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
        startAnimation(centerView, fadeOut);
        for (View view : panelLeft) {
            startAnimation(view, slideOutTL);
        }
        for (View view : panelRight) {
            startAnimation(view, slideOutTR);
        }
    }

    /**
     * Collects views and listeners. The fast flag is stored, but build reads the reduced-motion
     * preference from DisplayObserver when it creates the instance.
     */
    public static class Builder {
        private final boolean fast;
        private final List<View> panelLeft;
        private final List<View> panelRight;
        private final Context context;
        private View centerView;
        private Animation.AnimationListener endListener;
        private Animation.AnimationListener startListener;

        public Builder(Context context, boolean fast) {
            this.context = context;
            this.fast = fast;
            panelLeft = new ArrayList<>();
            panelRight = new ArrayList<>();
        }

        public Builder panelCenter(@NonNull View view) {
            centerView = view;
            return this;
        }

        public Builder addPanelLeft(@NonNull View view) {
            panelLeft.add(view);
            return this;
        }

        public Builder addPanelRight(@NonNull View view) {
            panelRight.add(view);
            return this;
        }

        public Builder startListener(Animation.AnimationListener listener) {
            startListener = listener;
            return this;
        }

        public Builder endListener(Animation.AnimationListener listener) {
            endListener = listener;
            return this;
        }

        public PlaybackControllersAnimation build() {
            DisplayObserver observer = DisplayObserver.getInstance();
            boolean isAccessibility = observer.prefersReducedMotion();
            // The instance receives the Builder's own lists, so views added to the Builder after
            // build also take part in the animations.
            PlaybackControllersAnimation instance = new PlaybackControllersAnimation(context, isAccessibility);
            instance.centerView = centerView;
            instance.panelLeft = panelLeft;
            instance.panelRight = panelRight;
            if (centerView != null) {
                instance.centerViewAlpha = centerView.getAlpha();
            }
            // A group takes the alpha of its first view; with left views at 0.8 and 1.0, both are
            // set to 0.8 on every slide-in.
            if (!panelLeft.isEmpty()) {
                instance.panelLeftAlpha = panelLeft.get(0).getAlpha();
            }
            if (!panelRight.isEmpty()) {
                instance.panelRightAlpha = panelRight.get(0).getAlpha();
            }
            instance.endListener = endListener;
            instance.startListener = startListener;
            return instance;
        }
    }
}
