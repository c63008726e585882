/*
 * Sets the play or pause icon of the audio player's play button from a Boolean playing state.
 */
package app.articles;

import androidx.lifecycle.Observer;

import app.audioplayer.AudioPlayerFragment;

import de.svz.R;

/**
 * Observes a playing state; kind 2 is the audio player: pause icon while playing, play icon
 * otherwise.
 */
public final class ArticleStateObserver implements Observer<Boolean> {
    public final Object target;
    public final int kind;

    public ArticleStateObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Boolean playing) {
        // The kind is never read, so every instance needs an AudioPlayerFragment as its target.
        AudioPlayerFragment fragment = (AudioPlayerFragment) target;
        // Null counts as not playing and shows the play icon.
        fragment.playPauseView.setImageResource(Boolean.TRUE.equals(playing) ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play);
    }
}
