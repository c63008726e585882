/*
 * Uses one click listener type for several drawer views, choosing behaviour by an int fixed at
 * construction. DrawerFragment creates it in onResume with 0 for login, register and close, and
 * with 1 for the tooltip label.
 */
package app.drawer;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.R;

import events.ClickEvent;

/**
 * Action 0 forwards the click to the presenter; any other action unlocks the drawer,
 * hides its tooltips and hides the overlay of the main activity.
 */
public final class DrawerClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested, so 1 and every other value take the default branch.
     */
    public final int action;

    public final DrawerFragment owner;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                final DrawerFragment owner = this.owner;
                // The view id and tag let the presenter tell which view was clicked.
                owner.presenter.onDrawerItemClick(new ClickEvent(view.getId(), view.getTag()));
                return;
            default:
                final Fragment fragment = this.owner;
                final FragmentActivity activity = fragment.getActivity();
                // When the fragment has no activity or another host, getActivity fails the
                // instanceof test and nothing happens.
                if (activity instanceof MainActivity) {
                    final MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.drawerLayout.setDrawerLockMode(0);
                    mainActivity.drawerLayout.setScrimColor(-1728053248);
                    // Looks the drawer up by container id rather than using owner, and skips
                    // hiding tooltips when that container is empty.
                    final DrawerFragment drawerFragment = (DrawerFragment)mainActivity.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
                    if (drawerFragment != null) {
                        drawerFragment.hideTooltips();
                    }
                    mainActivity.overlay.setVisibility(View.GONE);
                }
                return;
            }
    }

    public DrawerClickListener(final DrawerFragment owner, final int action) {
        this.action = action;
        this.owner = owner;
    }
}
