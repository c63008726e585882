/*
 * State holder for the welcome screen whose public fields CallbackAdapter reads. detachView clears
 * view first, so a config arriving afterwards is dropped by the adapter's null check, and then
 * disposes the subscriptions.
 */
package wc;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Welcome screen: loads the config for its texts. The view is attached between onStart and onStop.
 */
public final class WelcomePresenter {
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configUseCase;
    public WelcomeView view;
    /**
     * May still be null if nothing was subscribed, which detachView checks.
     */
    public CompositeDisposable disposables;

    public WelcomePresenter(ThreadingModule threadingModule, ConfigResortUseCase configUseCase) {
        this.threadingModule = threadingModule;
        this.configUseCase = configUseCase;
    }

    public final void detachView() {
        view = null;
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
