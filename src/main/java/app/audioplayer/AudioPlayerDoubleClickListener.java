/*
 * Double-click listener subclass that keeps the audio player fragment it was built for.
 */
package app.audioplayer;

import com.fenrevia.noz_shz.presentation.lib.ui.DoubleClickListener;

public final class AudioPlayerDoubleClickListener extends DoubleClickListener {
    public final AudioPlayerFragment fragment;

    public AudioPlayerDoubleClickListener(AudioPlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
