/*
 * Keeps the audio player's next button in step with the next playlist item.
 */
package app.base;

import androidx.lifecycle.Observer;

import app.audioplayer.AudioPlayerFragment;
import app.audioplayer.PlayerControlClickListener;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.svz.R;

/**
 * Observes a live data for a fragment; kind 3 is the audio player's next item: with one the next
 * button plays it, without one the button is disabled.
 */
public final class FragmentObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public FragmentObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // The kind is never read, so the target must always be an AudioPlayerFragment.
        AudioPlayerFragment fragment = (AudioPlayerFragment) target;
        // The cast throws ClassCastException for a non-null value that is not a PlaylistItem, and
        // null passes through as "no next item".
        if ((PlaylistItem) value != null) {
            // A new listener of kind 2 is set on each change, replacing the previous one.
            fragment.nextView.setOnClickListener(new PlayerControlClickListener(fragment, 2));
            fragment.nextView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_skip_next));
        } else {
            // Clearing the listener makes taps on the disabled button do nothing.
            fragment.nextView.setOnClickListener(null);
            fragment.nextView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_skip_next_disabled));
        }
    }
}
