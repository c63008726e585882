/*
 * Animator listener for the menu-opening animation set built in RessortFragment.toggleMenu: when
 * the animation starts it sets the header view model's FAB state live data to true and makes the
 * animated view VISIBLE.
 */
package ressort;

import android.animation.Animator;
import android.view.View;

public final class MenuOpenAnimatorListener implements Animator.AnimatorListener {
    public final RessortFragment fragment;
    public final View view;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    public MenuOpenAnimatorListener(RessortFragment ressortFragment, View view) {
        this.fragment = ressortFragment;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Visibility has to change at start, not end, so the scale and alpha animations can be
        // seen from their first frame.
        this.view.setVisibility(View.VISIBLE);
        this.fragment.viewModel._fab_state_liveData.setValue(Boolean.TRUE);
    }
}
