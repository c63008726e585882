/*
 * Timer task that moves each tick off the timer thread by posting a runnable to the presenter's
 * handler.
 */
package app.audioplayer;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final AudioPlayerPresenter presenter;

    @Override
    public final void run() {
        presenter.handler.post(new androidx.activity.AudioProgressRunnable(this, 25));
    }

    public ProgressTimerTask(AudioPlayerPresenter presenter) {
        this.presenter = presenter;
    }
}
