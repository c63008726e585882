/*
 * ViewPager2 adapter for the player screen with exactly one page, a PlaylistTracksFragment, kept
 * by FragmentStateAdapter for the host activity.
 */
package app.audioplayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.playlist.PlaylistTracksFragment;

public final class AudioPlayerPagerAdapter extends FragmentStateAdapter {
    public AudioPlayerPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The single page is the playlist.
     */
    @Override
    public final Fragment createFragment(int position) {
        return new PlaylistTracksFragment();
    }

    @Override
    public final int getItemCount() {
        // Fixed at one, so the tab mediator creates a single tab.
        return 1;
    }
}
