/*
 * Base class with no-op bodies for all four Animator callbacks. On cancel, Animator calls
 * onAnimationCancel and then onAnimationEnd, so a subclass overriding both sees both.
 */
package tv.calbeto.android.play.control;

import android.animation.Animator;

/** An Animator.AnimatorListener that does nothing; callers override the events they need. */
public class EmptyAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
