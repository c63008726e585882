/*
 * Animator listener for the menu-closing animation set built in RessortFragment.toggleMenu: it
 * sets the header view model's FAB state live data to false when the animation starts and hides
 * the animated view with GONE when it ends.
 */
package ressort;

import android.animation.Animator;
import android.view.View;

public final class MenuCloseAnimatorListener implements Animator.AnimatorListener {
    public final RessortFragment fragment;
    public final View view;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    public MenuCloseAnimatorListener(RessortFragment ressortFragment, View view) {
        this.fragment = ressortFragment;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.fragment.viewModel._fab_state_liveData.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // GONE is applied only after the shrink and fade finish, so the closing animation stays
        // visible to the end.
        this.view.setVisibility(View.GONE);
    }
}
