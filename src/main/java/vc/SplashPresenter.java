/*
 * Plain state holder whose public fields SplashConsumer and SplashTimerTask write. config receives
 * the loaded config, secondsElapsed counts timer ticks, and view decides whether screen updates
 * still apply. refresh, onErrorShown and detachView all cancel the timer, so no tick runs after
 * the error is shown or the view leaves.
 */
package vc;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.Timer;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Splash state: the config subscription, the one-second ticker and the elapsed seconds. The view
 * is attached between onStart and onStop.
 */
public final class SplashPresenter {
    public final SharedPreferencesModule preferences;
    public final ConfigResortUseCase configUseCase;
    public final ThreadingModule threadingModule;
    /**
     * Null while detached. Consumers and timer tasks check it before touching the screen.
     */
    public SplashView view;
    public CompositeDisposable disposables;
    public Timer timer;
    public Config config;
    /**
     * Raised on each SplashTimerTask run and never reset here, so the count goes on across a
     * restarted timer.
     */
    public int secondsElapsed;

    public SplashPresenter(SharedPreferencesModule preferences, ConfigResortUseCase configUseCase, ThreadingModule threadingModule) {
        this.preferences = preferences;
        this.configUseCase = configUseCase;
        this.threadingModule = threadingModule;
    }

    /** Stops the ticker; the next start creates a new one. */
    public final void refresh() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared for a new one.
            timer.cancel();
            timer = null;
        }
    }

    public final void onErrorShown() {
        refresh();
    }

    public final void detachView() {
        view = null;
        if (disposables != null) {
            // Disposing stops pending config callbacks. A disposed CompositeDisposable also
            // disposes anything added to it later.
            disposables.dispose();
        }
        refresh();
    }
}
