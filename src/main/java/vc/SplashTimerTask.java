/*
 * Runs on the Timer's background thread at each tick. The count is raised there, but the error is
 * posted to the main looper because views may only change on the main thread.
 */
package vc;

import android.os.Handler;
import android.os.Looper;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import java.util.TimerTask;

/** One tick of the splash timer: counts the seconds the splash has been shown; a failed config request shows the error. */
public final class SplashTimerTask extends TimerTask {
    public final SplashPresenter presenter;

    public SplashTimerTask(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.secondsElapsed++;
        // The view is captured at tick time so the posted work can check that it is still the
        // attached one.
        SplashView view = presenter.view;
        if (App.configRequestState.networkError != null && view instanceof SplashFragment) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // If the view was detached or replaced before the post ran, nothing is shown.
                if (presenter.view == view) {
                    ((SplashFragment) view).showErrorState();
                }
            });
        }
    }
}
