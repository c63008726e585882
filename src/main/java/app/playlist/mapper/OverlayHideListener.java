/*
 * Animator listener that holds the target fragment and the final visibility; only the end of the
 * animation is handled.
 */
package app.playlist.mapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Sets the FAB feature overlay's visibility once its fade has ended. */
public final class OverlayHideListener extends AnimatorListenerAdapter {
    public final RessortFragment fragment;
    public final boolean visible;

    public OverlayHideListener(RessortFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Uses GONE rather than INVISIBLE when hiding, so the overlay stops taking layout space.
        fragment.fabFeatureOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
