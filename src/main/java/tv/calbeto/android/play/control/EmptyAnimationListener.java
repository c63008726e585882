/*
 * Base class whose no-op bodies let subclasses override only the callbacks they need, such as
 * onAnimationEnd alone.
 */
package tv.calbeto.android.play.control;

import android.view.animation.Animation;

/** An Animation.AnimationListener that does nothing; callers override the events they need. */
public class EmptyAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
