package vc;

import java.util.TimerTask;

/** One tick of the splash timer: counts the seconds the splash has been shown. */
public final class SplashTimerTask extends TimerTask {
    public final SplashPresenter presenter;

    public SplashTimerTask(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.secondsElapsed++;
    }
}
