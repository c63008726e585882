package app.audioplayer;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Reports exactly one page, so the linked tab layout shows a single tab.
 */
public final class AudioPlayerPagerAdapter extends FragmentStateAdapter {
    public AudioPlayerPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }
}
