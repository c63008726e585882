/*
 * Runs the show side of a view animation. At its start the animated view is made VISIBLE, so it is
 * seen from the first frame, and the navigation view model's FAB state is set to true. End, cancel
 * and repeat do nothing.
 */
package app.main;

import android.animation.Animator;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class AnimationShowListener implements Animator.AnimatorListener {
    public final MainFragment fragment;
    public final View view;

    @Override
    public void onAnimationStart(Animator m) {
        this.view.setVisibility(View.VISIBLE);

        fragment.navigationViewModel._fab_state_liveData.setValue(Boolean.TRUE);
    }

    public AnimationShowListener(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator m) {}

    @Override
    public void onAnimationEnd(Animator m) {}

    @Override
    public void onAnimationRepeat(Animator m) {}
}
