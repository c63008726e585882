/*
 * Shows or hides a host ressort.RessortFragment's FAB container by scroll direction, but only
 * while both fabStickyAllowed and pendingReload are true. Scrolling down (dy > 0) hides it;
 * scrolling up or dy 0 shows it. The fragment is held as a plain Fragment and cast on every
 * scroll, so it must be that ressort.RessortFragment type, not this package's.
 */
package app.playlist.mapper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ressort.RessortFragment;

public final class RessortScrollListener extends RecyclerView.OnScrollListener {
    public final Fragment fragment;

    public RessortScrollListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RessortFragment resortFragment = (RessortFragment) fragment;
        if (resortFragment.fabStickyAllowed) {
            if (resortFragment.pendingReload) {
                if (dy > 0) {
                    // INVISIBLE keeps the container's space in the layout, so the list does not
                    // shift.
                    resortFragment.fabFeatureContainer.setVisibility(View.INVISIBLE);
                } else {
                    resortFragment.fabFeatureContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
