/*
 * Runnable that, for kind 25, refreshes the audio player screen's progress bar and its elapsed and
 * remaining time labels from the current playback state. Any other kind does nothing. For kind 25,
 * target must be a ProgressTimerTask whose presenter supplies both the play service and the view.
 */
package androidx.activity;

import com.fenrevia.noz_shz.services.NexxPlayService;

import app.audioplayer.AudioPlayerFragment;
import app.audioplayer.ProgressTimerTask;
import app.util2.Preconditions2;
import tv.calbeto.android.play.CurrentPlaybackState;

/** Runnable; kind picks what runs on target. */
public final class AudioProgressRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public AudioProgressRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25: {
                // progress tick of the audio player: bar and elapsed/remaining time, unless the user drags the bar
                ProgressTimerTask task = (ProgressTimerTask) target;
                NexxPlayService service = task.presenter.getPlayService();
                // If the service is absent, it has no playback state, or the view is not an
                // AudioPlayerFragment, the tick returns without touching the UI.
                CurrentPlaybackState state = service == null ? null : service.player.getCurrentPlaybackState();
                if (state == null || !(task.presenter.view instanceof AudioPlayerFragment)) {
                    return;
                }
                AudioPlayerFragment fragment = (AudioPlayerFragment) task.presenter.view;
                // While the user drags the bar, the tick leaves it alone so the bar does not jump.
                // A null progressBar is skipped as well.
                if (fragment.isSeeking || fragment.progressBar == null) {
                    return;
                }
                int duration = service.getDurationSeconds();
                float position = state.getCurrentTime();
                // The max is set before the progress on every tick, so the progress is measured
                // against the current duration.
                fragment.progressBar.setMax(duration);
                // The cast truncates, so a position of 42.7 shows as progress 42.
                fragment.progressBar.setProgress((int) position);
                fragment.trackProgressView.setText(Preconditions2.formatDuration(position));
                // Example: a duration of 180 and a position of 200.5 give a remaining time of 0
                // instead of a negative value.
                fragment.trackRemainingView.setText(Preconditions2.formatDuration(Math.max(0, duration - position)));
                return;
            }
            default:
                return;
        }
    }
}
