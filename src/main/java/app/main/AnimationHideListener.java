/*
 * Runs the hide side of a view animation. When it starts, the navigation view model's FAB state is
 * set to false. When it ends, the animated view is set to GONE, so the view stays drawn while it
 * animates out.
 */
package app.main;

import android.animation.Animator;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class AnimationHideListener implements Animator.AnimatorListener {
    public final MainFragment fragment;
    public final View view;

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.navigationViewModel._fab_state_liveData.setValue(Boolean.FALSE);
    }

    public AnimationHideListener(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator m) {}

    @Override
    public void onAnimationEnd(Animator m) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator m) {}
}
